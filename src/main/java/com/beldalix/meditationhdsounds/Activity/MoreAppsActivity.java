/*
 * Shows a list of other apps, fetched as JSON from AppConstants.sheet_url when the device is
 * online and read from the DatabaseHandler cache otherwise. Both onCreate and onResume choose
 * between SendRequest and the cached rows, and onResume does so only after MoreAppsAdapter sets a
 * shared flag. A successful response replaces the cached rows with the fetched ones and builds a
 * new adapter. A progress dialog covers each load. One button opens
 * AppConstants.developer_id_link, another starts MainActivity, and two back presses within two
 * seconds end the app.
 */
package com.beldalix.meditationhdsounds.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.beldalix.meditationhdsounds.Adapter.MoreAppsAdapter;
import com.beldalix.meditationhdsounds.BeanClass.BeanMoreApp;
import com.beldalix.meditationhdsounds.R;
import com.beldalix.meditationhdsounds.SQLiteDatabase.DatabaseHandler;
import com.beldalix.meditationhdsounds.Util.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppsActivity extends AppCompatActivity implements View.OnClickListener {

    private AdView mAdView;
    private AdRequest adBRequest;
    List<BeanMoreApp> beanMoreAppList;
    MoreAppsAdapter mAdapter;
    RequestQueue reQueue;
    RecyclerView recyclerView;
    ProgressDialog mProgressDialog;

    ImageView startBTN;

    /**
     * Set true once a response has been handled, even if parsing it failed, and false after a
     * network error; SendRequest returns it.
     */
    boolean intenetAccess = false;
    private final String url = AppConstants.sheet_url;
    TextView moreAppsBTN;

    /**
     * True for two seconds after a first back press; a second press in that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreapps);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mProgressDialog = new ProgressDialog(MoreAppsActivity.this);
        recyclerView = findViewById(R.id.recycler_view);

        reQueue = Volley.newRequestQueue(MoreAppsActivity.this);

        startBTN = findViewById(R.id.startBTN);
        moreAppsBTN = findViewById(R.id.moreAppsBTN);

        startBTN.setOnClickListener(this);

        mAdView = findViewById(R.id.adView);

        // The banner is hidden when offline, but an ad load is still requested in both cases.
        if (AppConstants.checkInternetConnection(MoreAppsActivity.this)){
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        adBRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adBRequest);

        // Online, fresh data is fetched. Offline, the rows cached in the database are shown.
        // Offline with an empty cache, the list is left without an adapter.
        if (AppConstants.checkInternetConnection(MoreAppsActivity.this)){
            SendRequest();
        } else if (new DatabaseHandler(MoreAppsActivity.this).getAllMoreApps()!=null && new DatabaseHandler(MoreAppsActivity.this).getAllMoreApps().size()>0){
            // The dialog is shown and dismissed in the same call, because the cached rows are read
            // synchronously on this thread.
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
            mAdapter = new MoreAppsAdapter(MoreAppsActivity.this, new DatabaseHandler(MoreAppsActivity.this).getAllMoreApps());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            mProgressDialog.dismiss();
        }

        moreAppsBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(AppConstants.developer_id_link));
                startActivity(intent);
            }
        });


    }

    /**
     * Replaces beanMoreAppList and opens the progress dialog before queuing the request. The
     * dialog is dismissed on a fully parsed response or a network error. The returned flag is read
     * right after queuing, so it holds whatever the callbacks set on an earlier request, not this
     * one.
     */
    public boolean SendRequest() {
        // A new list on each call, so rows from an earlier request are never appended to.
        beanMoreAppList = new ArrayList<>();
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String JsonData) {
                Log.e("MyResponseis", "  <><><>  "+JsonData);
                try {
                    // The response must be an object whose "values" array holds rows, and each
                    // row's first three cells are app id, title and image link.
                    JSONObject response = new JSONObject(JsonData);
                    JSONArray jsonArray = response.getJSONArray("values");

                    // Old cached rows are cleared only after the "values" array was found, so a
                    // response without it leaves the previous cache for offline use.
                    if (new DatabaseHandler(MoreAppsActivity.this).getAllMoreApps()!=null && new DatabaseHandler(MoreAppsActivity.this).getAllMoreApps().size()>0) {
                        new DatabaseHandler(MoreAppsActivity.this).deleteMoreApps();
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONArray row = jsonArray.getJSONArray(i);
                        BeanMoreApp beanMoreApp = new BeanMoreApp();
                        beanMoreApp.setApp_id(row.getString(0));
                        beanMoreApp.setTitle(row.getString(1));
                        beanMoreApp.setImg_link(row.getString(2));

                        new DatabaseHandler(MoreAppsActivity.this).addMoreApps(beanMoreApp);
                        // The list item takes the row index as its id, so a response of three rows
                        // gives ids 0, 1 and 2.
                        beanMoreAppList.add(new BeanMoreApp(i, row.getString(0),row.getString(1),row.getString(2)));

                    }

                    mAdapter = new MoreAppsAdapter(MoreAppsActivity.this, beanMoreAppList);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);
                    // Dismissed here only after every row has been parsed, stored and bound.
                    mProgressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intenetAccess = true;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog closes, and the list keeps its previous content.
                mProgressDialog.dismiss();
                intenetAccess = false;
            }
        });
        try{
            // The request runs asynchronously and Volley delivers its callbacks later on the main
            // thread, after this method has returned.
            reQueue.add(request);
        }catch (Exception e){
        }

        return intenetAccess;
    }

    @Override
    public void onClick(View v) {

        if (v.getId()==R.id.startBTN){
            Intent intent = new Intent(MoreAppsActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter sets this flag when the user leaves to open or install a listed app, and
        // reloading on return refreshes each row's Open or Install state. The flag is cleared
        // first so later resumes don't reload.
        if (AppConstants.bool_more_app_for_resume) {
            AppConstants.bool_more_app_for_resume = false;
            if (AppConstants.checkInternetConnection(MoreAppsActivity.this)){
                SendRequest();
            } else if (new DatabaseHandler(MoreAppsActivity.this).getAllMoreApps()!=null && new DatabaseHandler(MoreAppsActivity.this).getAllMoreApps().size()>0){
                mProgressDialog.setMessage("Loading...");
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
                mAdapter = new MoreAppsAdapter(MoreAppsActivity.this, new DatabaseHandler(MoreAppsActivity.this).getAllMoreApps());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
                mProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {

        if (doubleBackToExitPressedOnce) {
            // finishAffinity closes the activities of this task, and System.exit then ends the
            // process.
            finishAffinity();
            System.exit(0);
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Resets the flag after 2000 ms, so two presses more than two seconds apart each only show
        // the toast.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
