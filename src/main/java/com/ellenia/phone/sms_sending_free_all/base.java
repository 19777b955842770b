package com.ellenia.phone.sms_sending_free_all;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// Класс управления базой данных SQLite
public class base extends SQLiteOpenHelper {

    // Значения констант
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "Sending.db";

    // Первая таблица базы данных - messages
    public static final String TABLE_NAME1 = "messages";
    /**
     * No key column is declared, so the only row identity is SQLite's implicit rowid.
     */
    public static final String NAME1 = "tema";
    public static final String NAME2 = "message";
    // Команда создания таблицы
    private static final String SQL_CREATE_ENTRIES1 = "CREATE TABLE " + TABLE_NAME1 + " (" +
            NAME1 + " VARCHAR(30), " +
            NAME2 + " VARCHAR(1000));";
    private static final String SQL_DELETE_ENTRIES1 =  "DROP TABLE IF EXISTS " + TABLE_NAME1;

    // Вторая таблица базы данных - linear
    public static final String TABLE_NAME2 = "linear";
    /**
     * Plain INTEGER without a uniqueness constraint; linear and date_time both use it, and updates
     * by id touch every matching row.
     */
    public static final String NAME0 = "id";
    public static final String NAME3 = "name_message";
    public static final String NAME4 = "name_contacts";
    public static final String NAME5 = "files";
    public static final String NAME6 = "pods";
    /**
     * SQLite does not enforce VARCHAR lengths, so these sizes limit nothing at the storage level.
     */
    public static final String NAME7 = "time_ras";
    public static final String NAME10 = "time_per";
    public static final String NAME11 = "kol_contacts";
    private static final String SQL_CREATE_ENTRIES2 = "CREATE TABLE " + TABLE_NAME2 + " (" +
            NAME0 + " INTEGER, " +
            NAME3 + " VARCHAR(100), " +
            NAME4 + " VARCHAR(50000), " +
            NAME5 + " VARCHAR(10000), " +
            NAME6 + " VARCHAR(10000), " +
            NAME7 + " VARCHAR(10), " +
            NAME10 + " VARCHAR(10), " +
            NAME11 + " INTEGER);";
    private static final String SQL_DELETE_ENTRIES2 =  "DROP TABLE IF EXISTS " + TABLE_NAME2;

    // Третья таблица базы данных - date_time
    public static final String TABLE_NAME3 = "date_time";
    public static final String NAME8 = "date_start";
    public static final String NAME9 = "time_start";
    /**
     * addtime writes unpadded d.m.yyyy here and H:M into time_next_start, and time_end parses
     * those same shapes back.
     */
    public static final String NAME12 = "date_next_start";
    public static final String NAME13 = "time_next_start";
    public static final String NAME14 = "interval";
    private static final String SQL_CREATE_ENTRIES3 = "CREATE TABLE " + TABLE_NAME3 + " (" +
            NAME0 + " INTEGER, " +
            NAME3 + " VARCHAR(100), " +
            NAME4 + " VARCHAR(50000), " +
            NAME5 + " VARCHAR(10000), " +
            NAME6 + " VARCHAR(10000), " +
            NAME7 + " VARCHAR(10), " +
            NAME8 + " VARCHAR(10), " +
            NAME9 + " VARCHAR(10), " +
            NAME11 + " INTEGER, " +
            NAME12 + " VARCHAR(10), " +
            NAME13 + " VARCHAR(10), " +
            NAME14 + " VARCHAR(50));";
    private static final String SQL_DELETE_ENTRIES3 =  "DROP TABLE IF EXISTS " + TABLE_NAME3;

    // Четвертая таблица базы данных - history1
    public static final String TABLE_NAME4 = "history1";
    /**
     * These column names are private; history1 and history2 declare identical columns from them.
     */
    private static final String NAME15 = "name";
    private static final String NAME16 = "data1";
    private static final String NAME17 = "data2";
    private static final String NAME18 = "time1";
    private static final String NAME19 = "time2";
    private static final String NAME20 = "time3";
    private static final String NAME21 = "kall";
    private static final String NAME22 = "ksend";
    private static final String NAME23 = "nksend";
    private static final String SQL_CREATE_ENTRIES4 = "CREATE TABLE " + TABLE_NAME4 + " (" +
            NAME15 + " VARCHAR(300), " +
            NAME16 + " VARCHAR(10), " +
            NAME17 + " VARCHAR(10), " +
            NAME18 + " VARCHAR(10), " +
            NAME19 + " VARCHAR(10), " +
            NAME20 + " VARCHAR(10), " +
            NAME21 + " INTEGER, " +
            NAME22 + " INTEGER, " +
            NAME23 + " INTEGER);";
    private static final String SQL_DELETE_ENTRIES4 =  "DROP TABLE IF EXISTS " + TABLE_NAME4;

    // Пятая таблица базы данных - history2
    public static final String TABLE_NAME5 = "history2";
    private static final String SQL_CREATE_ENTRIES5 = "CREATE TABLE " + TABLE_NAME5 + " (" +
            NAME15 + " VARCHAR(300), " +
            NAME16 + " VARCHAR(10), " +
            NAME17 + " VARCHAR(10), " +
            NAME18 + " VARCHAR(10), " +
            NAME19 + " VARCHAR(10), " +
            NAME20 + " VARCHAR(10), " +
            NAME21 + " INTEGER, " +
            NAME22 + " INTEGER, " +
            NAME23 + " INTEGER);";
    private static final String SQL_DELETE_ENTRIES5 =  "DROP TABLE IF EXISTS " + TABLE_NAME5;

    /**
     * SQLiteOpenHelper opens or creates the file only on the first getWritableDatabase or
     * getReadableDatabase call, not here.
     */
    public base(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES1);
        db.execSQL(SQL_CREATE_ENTRIES2);
        db.execSQL(SQL_CREATE_ENTRIES3);
        db.execSQL(SQL_CREATE_ENTRIES4);
        db.execSQL(SQL_CREATE_ENTRIES5);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when DATABASE_VERSION is raised above the version stored in an existing file.
        // Because onCreate runs only for a new file, edits to the CREATE strings reach installed
        // databases only through this path.
        Log.w("LOG_TAG", "Обновление базы данных с версии " + oldVersion
                + " до версии " + newVersion);
        db.execSQL(SQL_DELETE_ENTRIES1);
        db.execSQL(SQL_DELETE_ENTRIES2);
        db.execSQL(SQL_DELETE_ENTRIES3);
        db.execSQL(SQL_DELETE_ENTRIES4);
        db.execSQL(SQL_DELETE_ENTRIES5);
        onCreate(db);
    }
}
