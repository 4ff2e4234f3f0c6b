/*
 * Fetches the sheet through the launcher screen with the same helpers MoreAppsActivityTest uses.
 * It then prints the toolbar title, each laid-out row's app name with its Open or Install label,
 * and the labels of the two buttons.
 */
package com.beldalix.meditationhdsounds.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldalix.meditationhdsounds.R;
import com.beldalix.meditationhdsounds.Util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import sheetstub.SheetServer;

/**
 * Starts the app in its host, Robolectric, with the sheet stand-in serving stubs/sheet.tsv, and
 * prints what the launcher screen shows. Not a test: surefire runs it only when named, as the
 * README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SheetServer sheet = new SheetServer(Paths.get("stubs/sheet.tsv"));
        AppConstants.sheet_url = sheet.url("Sheet1!A2:C");
        MoreAppsActivity screen = (MoreAppsActivity) MoreAppsActivityTest.launch().get();
        MoreAppsActivityTest.waitFor(() -> screen.intenetAccess);
        // The rows are already in the list once intenetAccess is true, so the server can stop
        // before printing.
        sheet.stop();

        System.out.println("== " + screen.getSupportActionBar().getTitle() + " ==");
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Only rows the RecyclerView has laid out as children are printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View open = row.findViewById(R.id.ll_open);
            // An installed app's label is the first child of the visible Open layout; otherwise
            // the Install text is used.
            TextView label = open.getVisibility() == View.VISIBLE
                    ? (TextView) ((android.view.ViewGroup) open).getChildAt(0)
                    : (TextView) row.findViewById(R.id.tv_install_name);
            System.out.println(((TextView) row.findViewById(R.id.tv_app_name)).getText() + "  [" + label.getText() + "]");
        }
        // The start button is printed by its content description.
        System.out.println("[" + screen.findViewById(R.id.startBTN).getContentDescription() + "]");
        System.out.println("[" + ((TextView) screen.findViewById(R.id.moreAppsBTN)).getText() + "]");
    }
}
