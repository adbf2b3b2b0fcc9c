/*
 * Stores payment orders as rows of uid and order number (cno) in a local SQLite table, so they
 * outlast the process until they are removed. insertPayOrder adds a row, deletePayOrder removes
 * rows by cno, and getAllPayOrder reads back every row. MrPayOrderStatusHandler uses these to
 * re-send stored orders and to delete the ones the server has cleared. SQLiteOpenHelper opens the
 * database on first use and runs onCreate when the file is first created.
 */
package com.callaren.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callaren.oneCore.utils.OneLogger;

import java.util.ArrayList;
import java.util.List;

public class MrPayOrderDBHandler extends SQLiteOpenHelper {


    public static final String DATABASE_NAME = "R2PAYORDER.db";
    public static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "R2_PAY_ORDER_TABLE";
    private static final String _ID = "id";
    private static final String COLUMN_NAME_UID = "uid";
    private static final String COLUMN_NAME_CNO = "cno";
    /**
     * The id column is an integer primary key that insertPayOrder never fills, so SQLite assigns
     * it; uid and cno carry no uniqueness rule, so inserting the same cno twice yields two rows.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    _ID + " INTEGER PRIMARY KEY," +
                    COLUMN_NAME_UID + " TEXT," +
                    COLUMN_NAME_CNO + " TEXT)";

    public MrPayOrderDBHandler(Context context) {
        // 参数1:上下文参数
        // 参数2:数据库的名称
        // 参数3:一个可选的游标工厂(通常是 Null)
        // 参数4:一个整数值，用来表示数据库版本号码
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * Empty: while DATABASE_VERSION stays 1 this is not called, and raising the version would run
     * it without changing the table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 存储充值单号
     *
     * @param payOrderEntity 订单数据类
     */
    public boolean insertPayOrder(PayOrderEntity payOrderEntity) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_UID, payOrderEntity.getUid());
        values.put(COLUMN_NAME_CNO, payOrderEntity.getCno());
        // Insert the new row, returning the primary key value of the new row
        boolean sqlResult = db.insert(TABLE_NAME, null, values) != -1;
        // insert returns -1 when the row could not be written, so any other row id counts as
        // success.
        OneLogger.d("OneSdk", sqlResult ? "insert pay order success" : "insert pay order failed", "safe");
        return sqlResult;
    }


    /**
     * 根据cno删除内容
     */
    public boolean deletePayOrder(PayOrderEntity payOrderEntity) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Define 'where' part of query.
        String condition = COLUMN_NAME_CNO + " = ?";
        // Specify arguments in placeholder order.
        String[] conditionArgs = {payOrderEntity.getCno()};
        // Issue SQL statement.
        int sqlResult = db.delete(TABLE_NAME, condition, conditionArgs);
        // delete returns the number of rows removed; every row with a matching cno goes at once,
        // and 0 matches is reported as false.
        OneLogger.d("OneSdk", sqlResult != 0 ? "delete pay order success" : "delete pay order failed", "safe");
        return sqlResult != 0;
    }

    public List<PayOrderEntity> getAllPayOrder() {
        List<PayOrderEntity> results = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // No selection or ordering is given, so all rows come back in SQLite's default order.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                String cno = cursor.getString(cursor.getColumnIndex("cno"));
                results.add(new PayOrderEntity(uid, cno));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a column throws.
            cursor.close();
        }
        return results;
    }

    public static class PayOrderEntity {

        public PayOrderEntity(String uid, String cno) {
            this.uid = uid;
            this.cno = cno;
        }

        private String uid;
        private String cno;

        public String getCno() {
            return cno;
        }

        public String getUid() {
            return uid;
        }
    }
}
