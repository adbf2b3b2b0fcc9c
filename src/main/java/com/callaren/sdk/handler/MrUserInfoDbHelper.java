/*
 * Keeps saved accounts and game roles in two SQLite tables of one local database. Accounts are
 * keyed by uid and roles by roleid, and each role row holds the uid it belongs to.
 * insertAccountInfo and insertRoleEntity first look the key up and switch to the matching update
 * method when a row exists, so they either add or refresh a row. Role lookups go either straight
 * by uid or by username, which first resolves the uid in the account table and then calls the uid
 * lookup.
 */
package com.callaren.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.entity.MrRoleEntity;

import java.util.ArrayList;
import java.util.List;

public class MrUserInfoDbHelper extends SQLiteOpenHelper {


    public static final String DATABASE_NAME = "R2USERINFOS.db";
    public static final int DATABASE_VERSION = 1;

    private static final String ACCOUNT_INFO_TABLE_NAME = "R2_ACCOUNT_INFO_TABLE";
    private static final String ACC_INFO_COLUMN_NAME_UID = "uid";
    private static final String ACC_INFO_COLUMN_NAME_USERNAME = "username";
    private static final String ACC_INFO_COLUMN_NAME_PHONE = "phone";
    private static final String ACC_INFO_COLUMN_NAME_PASSWORD = "password";
    /**
     * uid is the primary key, so there is at most one row per account; no insert or update here
     * writes the phone column, so it stays NULL, though getAllAccountInfo reads it.
     */
    private static final String SQL_CREATE_ACCOUNT_ENTRIES =
            "CREATE TABLE IF NOT EXISTS " + ACCOUNT_INFO_TABLE_NAME + " (" +
                    ACC_INFO_COLUMN_NAME_UID + " TEXT PRIMARY KEY NOT NULL," +
                    ACC_INFO_COLUMN_NAME_USERNAME + " TEXT," +
                    ACC_INFO_COLUMN_NAME_PHONE + " TEXT," +
                    ACC_INFO_COLUMN_NAME_PASSWORD + " TEXT)";

    private static final String ROLE_INFO_TABLE_NAME = "R2_ROLE_INFO_TABLE";
    private static final String ROLE_INFO_COLUMN_NAME_ROLEID = "roleid";
    private static final String ROLE_INFO_COLUMN_NAME_ROLENAME = "roleName";
    private static final String ROLE_INFO_COLUMN_NAME_ROLELEVER = "roleLevel";
    private static final String ROLE_INFO_COLUMN_NAME_SERVERID = "serverId";
    private static final String ROLE_INFO_COLUMN_NAME_VIPLEVEL = "vipLevel";
    private static final String ROLE_INFO_COLUMN_NAME_TYPE = "type";
    private static final String ROLE_INFO_COLUMN_NAME_USERID = "uid";
    /**
     * roleid is the key across all users, so storing a roleid that already exists goes through the
     * update path and keeps the uid from the first insert.
     */
    private static final String SQL_CREATE_ROLE_ENTRIES =
            "CREATE TABLE IF NOT EXISTS " + ROLE_INFO_TABLE_NAME + " (" +
                    ROLE_INFO_COLUMN_NAME_ROLEID + " TEXT PRIMARY KEY NOT NULL," +
                    ROLE_INFO_COLUMN_NAME_ROLENAME + " TEXT," +
                    ROLE_INFO_COLUMN_NAME_ROLELEVER + " TEXT," +
                    ROLE_INFO_COLUMN_NAME_SERVERID + " TEXT," +
                    ROLE_INFO_COLUMN_NAME_VIPLEVEL + " TEXT," +
                    ROLE_INFO_COLUMN_NAME_TYPE + " TEXT," +
                    ROLE_INFO_COLUMN_NAME_USERID + " TEXT)";


    public MrUserInfoDbHelper(Context context) {
        // 参数1:上下文参数
        // 参数2:数据库的名称
        // 参数3:一个可选的游标工厂(通常是 Null)
        // 参数4:一个整数值，用来表示数据库版本号码
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both statements use IF NOT EXISTS, so running them against a file that already has
        // either table does not fail.
        db.execSQL(SQL_CREATE_ACCOUNT_ENTRIES);
        db.execSQL(SQL_CREATE_ROLE_ENTRIES);
    }

