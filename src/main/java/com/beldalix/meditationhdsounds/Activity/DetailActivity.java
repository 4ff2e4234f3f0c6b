/*
 * Plays one looping ambient sound picked elsewhere in the app. The screen offers a play/pause
 * button, a stop button, a music volume bar and a sleep-timer dialog, along with banner,
 * interstitial and notification handling. The activity and the nested service share state through
 * static fields: the single MediaPlayer ring, the countdown, the play/pause view and the "MyPref"
 * preferences. The preference keys pos, timer_check, radio_check and timmer carry the choices
 * between the two. Opening the screen builds the player for pos and starts it, while picking a
 * timer commits the preferences first and then starts the service, which rebuilds the player,
 * starts a countdown and plays. Call-state listeners pause playback during phone calls.
 */
package com.beldalix.meditationhdsounds.Activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.beldalix.meditationhdsounds.R;
import com.beldalix.meditationhdsounds.Util.AppConstants;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Its static fields are read and written by MyService, so they hold the views and preferences of
 * the most recently created instance of this screen.
 */
public class DetailActivity extends AppCompatActivity {

    public ImageView iv_detail;
    /**
     * Static so that MyService can switch the play/pause icon; they point at the views bound by
     * the latest onCreate and are null before any onCreate has run.
     */
    public static ImageView iv_play_pause, iv_stop, iv_timmer;
    public static Context context;
    public static Intent intent;
    /**
     * Same "MyPref" file that MyService opens itself; every edit here is committed synchronously
     * so the service reads the new values when it starts.
     */
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;
    public static RadioGroup radioGroup;
    DiscreteSeekBar volumeSeekBar;
    AudioManager audioManager;
    InterstitialAd mInterstitialAd;
    /**
     * Set by onPause only when it cancelled a countdown and stopped the service; onResume reads
     * and clears it to rebuild the player for the same pos.
     */
    boolean bool_resume;
    private AdView mAdView;
    /**
     * Kept in a field so onDestroy can unregister the exact listener object that checkPhoneCall
     * registered.
     */
    private PhoneStateListener phoneStateListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        //Name of Application
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setBanner looks up the ad view, so it needs the layout set above to be in place.
        setBanner();
        mInterstitialAd = new InterstitialAd(this);
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // current_date is only tested for presence. The first time this screen opens without the
        // key, it is written and the interstitial is requested; later openings skip the ad while
        // the preference remains.
        String value = pref.getString("current_date", null);
        if (value == null) {
            editor.putString("current_date", "notnull");
            editor.commit();
            showFullScreenAd();
        }
        //set name of song
        getSupportActionBar().setTitle(pref.getString("ring_name", null) + " Sound");
        iv_detail = findViewById(R.id.iv_detail);
        context = this;
        // One Intent for MyService is reused by every startService and stopService call in this
        // class, so they all address the same service.
        intent = new Intent(this, MyService.class);
        iv_play_pause = findViewById(R.id.iv_play_pause);
        iv_stop = findViewById(R.id.iv_stop);
        iv_timmer = findViewById(R.id.iv_timmer);

        // setDetailImage and openAfterOnCreate both read pos, so the image and the sound follow
        // the same list position.
        setDetailImage();
        // Registers the listener that pauses playback during calls; onDestroy removes it again.
        checkPhoneCall();

