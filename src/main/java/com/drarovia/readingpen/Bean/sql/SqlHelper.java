/*
 * Singleton SQLiteOpenHelper for the readingpen.db file at version 1. init must run before any
 * db() or insertAll call, because both use the static helper it sets. onCreate builds the four
 * tables used by the SqlUtil classes the first time the file is opened.
 */
package com.drarovia.readingpen.Bean.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The app's one database; each SqlUtil reads and writes its own table here.
 */
public class SqlHelper extends SQLiteOpenHelper {

    /**
     * Null until init runs, so calling db() earlier throws a NullPointerException.
     */
    private static SqlHelper mHelper;

    private SqlHelper(Context context) {
        super(context, "readingpen.db", null, 1);
    }

    public static void init(Context context) {
        mHelper = new SqlHelper(context);
    }

    static SQLiteDatabase db() {
        // The framework opens the database on the first call and returns the same open connection
        // afterwards.
        return mHelper.getWritableDatabase();
    }

    /**
     * Inserts all rows into the table in one transaction.
     */
    static void insertAll(String table, List<ContentValues> rows) {
        SQLiteDatabase db = db();
        // If an exception escapes the loop, setTransactionSuccessful is skipped and endTransaction
        // rolls back every row inserted so far.
        db.beginTransaction();
        try {
            for (ContentValues row : rows) {
                db.insert(table, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ad (id INTEGER PRIMARY KEY AUTOINCREMENT, ad_key TEXT)");
        db.execSQL("CREATE TABLE new_word (id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, pinyin TEXT)");
        db.execSQL("CREATE TABLE duo_yin (id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, py1 TEXT, py2 TEXT, py3 TEXT)");
        db.execSQL("CREATE TABLE poetry (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, time TEXT, author TEXT,"
                + " detail TEXT, zhushi TEXT, yiwen TEXT, shangxi TEXT)");
    }

    /**
     * Does nothing, so raising the version number alone leaves the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