    /**
     * Empty; with DATABASE_VERSION at 1 it does not run, and a higher version would not change
     * either table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Only roleName and serverId are overwritten; roleLevel, vipLevel, type and uid keep the
     * values from the first insert. Returns false when no row has this roleid.
     */
    public boolean updateRoleEntity(MrRoleEntity entity) {
        SQLiteDatabase db = this.getWritableDatabase();
        String condition = ROLE_INFO_COLUMN_NAME_ROLEID + " = ?";
        String[] conditionArgs = {entity.getRoleid()};
        ContentValues values = new ContentValues();
        values.put(ROLE_INFO_COLUMN_NAME_ROLENAME, entity.getRoleName());
        values.put(ROLE_INFO_COLUMN_NAME_SERVERID, entity.getServerId());
        int sqlResult = db.update(ROLE_INFO_TABLE_NAME, values, condition, conditionArgs);
        OneLogger.d("OneSdk", sqlResult > 0 ? "update role entity success" : "update role entity failed", "safe");
        return sqlResult > 0;
    }

    /**
     * 存储user信息
     *
     * @param entity 用户数据类
     */
    public boolean insertAccountInfo(AccountInfoEntity entity) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();

        //查询是否存在
        Cursor cursor = db.query(ACCOUNT_INFO_TABLE_NAME, null, ACC_INFO_COLUMN_NAME_UID + " = ?", new String[]{entity.getUid()}, null, null, null);
        // moveToFirst is true only if some row has this uid; the cursor is closed before any
        // write.
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if (exists) {
            return updateAccountInfo(entity);
        }

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // Only uid, username and password are put; phone is left out, so a new row stores NULL
        // there.
        values.put(ACC_INFO_COLUMN_NAME_UID, entity.getUid());
        values.put(ACC_INFO_COLUMN_NAME_USERNAME, entity.getUsername());
        values.put(ACC_INFO_COLUMN_NAME_PASSWORD, entity.getPassword());

