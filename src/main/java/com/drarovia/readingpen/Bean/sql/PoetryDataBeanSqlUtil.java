/*
 * Singleton mapping PoetryDataBean to the poetry table. addList turns each bean into a row and
 * inserts the batch in one transaction through SqlHelper.insertAll. searchAll returns every poem
 * ordered by id.
 */
package com.drarovia.readingpen.Bean.sql;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class PoetryDataBeanSqlUtil {

    private static final PoetryDataBeanSqlUtil INSTANCE = new PoetryDataBeanSqlUtil();

    public static PoetryDataBeanSqlUtil getInstance() {
        return INSTANCE;
    }

    /**
     * An empty list still opens and commits an empty transaction.
     */
    public void addList(List<PoetryDataBean> list) {
        List<ContentValues> rows = new ArrayList<>();
        for (PoetryDataBean bean : list) {
            ContentValues values = new ContentValues();
            values.put("title", bean.getTitle());
            values.put("time", bean.getTime());
            values.put("author", bean.getAuthor());
            values.put("detail", bean.getDetail());
            values.put("zhushi", bean.getZhushi());
            values.put("yiwen", bean.getYiwen());
            values.put("shangxi", bean.getShangxi());
            rows.add(values);
        }
        SqlHelper.insertAll("poetry", rows);
    }

    public List<PoetryDataBean> searchAll() {
        List<PoetryDataBean> list = new ArrayList<>();
        // The SELECT order fixes the indexes 0 to 6 read below, which follow the constructor's
        // parameter order. Reordering one means reordering the other.
        try (Cursor c = SqlHelper.db().rawQuery("SELECT title, time, author, detail, zhushi, yiwen, shangxi"
                + " FROM poetry ORDER BY id", null)) {
            while (c.moveToNext()) {
                list.add(new PoetryDataBean(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6)));
            }
        }
        return list;
    }
}
