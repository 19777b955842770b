/*
 * Manages the SQLite file Sending.db at schema version 1 and defines five tables: messages,
 * linear, date_time, history1 and history2. Table and column names are public constants wherever
 * other classes need them; addtime, for example, builds its date_time update from them. The
 * history column names are private, so only this class uses them. onCreate runs the five CREATE
 * statements when the file is first made, and onUpgrade drops all five tables and recreates them,
 * so every stored row is lost on a version change.
 */
package com.ellenia.phone.sms_sending_free_all;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// Класс управления базой данных SQLite
public class base extends SQLiteOpenHelper {

    // Значения констант
    private static final int DATABASE_VERSION = 1;
    /**
     * Raising DATABASE_VERSION on an existing install makes onUpgrade run, which wipes all five
     * tables.
     */
    private static final String DATABASE_NAME = "Sending.db";

    // Первая таблица базы данных - messages
    public static final String TABLE_MESSAGES = "messages";
    public static final String COLUMN_TEMA = "tema";
    public static final String COLUMN_MESSAGE = "message";
    // Команда создания таблицы
    private static final String SQL_CREATE_ENTRIES1 = "CREATE TABLE " + TABLE_MESSAGES + " (" +
            COLUMN_TEMA + " VARCHAR(30), " +
            COLUMN_MESSAGE + " VARCHAR(1000));";
    /**
     * Each DROP statement is used only by onUpgrade. IF EXISTS keeps it from failing when a table
     * is missing.
     */
    private static final String SQL_DELETE_ENTRIES1 =  "DROP TABLE IF EXISTS " + TABLE_MESSAGES;

    // Вторая таблица базы данных - linear
    public static final String TABLE_LINEAR = "linear";
    /**
     * The same id, name_message, name_contacts, files, pods, time_ras and kol_contacts names
     * appear in both linear and date_time, so one constant serves queries on either table.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME_MESSAGE = "name_message";
    public static final String COLUMN_NAME_CONTACTS = "name_contacts";
    public static final String COLUMN_FILES = "files";
    public static final String COLUMN_PODS = "pods";
    public static final String COLUMN_TIME_RAS = "time_ras";
    public static final String COLUMN_TIME_PER = "time_per";
    public static final String COLUMN_KOL_CONTACTS = "kol_contacts";
    /**
     * The VARCHAR lengths declare text affinity only, because SQLite does not enforce the length
     * limits.
     */
    private static final String SQL_CREATE_ENTRIES2 = "CREATE TABLE " + TABLE_LINEAR + " (" +
            COLUMN_ID + " INTEGER, " +
            COLUMN_NAME_MESSAGE + " VARCHAR(100), " +
            COLUMN_NAME_CONTACTS + " VARCHAR(50000), " +
            COLUMN_FILES + " VARCHAR(10000), " +
            COLUMN_PODS + " VARCHAR(10000), " +
            COLUMN_TIME_RAS + " VARCHAR(10), " +
            COLUMN_TIME_PER + " VARCHAR(10), " +
            COLUMN_KOL_CONTACTS + " INTEGER);";
    private static final String SQL_DELETE_ENTRIES2 =  "DROP TABLE IF EXISTS " + TABLE_LINEAR;

    // Третья таблица базы данных - date_time
    public static final String TABLE_DATE_TIME = "date_time";
    public static final String COLUMN_DATE_START = "date_start";
    public static final String COLUMN_TIME_START = "time_start";
    public static final String COLUMN_DATE_NEXT_START = "date_next_start";
    public static final String COLUMN_TIME_NEXT_START = "time_next_start";
    public static final String COLUMN_INTERVAL = "interval";
    /**
     * Extends the linear columns with start and next-start dates, times and an interval text.
     * addtime rewrites the last three in the row matching id, using the same "day.month.year" and
     * "hour:minute" strings it parses.
     */
    private static final String SQL_CREATE_ENTRIES3 = "CREATE TABLE " + TABLE_DATE_TIME + " (" +
            COLUMN_ID + " INTEGER, " +
            COLUMN_NAME_MESSAGE + " VARCHAR(100), " +
            COLUMN_NAME_CONTACTS + " VARCHAR(50000), " +
            COLUMN_FILES + " VARCHAR(10000), " +
            COLUMN_PODS + " VARCHAR(10000), " +
            COLUMN_TIME_RAS + " VARCHAR(10), " +
            COLUMN_DATE_START + " VARCHAR(10), " +
            COLUMN_TIME_START + " VARCHAR(10), " +
            COLUMN_KOL_CONTACTS + " INTEGER, " +
            COLUMN_DATE_NEXT_START + " VARCHAR(10), " +
            COLUMN_TIME_NEXT_START + " VARCHAR(10), " +
            COLUMN_INTERVAL + " VARCHAR(50));";
    private static final String SQL_DELETE_ENTRIES3 =  "DROP TABLE IF EXISTS " + TABLE_DATE_TIME;

