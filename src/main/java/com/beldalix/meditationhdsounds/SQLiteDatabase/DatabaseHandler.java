/*
 * Keeps a list of apps (app id, title, image link) in a local SQLite table and reads it back, and
 * also creates a favorites table with word id and title columns. SQLiteOpenHelper runs onCreate
 * the first time the database is opened and onUpgrade when the version number rises. addMoreApps
 * inserts one row per call, getAllMoreApps turns every row into a BeanMoreApp in column order, and
 * deleteMoreApps empties the table.
 */
package com.beldalix.meditationhdsounds.SQLiteDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldalix.meditationhdsounds.BeanClass.BeanMoreApp;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops both tables with all
     * their rows and then rebuilds them empty.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "moreAppsManager";

    private static final String TABLE_MOREAPPS = "moreapps";
    private static final String TABLE_FAVORITES = "my_favorites";

    private static final String KEY_ID = "id";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_IMAGE_LINK = "image_link";

    private static final String KEY_FAV_ID = "fav_id";
    private static final String KEY_FAV_TITLE = "fav_title";

    private static final String KEY_WORD_ID = "fav_word_id";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns come in the order id, app_id, title, image_link, and getAllMoreApps reads them
        // by index 0 to 3, so this order must stay in step with that method.
        String CREATE_MOREAPPS = "CREATE TABLE " + TABLE_MOREAPPS + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + KEY_APP_ID + " TEXT,"
                + KEY_TITLE + " TEXT," + KEY_IMAGE_LINK + " TEXT" + ")";
        db.execSQL(CREATE_MOREAPPS);

        String CREATE_FAVORITES = "CREATE TABLE " + TABLE_FAVORITES + "(" + KEY_FAV_ID
                + " INTEGER PRIMARY KEY," + KEY_WORD_ID + " TEXT,"
                + KEY_FAV_TITLE + " TEXT" + ")";
        db.execSQL(CREATE_FAVORITES);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MOREAPPS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);

        // Create tables again
        onCreate(db);
    }

    public void addMoreApps(BeanMoreApp beanMoreApp) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id column is left out, so SQLite assigns the INTEGER PRIMARY KEY itself, for example
        // 1 and then 2 on an empty table.
        values.put(KEY_APP_ID, beanMoreApp.getApp_id());
        values.put(KEY_TITLE, beanMoreApp.getTitle());
        values.put(KEY_IMAGE_LINK, beanMoreApp.getImg_link());

        // Inserting Row
        db.insert(TABLE_MOREAPPS, null, values);
        // The connection is closed after each insert, and the next getWritableDatabase call opens
        // it again.
        db.close(); // Closing database connection
    }

    public List<BeanMoreApp> getAllMoreApps() {
        List<BeanMoreApp> list = new ArrayList<BeanMoreApp>();
        String selectQuery = "SELECT  * FROM " + TABLE_MOREAPPS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // On an empty table moveToFirst returns false, so the loop is skipped and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                BeanMoreApp moreApps = new BeanMoreApp();
                // Column 0 is the integer key, so parsing its text form gives back the same
                // number.
                moreApps.set_id(Integer.parseInt(cursor.getString(0)));
                moreApps.setApp_id(cursor.getString(1));
                moreApps.setTitle(cursor.getString(2));
                moreApps.setImg_link(cursor.getString(3));
                // Adding app to list
                list.add(moreApps);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public void deleteMoreApps() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table, so with no rows left, new ids start again from 1.
        db.execSQL("DELETE FROM " + TABLE_MOREAPPS);
        db.close();
    }


}
