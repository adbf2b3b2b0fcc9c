package com.callaren.onegame.utils.sqlite;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * sqlite数据库的操作,app使用此进行初始化
 */
public class OneDBSqliteUtils extends SQLiteOpenHelper {
    private static final String TAG = "OneDBSqliteUtils";
    /**
     * 数据库名称
     */
    private static final String DBNAME = "oneGameData.db";
    /**
     * 数据库版本,升级数据库时自动调用的方法就是onUpgrade方法
     */
    private static final int DBVERSION = 2;



    /**
     * 构造函数，并执行父类的构造函数生成相应的数据库
     *
     * @param activity
     */
    public OneDBSqliteUtils(Activity activity) {
        super(activity, DBNAME, null, DBVERSION);
    }

    /**
     * Called when the database is created for the first time. This is where the
     * creation of tables and the initial population of the tables should happen.
     *
     * @param sqLiteDatabase The database.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //创建user_info表和order_info表
        String sqlUserInfo = "CREATE TABLE user_info (id integer NOT NULL PRIMARY KEY AUTOINCREMENT, username varchar, password varchar, create_time varchar, update_time varchar, CONSTRAINT username UNIQUE (username COLLATE BINARY ASC))";
        String sqlUserInfo2 = "CREATE TABLE order_info (id integer NOT NULL PRIMARY KEY AUTOINCREMENT, cno text, userid text, status integer, create_time text, update_time TEXT)";
        sqLiteDatabase.execSQL(sqlUserInfo);
        sqLiteDatabase.execSQL(sqlUserInfo2);
    }

    /**
     * Called when the database needs to be upgraded. Version 1 databases
     * get the order_info table.
     *
     * @param sqLiteDatabase The database.
     * @param i              The old database version.
     * @param i1             The new database version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        switch (i) {
            case 1:
                String sqlUserInfo2 = "CREATE TABLE order_info (id integer NOT NULL PRIMARY KEY AUTOINCREMENT, cno text, userid text, status integer, create_time text, update_time TEXT)";
                sqLiteDatabase.execSQL(sqlUserInfo2);
                break;

            case 2:
            default:
                break;
        }
    }

}
