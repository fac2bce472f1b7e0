/*
 * Keeps one row per downloaded section in the section table. addSection stores the section id, its
 * course id and the whole section serialised by Gson as JSON. getDownloadedIds lists the section
 * ids stored under one course, and removeSection deletes a row by section id. Lookups by course
 * use the course_id column, never the JSON.
 */
package shared.modules.library.download.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torlavex.library.room.entity.ChapterBean;

import app.edu.base.core.util.GsonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded sections of the courses; each is kept whole, as the chapter list sent it. Called
 * off the main thread.
 */
public class DownloadManager {

    private final SQLiteOpenHelper database;

    public DownloadManager(SQLiteOpenHelper database) {
        this.database = database;
    }

    /** Keeps the section, which carries its course id, as downloaded. */
    public void addSection(ChapterBean.SectionBean section) {
        ContentValues values = new ContentValues();
        values.put("section_id", section.getId());
        values.put("course_id", section.getCourseId());
        values.put("section", GsonHolder.getInstance().getGson().toJson(section));
        // Adding the same section id again replaces the earlier row, so the stored JSON is the one
        // saved last.
        database.getWritableDatabase().insertWithOnConflict("section", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<String> getDownloadedIds(String courseId) {
        List<String> ids = new ArrayList<>();
        try (Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT section_id FROM section WHERE course_id = ?", new String[]{courseId})) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        // Gives an empty list, never null, when the course has no downloaded sections.
        return ids;
    }

    public void removeSection(ChapterBean.SectionBean section) {
        // Only the section's id is read from the bean. Removing an id that is not stored deletes
        // nothing.
        database.getWritableDatabase().delete("section", "section_id = ?", new String[]{section.getId()});
    }
}