        // A touch listener rather than a click listener: ACTION_DOWN swaps in a dark icon as
        // pressed feedback, and ACTION_UP performs the actual toggle.
        iv_play_pause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Pausing from this button also clears timer_check and sets radio_check to 0,
                    // so the timer dialog next shows no timer; the countdown object itself is not
                    // cancelled here.
                    if (MyService.ring.isPlaying()) {
                        MyService.ring.setLooping(false);
                        MyService.ring.pause();
                        iv_play_pause.setBackgroundResource(R.drawable.play_icon);
                        editor.putBoolean("timer_check", false);
                        editor.putInt("radio_check", 0);
                        editor.commit();
                    } else {
                        // Resuming here turns looping back on but leaves timer_check as it is, so
                        // a timer switched off by the pause branch stays off.
                        MyService.ring.setLooping(true);
                        MyService.ring.start();
                        iv_play_pause.setBackgroundResource(R.drawable.pause_icon);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (MyService.ring.isPlaying()) {
                        iv_play_pause.setBackgroundResource(R.drawable.dark_pause_icon);
                    } else {
                        iv_play_pause.setBackgroundResource(R.drawable.dark_play_icon);
                    }

                } else {
                    // Returning false leaves other actions, such as moves, to the view's default
                    // handling.
                    return false;
                }
                return true;
            }
        });

        iv_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop clears the timer flags and removes notification 1 but leaves any countdown
                // running. With timer_check false, its ticks do nothing, and its onFinish still
                // pauses the player later. The player is paused, not stopped, so play continues
                // from the same position.
                editor.putBoolean("timer_check", false);
                editor.putInt("radio_check", 0);
                editor.commit();
                stopNotification();

                if (MyService.ring.isPlaying()) {
                    MyService.ring.setLooping(false);
                    MyService.ring.pause();

                    iv_play_pause.setBackgroundResource(R.drawable.play_icon);
                }
            }
        });
        // The dialog only stores the choice in MyPref; MyService starts the actual countdown from
        // what it stored.
        iv_timmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        // Volume setup runs before openAfterOnCreate starts the sound, so playback begins at the
        // volume set there.
        ValumnControls();
        // Must come after iv_play_pause is bound, because setSound inside it switches that view's
        // icon.
        openAfterOnCreate();
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves exactly like back, which leads into onPause and its playback rules.
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        // Clearing the interstitial listener keeps an ad that finishes loading later from being
        // shown after the user has left.
        mInterstitialAd.setAdListener(null);
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();

        // With no timer active, leaving the screen ends playback: the notification is removed, any
        // countdown is cancelled and the player is paused. With a timer active, nothing here runs,
        // so the sound keeps playing in the background until the countdown finishes.
        if (pref.getBoolean("timer_check", false) == false) {

            stopNotification();
            // Only when a countdown object exists is the service stopped and bool_resume set.
            // Stopping the service makes MyService.onDestroy stop the player, which onResume then
            // replaces.
            if (MyService.countDownTimer != null) {
                MyService.countDownTimer.cancel();
                MyService.countDownTimer = null;
                stopService(intent);
                bool_resume = true;
            }

            // Pausing rather than stopping keeps the player usable, so play continues from the
            // same point when no countdown was cancelled.
            if (MyService.ring != null) {

                if (MyService.ring.isPlaying()) {
                    MyService.ring.setLooping(false);
                    MyService.ring.pause();

                    try {
                        iv_play_pause.setBackgroundResource(R.drawable.play_icon);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }


    }

    //Create Popup Dialog for timer
    public void showDialog() {
        // A new dialog is built on each tap; the static radioGroup field is pointed at this
        // dialog's group.
        final Dialog dialog = new Dialog(DetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_list_timmer);

        radioGroup = dialog.findViewById(R.id.radio_group);
        final RadioButton rb_no_timmer = dialog.findViewById(R.id.rb_no_timmer);
        final RadioButton rb_1_min = dialog.findViewById(R.id.rb_1_min);
        final RadioButton rb_5_min = dialog.findViewById(R.id.rb_5_min);
        final RadioButton rb_10_min = dialog.findViewById(R.id.rb_10_min);
        final RadioButton rb_15_min = dialog.findViewById(R.id.rb_15_min);

        final RadioButton rb_20_min = dialog.findViewById(R.id.rb_20_min);
        final RadioButton rb_25_min = dialog.findViewById(R.id.rb_25_min);
        final RadioButton rb_30_min = dialog.findViewById(R.id.rb_30_min);
        final RadioButton rb_35_min = dialog.findViewById(R.id.rb_35_min);
        final RadioButton rb_40_min = dialog.findViewById(R.id.rb_40_min);
        final RadioButton rb_45_min = dialog.findViewById(R.id.rb_45_min);

        final RadioButton rb_1_hr = dialog.findViewById(R.id.rb_1_hr);
        final RadioButton rb_2_hr = dialog.findViewById(R.id.rb_2_hr);
        final RadioButton rb_4_hr = dialog.findViewById(R.id.rb_4_hr);
        final RadioButton rb_6_hr = dialog.findViewById(R.id.rb_6_hr);


        // Restore the previously selected timer
        switch (pref.getInt("radio_check", 0)) {

            // radio_check holds the button index 0 to 14 that the change listener below writes;
            // any other value leaves no button checked.
            case 0:
                rb_no_timmer.setChecked(true);
                break;

            case 1:
                rb_1_min.setChecked(true);
                break;

            case 2:
                rb_5_min.setChecked(true);
                break;


            case 3:
                rb_10_min.setChecked(true);
                break;


            case 4:
                rb_15_min.setChecked(true);
                break;


            case 5:
                rb_20_min.setChecked(true);
                break;


            case 6:
                rb_25_min.setChecked(true);
                break;


            case 7:
                rb_30_min.setChecked(true);
                break;


            case 8:
                rb_35_min.setChecked(true);
                break;


            case 9:
                rb_40_min.setChecked(true);
                break;


            case 10:
                rb_45_min.setChecked(true);
                break;


            case 11:
                rb_1_hr.setChecked(true);
                break;


            case 12:
                rb_2_hr.setChecked(true);
                break;


            case 13:
                rb_4_hr.setChecked(true);
                break;


            case 14:
                rb_6_hr.setChecked(true);
                break;

        }
        // Tapping the bottom area only closes the dialog and changes nothing.
        LinearLayout ll_bottom = dialog.findViewById(R.id.ll_bottom);
        ll_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The setChecked calls above run before this listener is attached, so opening the dialog
        // does not itself start or cancel a timer.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {


                // Every branch commits its preferences before touching the service, because
                // onStartCommand reads timer_check and timmer from MyPref.
                if (rb_no_timmer.isChecked()) {
                    dialog.dismiss();
                    if (MyService.countDownTimer != null) {
                        MyService.countDownTimer.cancel();
                    }
                    editor.putInt("radio_check", 0);
                    editor.putBoolean("timer_check", false);
                    editor.commit();

                    // Stopping and then starting the service makes onStartCommand release the
                    // current player and build a fresh one that setSound starts. Choosing no timer
                    // therefore restarts the sound from its beginning without a countdown.
                    stopService(intent);
                    startService(intent);
                } else if (rb_1_min.isChecked()) {
                    showNotification();
                    dialog.dismiss();
                    editor.putBoolean("timer_check", true);
                    editor.putInt("radio_check", 1);
                    editor.putInt("timmer", 60);
                    editor.commit();
                    iv_play_pause.setBackgroundResource(R.drawable.pause_icon);
                    // With timer_check true, onStartCommand cancels any earlier countdown, starts
                    // a new one of timmer seconds and plays the sound again from the start.
                    startService(intent);
                } else if (rb_5_min.isChecked()) {
                    showNotification();
                    dialog.dismiss();
                    editor.putBoolean("timer_check", true);
                    editor.putInt("radio_check", 2);
                    editor.putInt("timmer", 300);
                    editor.commit();
                    iv_play_pause.setBackgroundResource(R.drawable.pause_icon);
                    startService(intent);
                } else if (rb_10_min.isChecked()) {
                    showNotification();
                    dialog.dismiss();
                    editor.putBoolean("timer_check", true);
                    editor.putInt("radio_check", 3);
                    editor.putInt("timmer", 600);
                    editor.commit();
                    iv_play_pause.setBackgroundResource(R.drawable.pause_icon);
                    startService(intent);
                } else if (rb_15_min.isChecked()) {
                    showNotification();
                    dialog.dismiss();
                    editor.putBoolean("timer_check", true);
                    editor.putInt("radio_check", 4);
                    editor.putInt("timmer", 900);
                    editor.commit();
                    iv_play_pause.setBackgroundResource(R.drawable.pause_icon);
                    startService(intent);
                } else if (rb_20_min.isChecked()) {
                    showNotification();
                    dialog.dismiss();
                    editor.putBoolean("timer_check", true);
                    editor.putInt("radio_check", 5);
                    editor.putInt("timmer", 1200);
                    editor.commit();
                    iv_play_pause.setBackgroundResource(R.drawable.pause_icon);
                    startService(intent);
                } else if (rb_25_min.isChecked()) {
                    showNotification();
                    dialog.dismiss();
                    editor.putBoolean("timer_check", true);
                    editor.putInt("radio_check", 6);
                    editor.putInt("timmer", 1500);
                    editor.commit();
                    iv_play_pause.setBackgroundResource(R.drawable.pause_icon);
                    startService(intent);
                } else if (rb_30_min.isChecked()) {
                    showNotification();
                    dialog.dismiss();
                    editor.putBoolean("timer_check", true);
                    editor.putInt("radio_check", 7);
                    editor.putInt("timmer", 1800);
                    editor.commit();
                    iv_play_pause.setBackgroundResource(R.drawable.pause_icon);
                    startService(intent);
                } else if (rb_35_min.isChecked()) {
                    showNotification();
                    dialog.dismiss();
                    editor.putBoolean("timer_check", true);
                    editor.putInt("radio_check", 8);
                    editor.putInt("timmer", 2100);
                    editor.commit();
                    iv_play_pause.setBackgroundResource(R.drawable.pause_icon);
                    startService(intent);
                } else if (rb_40_min.isChecked()) {
                    showNotification();
                    dialog.dismiss();
                    editor.putBoolean("timer_check", true);
                    editor.putInt("radio_check", 9);
                    editor.putInt("timmer", 2400);
                    editor.commit();
                    iv_play_pause.setBackgroundResource(R.drawable.pause_icon);
                    startService(intent);
                } else if (rb_45_min.isChecked()) {
                    showNotification();
                    dialog.dismiss();
                    editor.putBoolean("timer_check", true);
                    editor.putInt("radio_check", 10);
                    editor.putInt("timmer", 2700);
                    editor.commit();
                    iv_play_pause.setBackgroundResource(R.drawable.pause_icon);
                    startService(intent);
                } else if (rb_1_hr.isChecked()) {
                    showNotification();
                    dialog.dismiss();
                    editor.putBoolean("timer_check", true);
                    editor.putInt("radio_check", 11);
                    editor.putInt("timmer", 3600);
                    editor.commit();
                    iv_play_pause.setBackgroundResource(R.drawable.pause_icon);
                    startService(intent);
                } else if (rb_2_hr.isChecked()) {
                    showNotification();
                    dialog.dismiss();
                    editor.putBoolean("timer_check", true);
                    editor.putInt("radio_check", 12);
                    editor.putInt("timmer", 7200);
                    editor.commit();
                    iv_play_pause.setBackgroundResource(R.drawable.pause_icon);
                    startService(intent);
                } else if (rb_4_hr.isChecked()) {
                    showNotification();
                    dialog.dismiss();
                    editor.putBoolean("timer_check", true);
                    editor.putInt("radio_check", 13);
                    editor.putInt("timmer", 14400);
                    editor.commit();
                    iv_play_pause.setBackgroundResource(R.drawable.pause_icon);
                    startService(intent);
                } else if (rb_6_hr.isChecked()) {
                    showNotification();
                    dialog.dismiss();
                    editor.putBoolean("timer_check", true);
                    editor.putInt("radio_check", 14);
                    // 6 h is 21600 seconds, which startTimer turns into 21,600,000 ms, well within
                    // int range.
                    editor.putInt("timmer", 21600);
                    editor.commit();
                    iv_play_pause.setBackgroundResource(R.drawable.pause_icon);
                    startService(intent);
                }


            }
        });
        dialog.show();
    }

    //Set image according to selected list item
    public void setDetailImage() {

        // pos 0 to 11 select a1 to a12, and pos 12 to 18 reuse a1 to a7; any other pos leaves the
        // image's background unset.
        int pos = pref.getInt("pos", 0);
        switch (pos) {

            case 0:
                iv_detail.setBackgroundResource(R.drawable.a1);
                break;

            case 1:
                iv_detail.setBackgroundResource(R.drawable.a2);
                break;
            case 2:
                iv_detail.setBackgroundResource(R.drawable.a3);
                break;
            case 3:
                iv_detail.setBackgroundResource(R.drawable.a4);
                break;
            case 4:
                iv_detail.setBackgroundResource(R.drawable.a5);
                break;
            case 5:
                iv_detail.setBackgroundResource(R.drawable.a6);
                break;
            case 6:
                iv_detail.setBackgroundResource(R.drawable.a7);
                break;
            case 7:
                iv_detail.setBackgroundResource(R.drawable.a8);
                break;
            case 8:
                iv_detail.setBackgroundResource(R.drawable.a9);
                break;
            case 9:
                iv_detail.setBackgroundResource(R.drawable.a10);
                break;
            case 10:
                iv_detail.setBackgroundResource(R.drawable.a11);
                break;
            case 11:
                iv_detail.setBackgroundResource(R.drawable.a12);
                break;
            case 12:
                iv_detail.setBackgroundResource(R.drawable.a1);
                break;
            case 13:
                iv_detail.setBackgroundResource(R.drawable.a2);
                break;
            case 14:
                iv_detail.setBackgroundResource(R.drawable.a3);
                break;
            case 15:
                iv_detail.setBackgroundResource(R.drawable.a4);
                break;
            case 16:
                iv_detail.setBackgroundResource(R.drawable.a5);
                break;
            case 17:
                iv_detail.setBackgroundResource(R.drawable.a6);
                break;
            case 18:
                iv_detail.setBackgroundResource(R.drawable.a7);
                break;
        }
    }


    //set sound from raw resources according to list item
    public void openAfterOnCreate() {
        // The shared player is stopped and released before being replaced, so the sound from an
        // earlier screen does not keep running.
        if (MyService.ring != null) {
            MyService.ring.setLooping(false);
            MyService.ring.stop();
            MyService.ring.release();
        }
        // pos is the list position written to MyPref before this screen opens. The same
        // pos-to-sound table is repeated in onResume and MyService.playSelectedSound, and all
        // three must stay in step. A pos outside 0 to 18 leaves ring unchanged.
        switch (pref.getInt("pos", 0)) {
            case 0:
                MyService.ring = MediaPlayer.create(this, R.raw.morning_birds);
                break;
            // Positions 1, 2 and 6 all load the lake track.
            case 1:
                MyService.ring = MediaPlayer.create(this, R.raw.lake);
                break;
            case 2:
                MyService.ring = MediaPlayer.create(this, R.raw.lake);
                break;
            case 3:
                MyService.ring = MediaPlayer.create(this, R.raw.soft_piano);
                break;
            case 4:
                MyService.ring = MediaPlayer.create(this, R.raw.heaven);
                break;
            case 5:
                MyService.ring = MediaPlayer.create(this, R.raw.perfect_rain);
                break;
            case 6:
                MyService.ring = MediaPlayer.create(this, R.raw.lake);
                break;
            case 7:
                MyService.ring = MediaPlayer.create(this, R.raw.autumn_forest);
                break;
            case 8:
                MyService.ring = MediaPlayer.create(this, R.raw.convent);
                break;
            case 9:
                MyService.ring = MediaPlayer.create(this, R.raw.flute);
                break;
            case 10:
                MyService.ring = MediaPlayer.create(this, R.raw.temple_in_the_hills);
                break;
            case 11:
                MyService.ring = MediaPlayer.create(this, R.raw.mystic_temple);
                break;

            case 12:
                MyService.ring = MediaPlayer.create(this, R.raw.new_greymorning);
                break;
            case 13:
                MyService.ring = MediaPlayer.create(this, R.raw.new_summer_early_morning);
                break;

            case 14:
                MyService.ring = MediaPlayer.create(this, R.raw.new_guitar);
                break;

            case 15:
                MyService.ring = MediaPlayer.create(this, R.raw.new_stones);
                break;

            case 16:
                MyService.ring = MediaPlayer.create(this, R.raw.new_wind_chimes);
                break;

            case 17:
                MyService.ring = MediaPlayer.create(this, R.raw.new_wind_distatnt);

                break;

            case 18:
                MyService.ring = MediaPlayer.create(this, R.raw.new_wind_soft);

                break;
        }
        // A freshly created player is not playing, so setSound takes its start branch: looping on,
        // playback started and the pause icon shown.
        MyService.setSound();
    }

    @Override
    protected void onResume() {

        // This creates the player again but does not start it, so the button state from onPause
        // (play icon) still matches. The check on countDownTimer being null skips this while a new
        // countdown is running. It runs once per countdown that onPause cancelled, and releases the
        // player that it replaces.
        if (bool_resume && MyService.countDownTimer == null) {
            bool_resume = false;
            // The player is released and replaced by a fresh one for the same pos, ready for the
            // play button.
            if (MyService.ring != null) {
                MyService.ring.release();
            }
            switch (pref.getInt("pos", 0)) {
                case 0:
                    MyService.ring = MediaPlayer.create(this, R.raw.morning_birds);
                    break;
                case 1:
                    MyService.ring = MediaPlayer.create(this, R.raw.lake);
                    break;
                case 2:
                    MyService.ring = MediaPlayer.create(this, R.raw.lake);
                    break;
                case 3:
                    MyService.ring = MediaPlayer.create(this, R.raw.soft_piano);
                    break;
                case 4:
                    MyService.ring = MediaPlayer.create(this, R.raw.heaven);
                    break;
                case 5:
                    MyService.ring = MediaPlayer.create(this, R.raw.perfect_rain);
                    break;
                case 6:
                    MyService.ring = MediaPlayer.create(this, R.raw.lake);
                    break;
                case 7:
                    MyService.ring = MediaPlayer.create(this, R.raw.autumn_forest);
                    break;
                case 8:
                    MyService.ring = MediaPlayer.create(this, R.raw.convent);
                    break;
                case 9:
                    MyService.ring = MediaPlayer.create(this, R.raw.flute);
                    break;
                case 10:
                    MyService.ring = MediaPlayer.create(this, R.raw.temple_in_the_hills);
                    break;
                case 11:
                    MyService.ring = MediaPlayer.create(this, R.raw.mystic_temple);
                    break;
                case 12:
                    MyService.ring = MediaPlayer.create(this, R.raw.new_greymorning);
                    break;
                case 13:
                    MyService.ring = MediaPlayer.create(this, R.raw.new_summer_early_morning);
                    break;

                case 14:
                    MyService.ring = MediaPlayer.create(this, R.raw.new_guitar);
                    break;

                case 15:
                    MyService.ring = MediaPlayer.create(this, R.raw.new_stones);
                    break;

                case 16:
                    MyService.ring = MediaPlayer.create(this, R.raw.new_wind_chimes);
                    break;

                case 17:
                    MyService.ring = MediaPlayer.create(this, R.raw.new_wind_distatnt);

                    break;

                case 18:
                    MyService.ring = MediaPlayer.create(this, R.raw.new_wind_soft);

                    break;
            }

        }
        // The banner is resumed here and paused in onPause, matching the screen's visibility.
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    // Volume seek bar controls
    private void ValumnControls() {

        // Any exception in the setup is printed and the remaining steps are skipped, which can
        // leave the seek bar without its listener.
        try {
            volumeSeekBar = findViewById(R.id.discretebar);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // The bar's range equals the music stream's index range, so progress values map one to
            // one onto volume steps.
            volumeSeekBar.setMax(audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            // Each opening of the screen sets the music stream to index 10 with flags 0, so no
            // system volume panel appears. The bar then shows whatever volume the stream reports.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekBar
                    .setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

                        @Override
                        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(DiscreteSeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Every progress change goes straight to the music stream; fromUser is
                            // not checked.
                            audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC, progress, 0);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Banner add
    public void setBanner() {

        // Get the ad view from the Activity layout.
        mAdView = findViewById(R.id.adView);

        // The view is hidden when offline, but the ad request below is made in both cases.
        if (AppConstants.checkInternetConnection(DetailActivity.this)) {
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // None of these callbacks adds behaviour of its own.
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

    }


    @Override
    public void onDestroy() {
        // The phone listener is removed with LISTEN_NONE so it no longer reaches into this
        // screen's views after the screen is destroyed.
        if (mAdView != null) {
            mAdView.destroy();
        }
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();

    }


    //Notification add
    public void showNotification() {

        // The notification stays until something cancels id 1: the stop button, onPause without a
        // timer, or the countdown's onFinish.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(android.R.drawable.ic_dialog_dialer);
        Intent resultIntent = new Intent(this, DetailActivity.class);
        // Tapping the notification opens DetailActivity. With request code 0 and flags 0, repeated
        // calls get back the matching existing PendingIntent.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 0, resultIntent, 0);
        builder.setContentIntent(resultPendingIntent);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentText(pref.getString("ring_name", null) + " Sound");

        NotificationManager manager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is the one that stopNotification and the timer's end cancel. All must
        // use the same id.
        manager.notify(1, builder.build());
    }

    public void stopNotification() {
        // Cancels id 1 whether or not it is showing; cancelling an id that is not posted has no
        // effect.
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }

    //check incomming call
    public void checkPhoneCall() {
        // This callback will be invoked when the Phone changes state.

        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        // Assigning inside the call stores the listener in phoneStateListener, so onDestroy can
        // unregister the same object.
        telephonyManager.listen(phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int currentPhoneState, String incomingNumber) {
                // Ringing and off-hook both pause playback and show the play icon. Neither clears
                // timer_check, and this listener never resumes playback itself.
                if (currentPhoneState == TelephonyManager.CALL_STATE_RINGING) {
                    if (MyService.ring != null) {

                        if (MyService.ring.isPlaying()) {
                            MyService.ring.setLooping(false);
                            MyService.ring.pause();

                            try {
                                iv_play_pause.setBackgroundResource(R.drawable.play_icon);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
                if (currentPhoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // A call is dialing, active or on hold
                    if (MyService.ring != null) {

                        if (MyService.ring.isPlaying()) {
                            MyService.ring.setLooping(false);
                            MyService.ring.pause();

                            try {
                                iv_play_pause.setBackgroundResource(R.drawable.play_icon);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }

    //Fullscreen Ads
    public void showFullScreenAd() {

        // The ad unit id comes from a string resource.
        mInterstitialAd.setAdUnitId(getString(R.string.demo_interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
        // The ad is shown as soon as it loads, if the screen is still showing; onPause removes
        // this listener.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();
                }
            }

        });
    }

    //Music Service
    public static class MyService extends Service {

        /**
         * One player is shared by the activity and the service. Whichever replaces it is
         * responsible for stopping and releasing the old one.
         */
        public static MediaPlayer ring;
        public static SharedPreferences pref;
        public static SharedPreferences.Editor editor;
        /**
         * onStartCommand cancels any earlier countdown before startTimer replaces this field;
         * onPause also cancels it and sets it to null.
         */
        public static CountDownTimer countDownTimer;

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }


        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // The service opens MyPref itself and keeps it in its own static fields, which the
            // countdown's onFinish later uses to clear the flags.
            pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

            editor = pref.edit();

            // The previous player is stopped and released before playSelectedSound() replaces it.
            // Otherwise the old instance would keep looping unseen beside the new one.
            if (ring != null) {
                ring.setLooping(false);
                ring.stop();
                ring.release();
            }

            // timer_check and timmer were committed by the dialog before startService, so they
            // reflect the latest choice.
            if (pref.getBoolean("timer_check", false) == true) {

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The countdown starts before the new player exists, and the tick code skips ring
                // while it is null.
                startTimer(pref.getInt("timmer", 0));
                playSelectedSound();

            } else {

                playSelectedSound();
            }


            // START_STICKY asks the system to recreate the service after it has been killed and
            // call onStartCommand again, then with a null intent.
            return START_STICKY;

        }

        /**
         * Uses the same pos table as the activity, then hands the new player to setSound, which
         * starts it because a new player is not playing.
         */
        public void playSelectedSound() {

            switch (pref.getInt("pos", 0)) {
                case 0:
                    ring = MediaPlayer.create(this, R.raw.morning_birds);
                    break;
                case 1:
                    ring = MediaPlayer.create(this, R.raw.lake);
                    break;
                case 2:
                    ring = MediaPlayer.create(this, R.raw.lake);
                    break;
                case 3:
                    ring = MediaPlayer.create(this, R.raw.soft_piano);
                    break;
                case 4:
                    ring = MediaPlayer.create(this, R.raw.heaven);
                    break;
                case 5:
                    ring = MediaPlayer.create(this, R.raw.perfect_rain);
                    break;
                case 6:
                    ring = MediaPlayer.create(this, R.raw.lake);
                    break;
                case 7:
                    ring = MediaPlayer.create(this, R.raw.autumn_forest);
                    break;
                case 8:
                    ring = MediaPlayer.create(this, R.raw.convent);
                    break;
                case 9:
                    ring = MediaPlayer.create(this, R.raw.flute);
                    break;
                case 10:
                    ring = MediaPlayer.create(this, R.raw.temple_in_the_hills);
                    break;
                case 11:
                    ring = MediaPlayer.create(this, R.raw.mystic_temple);
                    break;
                case 12:
                    ring = MediaPlayer.create(this, R.raw.new_greymorning);
                    break;
                case 13:
                    ring = MediaPlayer.create(this, R.raw.new_summer_early_morning);
                    break;
                case 14:
                    ring = MediaPlayer.create(this, R.raw.new_guitar);
                    break;
                case 15:
                    ring = MediaPlayer.create(this, R.raw.new_stones);
                    break;
                case 16:
                    ring = MediaPlayer.create(this, R.raw.new_wind_chimes);
                    break;
                case 17:
                    ring = MediaPlayer.create(this, R.raw.new_wind_distatnt);
                    break;
                case 18:
                    ring = MediaPlayer.create(this, R.raw.new_wind_soft);
                    break;
            }

            setSound();

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Runs when the activity's stopService call ends the service. A stopped player cannot
            // simply be started again, which is why onResume and onStartCommand create a new one.
            ring.stop();

        }


        /**
         * Toggles the shared player: a playing player is paused with looping off and the play icon
         * shown, and otherwise looping is turned on and it starts with the pause icon shown. Each
         * caller in this file passes a freshly created player, so they reach the start branch.
         */
        public static void setSound() {

            if (ring.isPlaying()) {
                ring.setLooping(false);
                ring.pause();

                try {
                    // The icon updates are wrapped so that a failure there, such as iv_play_pause
                    // being null, does not undo the playback change.
                    iv_play_pause.setBackgroundResource(R.drawable.play_icon);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                ring.setLooping(true);
                ring.start();

                try {
                    iv_play_pause.setBackgroundResource(R.drawable.pause_icon);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


        /**
         * time is in seconds. Each call registers a new call-state listener that pauses playback
         * on ringing or off-hook, like the activity's listener.
         */
        public void startTimer(int time) {
            final TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            telephonyManager.listen(new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int currentPhoneState, String incomingNumber) {
                    if (currentPhoneState == TelephonyManager.CALL_STATE_RINGING) {
                        if (ring != null) {

                            if (ring.isPlaying()) {
                                ring.setLooping(false);
                                ring.pause();

                                try {
                                    iv_play_pause.setBackgroundResource(R.drawable.play_icon);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                    if (currentPhoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        // A call is dialing, active or on hold
                        if (ring != null) {

                            if (ring.isPlaying()) {
                                ring.setLooping(false);
                                ring.pause();

                                try {
                                    iv_play_pause.setBackgroundResource(R.drawable.play_icon);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }, PhoneStateListener.LISTEN_CALL_STATE);
            // For example, time 300 gives 300000 ms with a tick every 1000 ms. time 0, the default
            // when timmer is absent, gives a zero-length countdown that goes straight to onFinish.
            // time * 1000 is int arithmetic, so it fits for time up to 2147483 seconds.
            countDownTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Logs the remaining milliseconds on every tick.
                    Log.e("TICK_TICK ", "Running" + millisUntilFinished);

                    // While a timer is active and no call is ringing or on, each one-second tick
                    // restarts the sound if it is not playing, so a sound paused by a call plays
                    // again once the call ends. To stop playback for good, timer_check must be
                    // cleared first, as the play/pause, stop and onFinish paths do.
                    if (pref.getBoolean("timer_check", false) == true && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {

                        // A tick that finds ring null does nothing, so a restart waits until
                        // playSelectedSound has created the player.
                        if (ring != null) {

                            if (ring.isPlaying()) {

                            } else {
                                ring.setLooping(true);
                                ring.start();

                                try {
                                    iv_play_pause.setBackgroundResource(R.drawable.pause_icon);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }

                @Override
                public void onFinish() {
                    Log.e("TICK_TICK ", "Finish0");

                    // Clearing the flags returns the dialog to no timer and makes onPause treat
                    // playback as untimed again.
                    editor.putBoolean("timer_check", false);
                    editor.putInt("radio_check", 0);
                    editor.commit();

                    if (ring != null) {

                        // Both branches turn looping off and pause, so the player ends up paused
                        // whatever its state and keeps its position for the play button.
                        if (ring.isPlaying()) {
                            ring.setLooping(false);
                            ring.pause();

                        } else {
                            ring.setLooping(false);
                            ring.pause();
                        }

                    }
                    // The icon is switched to play, and notification 1 posted by showNotification
                    // is removed.
                    try {
                        iv_play_pause.setBackgroundResource(R.drawable.play_icon);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);

                }
            }.start();
        }
    }
}
