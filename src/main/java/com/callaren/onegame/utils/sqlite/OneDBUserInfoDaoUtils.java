/*
 * Performs the same user_info writes as OneDBOrderInfoDaoUtils through its own singleton and
 * OneDBSqliteUtils helper, but insert, delete and update all rethrow SQL errors. query reads every
 * row and returns a JSON array of username/password objects, most recently updated first. Every
 * method opens the writable database for a single call and closes it afterwards.
 */
package com.callaren.onegame.utils.sqlite;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.callaren.oneCore.handle.DialogManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class OneDBUserInfoDaoUtils {
    /**
     * 日志标签
     */
    private static final String TAG = "OneDBUserInfoDaoUtils";
    /**
     * 单例模式
     */
    private static OneDBUserInfoDaoUtils SINGLETON;
    /**
     * 数据库帮助类
     */
    private OneDBSqliteUtils oneDBSqlite;
    /**
     * 双重检查加锁生成唯一一份实例
     */
    public static OneDBUserInfoDaoUtils getInstance(Activity activity) {
        // Only the first Activity is used; later callers get the existing instance whatever they
        // pass in.
        if (SINGLETON == null) {
            // Shares DialogManager's class lock with the other DAO singleton, so their first-time
            // creations run one at a time.
            synchronized (DialogManager.class) {
                if (SINGLETON == null) {
                    SINGLETON = new OneDBUserInfoDaoUtils(activity); }
            }
        }
        return SINGLETON;
    }
    /**
     * 构造函数
     *
     * @param activity 输入Activity对象
     */
    public OneDBUserInfoDaoUtils(Activity activity) {
        oneDBSqlite = new OneDBSqliteUtils(activity);
    }
    /**
     * 插入数据
     *
     * @param username 用户名
     * @param password 密码
     */
    public void insert(String username, String password) {
        long curTimeStampLong = System.currentTimeMillis() / 1000;
        SQLiteDatabase db = null;
        try {
            db = oneDBSqlite.getWritableDatabase();
            String sql = "insert into user_info(username,password,create_time,update_time) values(?,?,?,?)";
            db.execSQL(sql, new Object[]{username, password, curTimeStampLong, curTimeStampLong});
        } catch (SQLException e) {
            // Rethrown to the caller; the finally block still closes the database, for example
            // after a duplicate-username constraint error.
            throw e;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    /**
     * 删除数据
     *
     * @param id 输入要删除的用户名
     */
    public void delete(String id) {
        try {
            SQLiteDatabase db = oneDBSqlite.getWritableDatabase();
            String sql = "delete from user_info where username = ?";
            db.execSQL(sql, new Object[]{id});
            db.close();
        } catch (SQLException e) {
            // Deleting a name that has no row succeeds silently; only real SQL errors reach the
            // caller.
            throw e;
        }
    }
    /**
     * 更新数据
     *
     * @param username 用户名
     * @param password 密码
     */
    public void update(String username, String password) {
        long curTimeStampLong = System.currentTimeMillis() / 1000;
        try {
            SQLiteDatabase db = oneDBSqlite.getWritableDatabase();
            String sql = "UPDATE user_info SET password = ?, update_time = ? WHERE username = ?";
            db.execSQL(sql, new Object[]{password, curTimeStampLong, username});
            db.close();
        } catch (SQLException e) {
            // Zero matching rows is not an error, so an unknown username returns normally without
            // creating anything.
            throw e;
        }
    }
    /**
     * 用户表中插入或更新数据
     *
     * @param username 用户名
     * @param password 密码
     */
    public void insertOrUpdate(String username, String password) {
        // Opening happens before the try, so an open failure is thrown directly and there is no
        // cursor or database to close.
        SQLiteDatabase db = oneDBSqlite.getWritableDatabase();
        Cursor cursor = null;
        try {
            long curTimeStampLong = System.currentTimeMillis() / 1000;
            cursor = db.query("user_info", new String[]{"username"}, "username = ?", new String[]{username}, null, null, null);
            // One lookup by the unique username picks the branch: an existing row keeps its
            // create_time and only gets a new password and update_time.
            if (cursor.moveToFirst()) {
                //直接更新
                ContentValues contentValues = new ContentValues();
                contentValues.put("password", password);
                contentValues.put("update_time", curTimeStampLong);
                db.update("user_info", contentValues, "username = ?", new String[]{username});
            } else {
                //先插入
                ContentValues contentValues = new ContentValues();
                contentValues.put("username", username);
                contentValues.put("password", password);
                contentValues.put("create_time", curTimeStampLong);
                contentValues.put("update_time", curTimeStampLong);
                // A new row gets the same second in create_time and update_time; insert signals
                // failure by returning -1, not by throwing.
                db.insert("user_info", null, contentValues);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }
    /**
     * 查询出所有的数据
     *
     * @return 结果
     */
    public String query() {
        try {
            SQLiteDatabase db = oneDBSqlite.getWritableDatabase();
            // Sorting by update_time descending puts the most recently saved or updated account
            // first.
            String sql = "SELECT username, password FROM user_info ORDER BY update_time DESC";
            Cursor cursor = db.rawQuery(sql, null);
            JSONArray jsonArray = new JSONArray();
            // An empty table never enters the loop, so the result is "[]".
            while (cursor.moveToNext()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("username", cursor.getString(cursor.getColumnIndex("username")));
                // org.json's put removes the key when the value is null, so a row with a null
                // password produces an object with only a username.
                jsonObject.put("password", cursor.getString(cursor.getColumnIndex("password")));
                jsonArray.put(jsonObject);
            }
            cursor.close();
            db.close();
            // For example, one stored row gives [{"username":"a","password":"b"}].
            return jsonArray.toString();
        } catch (Exception e) {
            // Any failure, including a JSON or open error, returns "[]", which looks the same as
            // an empty table.
            return new JSONArray().toString();
        }
    }
}
