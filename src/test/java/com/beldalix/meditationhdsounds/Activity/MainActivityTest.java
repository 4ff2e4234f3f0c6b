/*
 * Checks the way into the sound list and the list itself. The launcher's start button opens
 * MainActivity, which shows nineteen sound names; tapping a row saves that position and name to
 * MyPref and opens DetailActivity.
 */
package com.beldalix.meditationhdsounds.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.beldalix.meditationhdsounds.Adapter.SoundListAdapter;
import com.beldalix.meditationhdsounds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startOpensTheSoundList() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the launcher lists its cache instead of fetching, which this class needs
        // because it starts no sheet server.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity launcher = MoreAppsActivityTest.launch().get();

        launcher.findViewById(R.id.startBTN).performClick();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theListNamesNineteenSoundsAndATapOpensThePlayerForThatOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        SoundListAdapter adapter = (SoundListAdapter) list.getAdapter();

        List<String> names = new ArrayList<>();
        SoundListAdapter.MyViewHolder row = null;
        // Creates and binds a holder for each position by hand, so all nineteen names are read
        // whatever the list has laid out. After the loop, row is the holder for the last position.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            row = adapter.createViewHolder(new FrameLayout(activity), 0);
            adapter.bindViewHolder(row, position);
            names.add(row.tv_app_name.getText().toString());
        }
        assertEquals(19, names.size());
        assertEquals("Morning Birds", names.get(0));
        assertEquals("Soft Wind", names.get(18));

        // Tapping the last row saves index 18 and its name under the keys DetailActivityTest sets
        // before opening the player.
        row.ll_main.performClick();

        SharedPreferences pref = activity.getSharedPreferences("MyPref", 0);
        assertEquals(18, pref.getInt("pos", -1));
        assertEquals("Soft Wind", pref.getString("ring_name", null));
        assertEquals(DetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
