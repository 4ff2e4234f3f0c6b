/*
 * Drives DetailActivity, the sound player, under Robolectric, with every test opening the screen
 * for the sound saved at position 4. The tests cover the looping player, the play/pause and stop
 * controls, the volume bar, the timer dialog with its notification and MyService, leaving and
 * returning, phone calls and the ad views. The screen and the service share the static
 * MyService.ring and countDownTimer, the static control views and the MyPref preferences, so setUp
 * resets the statics and rewrites the preferences. Robolectric neither runs started services nor
 * moves time by itself, so runStartedService and advance do both by hand.
 */
package com.beldalix.meditationhdsounds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.beldalix.meditationhdsounds.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private Application app;
    private SharedPreferences pref;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The host's part: the media player knows each raw sound, as a device would.
        for (Field raw : R.raw.class.getFields()) {
            // Gives every raw resource a one-day duration (86,400,000 ms) and no preparation
            // delay, so the shadow player holds info for whichever sound a position picks.
            ShadowMediaPlayer.addMediaInfo(sound(raw.getInt(null)), new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        }
        // Statics keep their values from one test to the next, so a player or countdown left by
        // one test would leak into the next.
        DetailActivity.MyService.ring = null;
        DetailActivity.MyService.countDownTimer = null;
        pref = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // These are the keys a tap in the sound list writes. Position 4 with Heaven gives the
        // title, picture and raw sound asserted in the first test.
        pref.edit().putInt("pos", 4).putString("ring_name", "Heaven").commit();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private DataSource sound(int rawId) {
        // Builds the URI form registered in setUp, so it compares by value with the player's data
        // source.
        return DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + rawId);
    }

    private static MediaPlayer ring() {
        return DetailActivity.MyService.ring;
    }

    private static int background(View view) {
        // Compares icons by the drawable resource they were created from, not by pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void touch(int action) {
        // Goes straight through dispatchTouchEvent, so the view's touch handling sees the bare
        // action without a click.
        DetailActivity.iv_play_pause.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static void choose(int radioButtonId) {
        // Each call opens a fresh dialog from the timer icon, and getLatestDialog finds that one.
        DetailActivity.iv_timmer.performClick();
        ShadowDialog.getLatestDialog().findViewById(radioButtonId).performClick();
    }

    private static boolean dialogOpensOn(int radioButtonId) {
        DetailActivity.iv_timmer.performClick();
        // Reads the radio's state as the dialog opens, which shows the choice the screen now
        // holds.
        boolean checked = ((RadioButton) ShadowDialog.getLatestDialog().findViewById(radioButtonId)).isChecked();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_bottom).performClick();
        return checked;
    }

    /** The system's part: runs the service that the screen asked for. */
    private void runStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DetailActivity.MyService.class.getName(), started.getComponent().getClassName());
        // Uses flags 0 and start id 1, as a first start gets, with the intent and extras exactly
        // as the screen sent them.
        Robolectric.buildService(DetailActivity.MyService.class, started).create().startCommand(0, 1);
    }

    private static int callListeners(ShadowTelephonyManager phone) {
        // Uses reflection on the shadow's private phoneStateRegistrations map to count registered
        // call listeners.
        return ReflectionHelpers.<Map<?, ?>>getField(phone, "phoneStateRegistrations").size();
    }

    private static void advance(int seconds) {
        // Runs what is due on the main looper within the span, so countdowns and delayed messages
        // there move forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void openingLoopsThePositionsSoundUnderItsTitleAndPictureAndUpLeaves() {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class).setup().get();

        assertEquals("Heaven Sound", activity.getSupportActionBar().getTitle());
        assertEquals(R.drawable.a5, background(activity.iv_detail));
        assertEquals(sound(R.raw.heaven), shadowOf(ring()).getDataSource());
        assertTrue(ring().isPlaying());
        assertTrue(ring().isLooping());
        // While playing, the button shows pause, the action it offers.
        assertEquals(R.drawable.pause_icon, background(DetailActivity.iv_play_pause));

        activity.onSupportNavigateUp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pressShowsTheDarkIconAndReleaseTogglesAndPausingClearsTheTimer() {
        Robolectric.buildActivity(DetailActivity.class).setup();
        // Written after setup so a timer looks active without one running; the toggle must reset
        // these to false and 0.
        pref.edit().putBoolean("timer_check", true).putInt("radio_check", 2).commit();

        touch(MotionEvent.ACTION_DOWN);
        // A press shows the dark form of the current icon, and playback flips on release.
        assertEquals(R.drawable.dark_pause_icon, background(DetailActivity.iv_play_pause));
        touch(MotionEvent.ACTION_UP);
        assertFalse(ring().isPlaying());
        assertEquals(R.drawable.play_icon, background(DetailActivity.iv_play_pause));
        assertFalse(pref.getBoolean("timer_check", true));
        assertEquals(0, pref.getInt("radio_check", -1));

        touch(MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.dark_play_icon, background(DetailActivity.iv_play_pause));
        touch(MotionEvent.ACTION_UP);
        assertTrue(ring().isPlaying());
        assertEquals(R.drawable.pause_icon, background(DetailActivity.iv_play_pause));
    }

    @Test
    public void stopPausesClearsTheTimerAndCancelsTheNotification() {
        Robolectric.buildActivity(DetailActivity.class).setup();
        choose(R.id.rb_5_min);
        // Choosing a timer posts one notification, which stop must cancel.
        assertEquals(1, shadowOf(notifications).size());

        DetailActivity.iv_stop.performClick();

        assertFalse(ring().isPlaying());
        assertFalse(pref.getBoolean("timer_check", true));
        assertEquals(0, pref.getInt("radio_check", -1));
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(R.drawable.play_icon, background(DetailActivity.iv_play_pause));
    }

    @Test
    public void theVolumeBarSpansTheMusicStreamAndSetsIt() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class).setup().get();
        DiscreteSeekBar bar = activity.findViewById(R.id.discretebar);

        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The stub bar's setProgress reaches the listener with fromUser false, so this shows the
        // screen sets the stream volume from the bar's value one to one, whatever fromUser says.
        bar.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aTimerNotifiesKeepsTheSoundPlayingAndPausesItAtTheEnd() {
        Robolectric.buildActivity(DetailActivity.class).setup();
        assertTrue(dialogOpensOn(R.id.rb_no_timmer));

        choose(R.id.rb_5_min);

        assertTrue(pref.getBoolean("timer_check", false));
        assertEquals(2, pref.getInt("radio_check", -1));
        // Five minutes are stored as 5 × 60 = 300 seconds.
        assertEquals(300, pref.getInt("timmer", -1));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Heaven Sound", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DetailActivity.class.getName(), tapped.getComponent().getClassName());

        runStartedService();
        assertEquals(sound(R.raw.heaven), shadowOf(ring()).getDataSource());
        assertTrue(ring().isPlaying());
        // After a pause by hand, the sound is playing again two seconds later, so the timed
        // service keeps it going.
        ring().pause();
        advance(2);
        assertTrue(ring().isPlaying());
        assertTrue(dialogOpensOn(R.id.rb_5_min));

        // 2 + 300 seconds passes the 300-second countdown, whose end pauses the sound and clears
        // the timer state.
        advance(300);
        assertFalse(ring().isPlaying());
        assertFalse(pref.getBoolean("timer_check", true));
        assertTrue(dialogOpensOn(R.id.rb_no_timmer));
    }

    @Test
    public void noTimerCancelsTheCountdownAndRestartsTheSoundUntimed() {
        Robolectric.buildActivity(DetailActivity.class).setup();
        choose(R.id.rb_5_min);
        runStartedService();

        choose(R.id.rb_no_timmer);

        assertFalse(pref.getBoolean("timer_check", true));
        assertEquals(0, pref.getInt("radio_check", -1));
        // Switching to No Timer stops the timed service and starts another, run next.
        assertNotNull(shadowOf(app).getNextStoppedService());
        runStartedService();
        assertTrue(ring().isPlaying());
        // The sound still plays at 301 seconds, past the old five minutes, so the countdown was
        // cancelled.
        advance(301);
        assertTrue(ring().isPlaying());
    }

    @Test
    public void leavingPlaysOnWithATimerAndOtherwisePausesStopsTheCountdownAndRebuildsOnReturn() {
        ActivityController<DetailActivity> player = Robolectric.buildActivity(DetailActivity.class).setup();
        choose(R.id.rb_5_min);
        runStartedService();

        player.pause();
        assertTrue(ring().isPlaying());
        player.resume();

        // The two releases pause and then play, and pausing clears the timer, so the sound now
        // plays untimed.
        touch(MotionEvent.ACTION_UP);
        touch(MotionEvent.ACTION_UP);
        MediaPlayer untimed = ring();
        assertTrue(untimed.isPlaying());
        player.pause();
        // When untimed, leaving pauses the player, drops the countdown and stops the service.
        assertFalse(untimed.isPlaying());
        assertNull(DetailActivity.MyService.countDownTimer);
        assertNotNull(shadowOf(app).getNextStoppedService());

        player.resume();
        // On return the screen has made a new player, which does not start by itself.
        assertNotSame(untimed, ring());
        assertFalse(ring().isPlaying());
    }

    @Test
    public void aCallPausesTheSoundAlsoWhileATimerRuns() {
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        ActivityController<DetailActivity> player = Robolectric.buildActivity(DetailActivity.class).setup();

        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertFalse(ring().isPlaying());
        assertEquals(R.drawable.play_icon, background(DetailActivity.iv_play_pause));

        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        choose(R.id.rb_5_min);
        runStartedService();
        assertTrue(ring().isPlaying());
        int listeners = callListeners(phone);
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        // Three seconds is longer than the two in which the timed service brought back a paused
        // sound, so the sound staying paused shows the call holds it off. The unchanged count
        // shows nothing registered again.
        advance(3);
        assertFalse(ring().isPlaying());
        assertEquals(listeners, callListeners(phone));
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        advance(1);
        assertTrue(ring().isPlaying());

        player.pause().stop().destroy();
        // Destroying the screen removes one registration.
        assertEquals(listeners - 1, callListeners(phone));
    }

    @Test
    public void theInterstitialIsAskedForOnceAndTheBannerHidesOffline() {
        assertNull(pref.getString("current_date", null));
        DetailActivity online = Robolectric.buildActivity(DetailActivity.class).setup().get();
        // The interstitial stub never loads, so only this mark shows the ad was asked for.
        assertEquals("notnull", pref.getString("current_date", null));
        assertEquals(View.VISIBLE, online.findViewById(R.id.adView).getVisibility());

        // A null active network counts as offline, and the banner view is hidden.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DetailActivity offline = Robolectric.buildActivity(DetailActivity.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.adView).getVisibility());
    }
}
