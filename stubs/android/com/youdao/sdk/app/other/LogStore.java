/* Stand-in for the Youdao SDK, written from the app's calls (BatchLogUploader): the queue of log lines waiting for upload, a table in the given SQLite database. */
package com.youdao.sdk.app.other;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class LogStore {
    private static final String TABLE = "youdao_logs";
    private final SQLiteDatabase db;

    public LogStore(SQLiteDatabase db) {
        this.db = db;
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL)");
    }

    /** The new row's id, or -1. */
    public long insertLog(String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        return db.insert(TABLE, null, values);
    }

    public int getLogCount() {
        return (int) DatabaseUtils.queryNumEntries(db, TABLE);
    }

    /** The largest id, 0 when empty. */
    public long getLatestLogId() {
        return DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(id), 0) FROM " + TABLE, null);
    }

    /** Column 0: the contents of the logs with id <= maxId, in id order. */
    public Cursor queryLogs(long maxId) {
        return db.query(TABLE, new String[]{"content"}, "id <= ?", new String[]{String.valueOf(maxId)}, null, null, "id");
    }

    public void deleteLogs(long maxId) {
        db.delete(TABLE, "id <= ?", new String[]{String.valueOf(maxId)});
    }

    public void close() {
        db.close();
    }
}
