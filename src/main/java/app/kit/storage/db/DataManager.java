/*
 * Opens college.db at version 1 as a single helper per application context, with one TabCache
 * sharing this helper.
 */
package app.kit.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.kit.storage.db.dao.TabCache;

/**
 * The app's local database, one per application, and the caches kept in it.
 */
public class DataManager extends SQLiteOpenHelper {

    private static DataManager instance;

    private final Context context;
    private final TabCache tabCache;

    private DataManager(Context context) {
        super(context, "college.db", null, 1);
        this.context = context;
        tabCache = new TabCache(this);
    }

    public static synchronized DataManager getInstance(Context context) {
        // Only the application context is stored, so the singleton never holds onto an Activity.
        Context app = context.getApplicationContext();
        // If a different application context is passed, the instance is replaced with a new
        // helper.
        if (instance == null || instance.context != app) {
            instance = new DataManager(app);
        }
        return instance;
    }

    public TabCache getTabCache() {
        return tabCache;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates func_tab when the database file is first created.
        TabCache.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
