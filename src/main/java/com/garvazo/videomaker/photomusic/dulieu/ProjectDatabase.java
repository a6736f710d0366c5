/*
 * Stores saved projects in one SQLite table keyed by project id, turning ProjectEntry objects into
 * rows and rows back into ProjectEntry objects. The photo list is stored as a JSON array string so
 * a single column can hold it. open must be called before insertProject, getAllProjects or
 * deleteProject, since all three use the handle it stores. close comes from SQLiteOpenHelper.
 */
package com.garvazo.videomaker.photomusic.dulieu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The saved projects, one row each in the SQLite file the caller names. The photo paths are kept
 * as a JSON array, in order.
 */
public class ProjectDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "projects";
    private SQLiteDatabase database;

    public ProjectDatabase(Context context, String name) {
        // Schema version 1. onCreate builds the table the first time the file is opened.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, image_paths TEXT NOT NULL, "
                + "audio_path TEXT, settings TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() throws SQLException {
        database = getWritableDatabase();
    }

    public void insertProject(ProjectEntry entry) {
        ContentValues values = new ContentValues();
        values.put("id", entry.getId());
        values.put("image_paths", new JSONArray(entry.getImagePaths()).toString());
        values.put("audio_path", entry.getAudioPath());
        values.put("settings", entry.getSettings());
        // insertOrThrow raises an SQLException when a row with the same id already exists, since
        // id is the primary key.
        database.insertOrThrow(TABLE, null, values);
    }

    /** All projects, the newest first. */
    public ArrayList<ProjectEntry> getAllProjects() {
        ArrayList<ProjectEntry> projects = new ArrayList<>();
        Cursor cursor = database.query(TABLE, new String[]{"id", "image_paths", "audio_path", "settings"},
                null, null, null, null, "CAST(id AS INTEGER) DESC");
        try {
            while (cursor.moveToNext()) {
                ArrayList<String> paths = new ArrayList<>();
                JSONArray array = new JSONArray(cursor.getString(1));
                for (int i = 0; i < array.length(); i++) {
                    paths.add(array.getString(i));
                }
                projects.add(new ProjectEntry(cursor.getString(0), paths, cursor.getString(2), cursor.getString(3)));
            }
        } catch (JSONException e) {
            // A malformed photo list stops the whole read, and the cursor is still closed in
            // finally.
            throw new SQLException("Bad photo list in " + TABLE, e);
        } finally {
            cursor.close();
        }
        return projects;
    }

    public void deleteProject(String id) {
        database.delete(TABLE, "id = ?", new String[]{id});
    }
}
