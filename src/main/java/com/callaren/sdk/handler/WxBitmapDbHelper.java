/*
 * Caches a bitmap string per uid in a local SQLite table together with the time it was saved.
 * saveBitmap adds a row stamped with the current time in milliseconds, and getBitmap returns a
 * stored string for the uid only if it is less than a day old, otherwise null.
 */
package com.callaren.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callaren.oneCore.utils.OneLogger;

public class WxBitmapDbHelper extends SQLiteOpenHelper {
    public WxBitmapDbHelper(Context context) {
        super(context, "R2WXBITMAP.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so SQLite assigns it when saveBitmap leaves it out.
        String sql = "CREATE TABLE R2_WX_BITMAP_TABLE (id INTEGER PRIMARY KEY,uid TEXT,time INTEGER,bitmap TEXT)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }

    // Returns the last stored bitmap for the uid that is younger than one day.
    public String getBitmap(String uid) {
        String bitmap = null;
        SQLiteDatabase db = getReadableDatabase();
        String condition = "uid=?";
        String[] conditionValue = {uid};
        Cursor cursor = db.query("R2_WX_BITMAP_TABLE", null, condition, conditionValue, null, null, null);
        // Rows come without ORDER BY, so the string kept is the last fresh one in cursor order;
        // the limit is 86,400,000 ms, so a row saved two hours ago (7,200,000 ms) qualifies.
        while (cursor.moveToNext()) {
            long timeMills = cursor.getLong(cursor.getColumnIndex("time"));
            if ((System.currentTimeMillis() - timeMills) < 24 * 60 * 60 * 1000) {
                bitmap = cursor.getString(cursor.getColumnIndex("bitmap"));
            }
        }
        cursor.close();
        return bitmap;
    }

    public boolean saveBitmap(String uid, String bitmapStr) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("uid", uid);
        contentValues.put("time", System.currentTimeMillis());
        contentValues.put("bitmap", bitmapStr);
        // With no id and no unique uid column, replace inserts a new row on every call instead of
        // overwriting the uid's old one; it returns -1 on failure.
        long i = db.replace("R2_WX_BITMAP_TABLE", null, contentValues);
        boolean b = i != -1;
        OneLogger.d("OneSdk", b ? "insert Wx bitmap to DB success" : "insert Wx bitmap to DB failed", "safe");
        return b;
    }
}
