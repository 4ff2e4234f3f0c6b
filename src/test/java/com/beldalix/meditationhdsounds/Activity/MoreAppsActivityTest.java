/*
 * Tests the launcher screen, MoreAppsActivity. Online it lists other apps from a spreadsheet
 * fetched with Volley and cached in DatabaseHandler; offline it lists that cache. Every test
 * points AppConstants.sheet_url at a local SheetServer reading stubs/sheet.tsv and starts the
 * screen through the manifest's launcher intent. Online tests then wait on the main looper until
 * intenetAccess turns true before reading the list. The static resume flag ties the Open and
 * Install clicks to one reload on return.
 */
package com.beldalix.meditationhdsounds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beldalix.meditationhdsounds.Adapter.MoreAppsAdapter;
import com.beldalix.meditationhdsounds.BeanClass.BeanMoreApp;
import com.beldalix.meditationhdsounds.R;
import com.beldalix.meditationhdsounds.SQLiteDatabase.DatabaseHandler;
import com.beldalix.meditationhdsounds.Util.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sheetstub.SheetServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {

    /**
     * This full store link is stored whole as app_id; the install test expects the view intent to
     * carry exactly this string.
     */
    private static final String RAIN = "https://play.google.com/store/apps/details?id=com.example.rainsounds";
    /**
     * Installed with a launcher activity by the tests that need an Open button.
     */
    private static final String OCEAN_PACKAGE = "com.example.oceanwaves";

    private SheetServer sheet;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new server for each test, stopped in tearDown so none outlives its test.
        sheet = new SheetServer(Paths.get("stubs/sheet.tsv"));
        // Selects rows 2 and down in columns A to C; the empty-body test swaps in A9:C.
        AppConstants.sheet_url = sheet.url("Sheet1!A2:C");
        // Static, so a value raised by an Open click in one test would otherwise carry into the
        // next.
        AppConstants.bool_more_app_for_resume = false;
    }

    @After
    public void tearDown() {
        sheet.stop();
    }

    /** Starts the activity that the manifest names as the launcher. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names the launcher activity, and setup runs it through create, start
        // and resume.
        Class<? extends Activity> launcher = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, main).setup();
    }

    /** Runs the main looper, where Volley delivers, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about five seconds. The sleep lets Volley's network
        // thread answer, and idle runs what it posted.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static MoreAppsActivity fetched(ActivityController<? extends Activity> controller) throws InterruptedException {
        MoreAppsActivity activity = (MoreAppsActivity) controller.get();
        // These tests take intenetAccess turning true as the sign the sheet response was handled.
        waitFor(() -> activity.intenetAccess);
        return activity;
    }

    private void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private void cache(String... titles) {
        DatabaseHandler db = new DatabaseHandler(app);
        for (String title : titles) {
            // All rows share the RAIN link and the icon link; only the title tells them apart.
            db.addMoreApps(new BeanMoreApp(0, RAIN, title, "http://localhost/icon.png"));
        }
    }

    private List<String> cachedTitles() {
        List<String> titles = new ArrayList<>();
        // Titles come in getAllMoreApps order, which the tests compare with insertion and sheet
        // order.
        for (BeanMoreApp row : new DatabaseHandler(app).getAllMoreApps()) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    private static View row(MoreAppsActivity activity, int position) {
        // A position that is not laid out gives a null holder; the tests use only rows 0 and 1.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(MoreAppsActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tv_app_name)).getText().toString();
    }

    private void installWithLauncher(String packageName) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter gives the package a launch intent, and with it the package's row
        // shows Open instead of Install.
        packages.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void launcherScreenHoldsItsControls() throws Exception {
        Activity activity = launch().get();

        assertTrue(activity instanceof MoreAppsActivity);
        assertNotNull(activity.findViewById(R.id.toolbar));
        assertNotNull(activity.findViewById(R.id.recycler_view));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startBTN).getVisibility());
        assertEquals("More Apps", ((TextView) activity.findViewById(R.id.moreAppsBTN)).getText().toString());
        // Robolectric starts online, so the banner view is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void onlineTheSheetReplacesTheCacheAndListsEachAppWithOpenOrInstall() throws Exception {
        cache("Old App");
        installWithLauncher(OCEAN_PACKAGE);

        MoreAppsActivity activity = fetched(launch());

        // The three sheet rows replace Old App, in sheet order.
        assertEquals(List.of("Rain Sounds", "Ocean Waves", "White Noise"), cachedTitles());
        assertEquals(3, activity.mAdapter.getItemCount());
        assertEquals("Ocean Waves", title(activity, 1));
        assertNotNull(((android.widget.ImageView) row(activity, 0).findViewById(R.id.iv_app_name)).getDrawable());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.ll_install).getVisibility());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.ll_open).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.ll_open).getVisibility());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.ll_install).getVisibility());

        // Holders made ahead of binding, as the list's pool makes them, each keep their own label.
        MoreAppsAdapter.MyViewHolder ocean = activity.mAdapter.createViewHolder(activity.recyclerView, 0);
        // ocean is created first but bound last, so rain still reading Install shows that a later
        // bind leaves an earlier holder's label alone.
        MoreAppsAdapter.MyViewHolder rain = activity.mAdapter.createViewHolder(activity.recyclerView, 0);
        activity.mAdapter.bindViewHolder(rain, 0);
        activity.mAdapter.bindViewHolder(ocean, 1);
        assertEquals("Install", ((TextView) rain.itemView.findViewById(R.id.tv_install_name)).getText().toString());
    }

    @Test
    public void aBodyWithoutValuesKeepsTheOldCache() throws Exception {
        cache("Old App");
        AppConstants.sheet_url = sheet.url("Sheet1!A9:C");

        MoreAppsActivity activity = fetched(launch());

        assertEquals(List.of("Old App"), cachedTitles());
        // No adapter is made from a body without values, and the cache stays as it was.
        assertNull(activity.mAdapter);
    }

    @Test
    public void offlineTheCachedRowsAreListedAndAnEmptyCacheLeavesTheListBlank() throws Exception {
        goOffline();
        MoreAppsActivity empty = (MoreAppsActivity) launch().get();
        // Offline with nothing cached, the list gets no adapter.
        assertNull(empty.recyclerView.getAdapter());
        assertEquals(View.GONE, empty.findViewById(R.id.adView).getVisibility());

        cache("Cached One", "Cached Two");
        MoreAppsActivity activity = (MoreAppsActivity) launch().get();
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        // Cached rows come back in the order they were added.
        assertEquals("Cached Two", title(activity, 1));
    }

    @Test
    public void installOpensTheWholeLinkAndTheListReloadsOnceOnReturn() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        MoreAppsActivity activity = fetched(controller);
        MoreAppsAdapter first = activity.mAdapter;

        row(activity, 0).findViewById(R.id.ll_install).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(RAIN, store.getDataString());
        // Lowered by hand so the wait below sees the reload after return, not the first fetch.
        activity.intenetAccess = false;
        // Leaving for the store and coming back.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> activity.intenetAccess);
        assertNotSame(first, activity.mAdapter);
        // The reload clears the flag, so the plain pause and resume below keep the same adapter.
        assertFalse(AppConstants.bool_more_app_for_resume);

        MoreAppsAdapter reloaded = activity.mAdapter;
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(reloaded, activity.mAdapter);
    }

    @Test
    public void openStartsTheInstalledApp() throws Exception {
        installWithLauncher(OCEAN_PACKAGE);
        MoreAppsActivity activity = fetched(launch());

        row(activity, 1).findViewById(R.id.ll_open).performClick();

        assertEquals(OCEAN_PACKAGE, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // Open raises the flag that asks for one reload on return.
        assertTrue(AppConstants.bool_more_app_for_resume);
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() throws Exception {
        Activity activity = launch().get();

        activity.findViewById(R.id.moreAppsBTN).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(AppConstants.developer_id_link, page.getDataString());
    }

    @Test
    public void oneBackOnlyWarnsAndTheWarningWearsOffAfterTwoSeconds() throws Exception {
        Activity activity = launch().get();

        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // After two seconds the first press has worn off, so the second back warns again instead
        // of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }
}
