/*
 * Builds, once per process, a single SQLite helper for the download database and gives that same
 * helper to a DownloadManager and a CourseStore, so both work on one database file. The instance
 * is created lazily from the Application on the first call to from and reused afterwards.
 */
package shared.modules.library.download;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import shared.modules.library.download.dao.CourseStore;
import shared.modules.library.download.dao.DownloadManager;

/**
 * Entry point of the download library: one local database of the courses kept for offline study
 * and their downloaded sections.
 */
public class DownloadProvider {

    private static DownloadProvider instance;

    private final DownloadManager downloadManager;
    private final CourseStore courseStore;

    private DownloadProvider(Context context) {
        SQLiteOpenHelper database = new DownloadDatabase(context);
        downloadManager = new DownloadManager(database);
        courseStore = new CourseStore(database);
    }

    /**
     * Synchronized so that two first callers on different threads cannot build two providers over
     * the same file.
     */
    public static synchronized DownloadProvider from(Application application) {
        if (instance == null) {
            instance = new DownloadProvider(application);
        }
        return instance;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public CourseStore getCourseStore() {
        return courseStore;
    }

    private static class DownloadDatabase extends SQLiteOpenHelper {

        DownloadDatabase(Context context) {
            super(context, "download.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet. course_id is the course key,
            // and each section row names its course through course_id.
            db.execSQL("CREATE TABLE course (course_id TEXT PRIMARY KEY, title TEXT, cover_url TEXT, child_count INTEGER)");
            db.execSQL("CREATE TABLE section (section_id TEXT PRIMARY KEY, course_id TEXT, section TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
