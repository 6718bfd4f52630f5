/*
 * Singleton mapping DuoYinBean to the duo_yin table. addList writes a batch in a single
 * transaction through SqlHelper.insertAll, and searchAll reads every row back as beans.
 */
package com.drarovia.readingpen.Bean.sql;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class DuoYinBeanSqlUtil {

    private static final DuoYinBeanSqlUtil INSTANCE = new DuoYinBeanSqlUtil();

    public static DuoYinBeanSqlUtil getInstance() {
        return INSTANCE;
    }

    public void addList(List<DuoYinBean> list) {
        // The column names must match those created in SqlHelper.onCreate.
        List<ContentValues> rows = new ArrayList<>();
        for (DuoYinBean bean : list) {
            ContentValues values = new ContentValues();
            values.put("word", bean.getWord());
            values.put("py1", bean.getPy1());
            values.put("py2", bean.getPy2());
            values.put("py3", bean.getPy3());
            rows.add(values);
        }
        SqlHelper.insertAll("duo_yin", rows);
    }

    public List<DuoYinBean> searchAll() {
        List<DuoYinBean> list = new ArrayList<>();
        // Because id autoincrements, ORDER BY id returns rows in insertion order. An empty table
        // gives an empty list.
        try (Cursor c = SqlHelper.db().rawQuery("SELECT word, py1, py2, py3 FROM duo_yin ORDER BY id", null)) {
            while (c.moveToNext()) {
                list.add(new DuoYinBean(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        return list;
    }
}
