/*
 * Reads and writes one row per course in the course table of the SQLite database that the helper
 * opens. findCourse rebuilds a DBCourseBean from the stored title, cover and child count.
 * saveCourse writes every column. updateCourse rewrites only child_count of a row that already
 * exists. Each call asks the helper for a readable or writable database, so no connection is held
 * between calls.
 */
package shared.modules.library.download.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torlavex.library.room.entity.DBCourseBean;

/**
 * The courses kept for offline study. Called off the main thread.
 */
public class CourseStore {

    private final SQLiteOpenHelper database;

    public CourseStore(SQLiteOpenHelper database) {
        this.database = database;
    }

    /** The stored course, or null. */
    public DBCourseBean findCourse(String courseId) {
        try (Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT title, cover_url, child_count FROM course WHERE course_id = ?", new String[]{courseId})) {
            // No row for the id gives null instead of a bean, so callers have to check the result.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The columns are read by the position they have in the SELECT: 0 is title, 1 is
            // cover_url, 2 is child_count.
            DBCourseBean course = new DBCourseBean(courseId, cursor.getString(0), cursor.getString(1));
            course.setChildCount(cursor.getInt(2));
            return course;
        }
    }

    public void saveCourse(DBCourseBean course) {
        ContentValues values = new ContentValues();
        values.put("course_id", course.getId());
        values.put("title", course.getTitle());
        values.put("cover_url", course.getCoverUrl());
        values.put("child_count", course.getChildCount());
        // CONFLICT_REPLACE means a second save under the same course id overwrites the earlier row
        // instead of failing.
        database.getWritableDatabase().insertWithOnConflict("course", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateCourse(DBCourseBean course) {
        ContentValues values = new ContentValues();
        values.put("child_count", course.getChildCount());
        // No other column is touched. If no row has this id, nothing is updated, so a course must
        // be saved before its count can change.
        database.getWritableDatabase().update("course", values, "course_id = ?", new String[]{course.getId()});
    }
}
