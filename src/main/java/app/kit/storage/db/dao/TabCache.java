/*
 * Keeps FuncTabBean rows in func_tab through the helper it is given. saveTabs overwrites the whole
 * table with a list, recording each entry's index in that list as sort and its own group as
 * menu_group. getTabs reads back one group ordered by sort. Because sort is the index in the full
 * list, the entries of one group keep their relative order even when groups are interleaved.
 */
package app.kit.storage.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torlavex.library.room.entity.FuncTabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home function entries kept on the device, in groups 0 and 1, each in its saved order.
 * Runs on a background thread.
 */
public class TabCache {

    private final SQLiteOpenHelper helper;

    public TabCache(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public static void createTable(SQLiteDatabase db) {
        // There is no key or unique constraint, so duplicate ids are stored as given.
        db.execSQL("CREATE TABLE func_tab (sort INTEGER, menu_group INTEGER, id TEXT, title TEXT, icon TEXT,"
                + " target_type INTEGER, target_position INTEGER, position_id TEXT)");
    }

    public List<FuncTabBean> getTabs(int group) {
        List<FuncTabBean> tabs = new ArrayList<>();
        // Filters on menu_group and orders by sort ascending; try-with-resources closes the cursor
        // even if reading a row throws.
        try (Cursor cursor = helper.getReadableDatabase().query("func_tab", null, "menu_group = ?",
                new String[]{String.valueOf(group)}, null, null, "sort")) {
            while (cursor.moveToNext()) {
                // The group is taken from the argument rather than from a column;
                // getColumnIndexOrThrow throws if a column is missing.
                tabs.add(new FuncTabBean(
                        cursor.getString(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getString(cursor.getColumnIndexOrThrow("icon")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("target_type")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("target_position")),
                        cursor.getString(cursor.getColumnIndexOrThrow("position_id")),
                        group));
            }
        }
        // Empty when the group has no rows.
        return tabs;
    }

    /** Replaces all saved entries with these, in this order. */
    public void saveTabs(List<FuncTabBean> tabs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The delete and all inserts commit together; if anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old rows remain.
        db.beginTransaction();
        try {
            db.delete("func_tab", null, null);
            for (int i = 0; i < tabs.size(); i++) {
                FuncTabBean tab = tabs.get(i);
                ContentValues values = new ContentValues();
                // Example: saving [A group 0, B group 1, C group 0] gives them sort 0, 1 and 2, so
                // getTabs(0) returns A then C.
                values.put("sort", i);
                values.put("menu_group", tab.getGroup());
                values.put("id", tab.getId());
                values.put("title", tab.getTitle());
                values.put("icon", tab.getIcon());
                values.put("target_type", tab.getTargetType());
                values.put("target_position", tab.getTargetPosition());
                values.put("position_id", tab.getPositionId());
                db.insert("func_tab", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
