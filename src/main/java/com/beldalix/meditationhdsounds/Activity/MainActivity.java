/*
 * Builds the sound list screen. It inflates activity_main, titles the toolbar with app_name and
 * makes it the action bar, then hands the sound_names array to SoundListAdapter inside a vertical
 * RecyclerView.
 */
package com.beldalix.meditationhdsounds.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.beldalix.meditationhdsounds.Adapter.SoundListAdapter;
import com.beldalix.meditationhdsounds.R;

import java.util.Arrays;

/**
 * Lists the sounds; a row opens DetailActivity for its position.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The names keep array order, so a row's adapter position is its index in sound_names.
        // MainActivityTest reads nineteen names, with Soft Wind at 18.
        recyclerView.setAdapter(new SoundListAdapter(this, Arrays.asList(getResources().getStringArray(R.array.sound_names))));
    }
}