    // Четвертая таблица базы данных - history1
    public static final String TABLE_HISTORY1 = "history1";
    /**
     * These names are private, so outside classes cannot reference the history columns through
     * this class.
     */
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DATA1 = "data1";
    private static final String COLUMN_DATA2 = "data2";
    private static final String COLUMN_TIME1 = "time1";
    private static final String COLUMN_TIME2 = "time2";
    private static final String COLUMN_TIME3 = "time3";
    private static final String COLUMN_KALL = "kall";
    private static final String COLUMN_KSEND = "ksend";
    private static final String COLUMN_NKSEND = "nksend";
    private static final String SQL_CREATE_ENTRIES4 = "CREATE TABLE " + TABLE_HISTORY1 + " (" +
            COLUMN_NAME + " VARCHAR(300), " +
            COLUMN_DATA1 + " VARCHAR(10), " +
            COLUMN_DATA2 + " VARCHAR(10), " +
            COLUMN_TIME1 + " VARCHAR(10), " +
            COLUMN_TIME2 + " VARCHAR(10), " +
            COLUMN_TIME3 + " VARCHAR(10), " +
            COLUMN_KALL + " INTEGER, " +
            COLUMN_KSEND + " INTEGER, " +
            COLUMN_NKSEND + " INTEGER);";
    private static final String SQL_DELETE_ENTRIES4 =  "DROP TABLE IF EXISTS " + TABLE_HISTORY1;

    // Пятая таблица базы данных - history2
    public static final String TABLE_HISTORY2 = "history2";
    /**
     * history2 has exactly the same nine columns as history1.
     */
    private static final String SQL_CREATE_ENTRIES5 = "CREATE TABLE " + TABLE_HISTORY2 + " (" +
            COLUMN_NAME + " VARCHAR(300), " +
            COLUMN_DATA1 + " VARCHAR(10), " +
            COLUMN_DATA2 + " VARCHAR(10), " +
            COLUMN_TIME1 + " VARCHAR(10), " +
            COLUMN_TIME2 + " VARCHAR(10), " +
            COLUMN_TIME3 + " VARCHAR(10), " +
            COLUMN_KALL + " INTEGER, " +
            COLUMN_KSEND + " INTEGER, " +
            COLUMN_NKSEND + " INTEGER);";
    private static final String SQL_DELETE_ENTRIES5 =  "DROP TABLE IF EXISTS " + TABLE_HISTORY2;

    /**
     * The file is opened or created only when a database is first requested, for example through
     * getWritableDatabase in addtime, and onCreate or onUpgrade runs at that point.
     */
    public base(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates all five tables in order. Any failing statement aborts the creation of the
        // database.
        db.execSQL(SQL_CREATE_ENTRIES1);
        db.execSQL(SQL_CREATE_ENTRIES2);
        db.execSQL(SQL_CREATE_ENTRIES3);
        db.execSQL(SQL_CREATE_ENTRIES4);
        db.execSQL(SQL_CREATE_ENTRIES5);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("LOG_TAG", "Обновление базы данных с версии " + oldVersion
                + " до версии " + newVersion);
        // Drops every table before calling onCreate again, so the schema ends up identical to a
        // fresh install with no data kept.
        db.execSQL(SQL_DELETE_ENTRIES1);
        db.execSQL(SQL_DELETE_ENTRIES2);
        db.execSQL(SQL_DELETE_ENTRIES3);
        db.execSQL(SQL_DELETE_ENTRIES4);
        db.execSQL(SQL_DELETE_ENTRIES5);
        onCreate(db);
    }
}