        // Insert the new row, returning the primary key value of the new row
        boolean sqlResult = db.insert(ACCOUNT_INFO_TABLE_NAME, null, values) != -1;
        OneLogger.d("OneSdk", sqlResult ? "insert account entity success" : "insert account entity failed", "safe");
        return sqlResult;
    }

    /**
     * 存储角色信息
     *
     * @param entity 角色数据类
     */
    public boolean insertRoleEntity(MrRoleEntity entity) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();

        //查询是否存在
        Cursor cursor = db.query(ROLE_INFO_TABLE_NAME, null, ROLE_INFO_COLUMN_NAME_ROLEID + " = ?", new String[]{entity.getRoleid()}, null, null, null);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        // An existing roleid goes to updateRoleEntity, so the level, VIP level, type and uid
        // passed now are not stored.
        if (exists) {
            return updateRoleEntity(entity);
        }

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(ROLE_INFO_COLUMN_NAME_ROLEID, entity.getRoleid());
        values.put(ROLE_INFO_COLUMN_NAME_ROLENAME, entity.getRoleName());
        values.put(ROLE_INFO_COLUMN_NAME_ROLELEVER, entity.getRoleLevel());
        values.put(ROLE_INFO_COLUMN_NAME_SERVERID, entity.getServerId());
        values.put(ROLE_INFO_COLUMN_NAME_VIPLEVEL, entity.getVipLevel());
        values.put(ROLE_INFO_COLUMN_NAME_TYPE, entity.getType());
        values.put(ROLE_INFO_COLUMN_NAME_USERID, entity.getUserid());

        // Insert the new row, returning the primary key value of the new row
        boolean sqlResult = db.insert(ROLE_INFO_TABLE_NAME, null, values) != -1;
        OneLogger.d("OneSdk", sqlResult ? "insert role entity success" : "insert role entity failed", "safe");
        return sqlResult;
    }

    /**
     * Overwrites username and password in the row with this uid; a getter that returns null writes
     * NULL. Returns false when no row has the uid.
     */
    public boolean updateAccountInfo(AccountInfoEntity entity) {
        SQLiteDatabase db = this.getWritableDatabase();
        String condition = ACC_INFO_COLUMN_NAME_UID + " = ?";
        String[] conditionArgs = {entity.getUid()};
        ContentValues values = new ContentValues();
        values.put(ACC_INFO_COLUMN_NAME_USERNAME, entity.getUsername());
        values.put(ACC_INFO_COLUMN_NAME_PASSWORD, entity.getPassword());
        int sqlResult = db.update(ACCOUNT_INFO_TABLE_NAME, values, condition, conditionArgs);
        OneLogger.d("OneSdk", sqlResult > 0 ? "update account entity success" : "update account entity failed", "safe");
        return sqlResult > 0;
    }

    /**
     * 通过uid查询角色列表
     */
    public List<MrRoleEntity> getUserRoleEntities(String userid) {
        List<MrRoleEntity> results = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();//读

        String selection = ROLE_INFO_COLUMN_NAME_USERID + " = ?";
        String[] selectionArgs = {userid};

        Cursor cursor = db.query(ROLE_INFO_TABLE_NAME,
                null,
                selection,
                selectionArgs,
                null,
                null,
                null);

        // Only roleid, roleName and serverId are copied into each entity; with no matching rows
        // the list comes back empty.
        while (cursor.moveToNext()) {
            MrRoleEntity roleEntity = new MrRoleEntity();
            String roleId = cursor.getString(cursor.getColumnIndex(ROLE_INFO_COLUMN_NAME_ROLEID));
            String roleName = cursor.getString(cursor.getColumnIndex(ROLE_INFO_COLUMN_NAME_ROLENAME));
            String serverId = cursor.getString(cursor.getColumnIndex(ROLE_INFO_COLUMN_NAME_SERVERID));
            roleEntity.setRoleid(roleId);
            roleEntity.setRoleName(roleName);
            roleEntity.setServerId(serverId);
            results.add(roleEntity);
        }
        cursor.close();
        return results;
    }

    /**
     * 通过用户名查询角色列表
     */
    public List<MrRoleEntity> getUserRoleEntitiesByUsername(String username) {
        List<MrRoleEntity> results = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();//读

        String selection = ACC_INFO_COLUMN_NAME_USERNAME + " = ?";
        String[] selectionArgs = {username};

        Cursor cursor = db.query(ACCOUNT_INFO_TABLE_NAME,
                null,
                selection,
                selectionArgs,
                null,
                null,
                null);

        // username is not unique, so when several accounts share it only the first row the query
        // returns supplies the uid; two rows named "a" with uids u1 and u2 give only the roles of
        // whichever row comes first.
        String uid = "";
        if (cursor.moveToFirst()) {
            uid = cursor.getString(cursor.getColumnIndex(ACC_INFO_COLUMN_NAME_UID));
        }
        cursor.close();
        // TextUtils.isEmpty is true for both null and "", so no matching account, or a stored
        // empty uid, returns the empty list.
        if (!TextUtils.isEmpty(uid)) {
            return getUserRoleEntities(uid);
        }
        return results;
    }

    /**
     * 查询所有账号信息
     */
    public List<AccountInfoEntity> getAllAccountInfo() {
        List<AccountInfoEntity> results = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();//读
        Cursor cursor = db.query(ACCOUNT_INFO_TABLE_NAME, null, null, null, null, null, null);
        // Every account row is read, including the phone column, which AccountInfoEntity stores
        // but has no getter for.
        while (cursor.moveToNext()) {
            String uid = cursor.getString(cursor.getColumnIndex(ACC_INFO_COLUMN_NAME_UID));
            String username = cursor.getString(cursor.getColumnIndex(ACC_INFO_COLUMN_NAME_USERNAME));
            String phone = cursor.getString(cursor.getColumnIndex(ACC_INFO_COLUMN_NAME_PHONE));
            String password = cursor.getString(cursor.getColumnIndex(ACC_INFO_COLUMN_NAME_PASSWORD));
            results.add(new AccountInfoEntity(uid, username, phone, password));
        }
        cursor.close();
        return results;
    }

    /**
     * 根据uid删除账号信息
     */
    public boolean deleteAccountInfo(AccountInfoEntity entity) {
        // Removes only the account row; role rows that carry this uid stay in the role table.
        SQLiteDatabase db = this.getWritableDatabase();
        // Define 'where' part of query.
        String condition = ACC_INFO_COLUMN_NAME_UID + " = ?";
        // Specify arguments in placeholder order.
        String[] conditionArgs = {entity.getUid()};
        // Issue SQL statement.
        int sqlResult = db.delete(ACCOUNT_INFO_TABLE_NAME, condition, conditionArgs);
        OneLogger.d("OneSdk", sqlResult != 0 ? "delete account entity success" : "delete account entity failed", "safe");
        return sqlResult != 0;
    }

    /**
     * Value holder for one account row; its fields are set only through the constructor.
     */
    public static class AccountInfoEntity {

        public AccountInfoEntity(String uid, String username, String phone, String password) {
            this.uid = uid;
            this.username = username;
            this.phone = phone;
            this.password = password;
        }

        private String uid;
        private String username;
        private String phone;
        private String password;

        public String getPassword() {
            return password;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

    }

}
