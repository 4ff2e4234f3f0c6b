package com.beldalix.meditationhdsounds.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Values shared by the screens.
 */
public class AppConstants {

    /**
     * The developer's store page, opened by the More Apps control.
     */
    public static final String developer_id_link = "https://play.google.com/store/apps/developer?id=Beldalix";

    /**
     * The spreadsheet rows that MoreAppsActivity lists. A run may point it elsewhere before the
     * screen opens.
     */
    public static String sheet_url = "https://sheets.googleapis.com/v4/spreadsheets/YOUR_SPREADSHEET_ID/values/Sheet1!A2:C?majorDimension=ROWS&fields=values&key=YOUR_API_KEY";

    /**
     * Raised by MoreAppsAdapter when the user leaves to open or install an app; MoreAppsActivity
     * clears it in onResume and reloads the list.
     */
    public static boolean bool_more_app_for_resume = false;

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
