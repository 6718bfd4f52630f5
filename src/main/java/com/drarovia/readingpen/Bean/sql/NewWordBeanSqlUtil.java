/*
 * Singleton for the new_word table. It adds a saved character, finds one by its text, lists all of
 * them in insertion order, and deletes by text. Both reads go through the private search helper,
 * which turns each cursor row into a NewWordBean.
 */
package com.drarovia.readingpen.Bean.sql;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class NewWordBeanSqlUtil {

    private static final NewWordBeanSqlUtil INSTANCE = new NewWordBeanSqlUtil();

    public static NewWordBeanSqlUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a row even when the word is already stored, because nothing here rejects duplicates.
     */
    public void add(NewWordBean bean) {
        ContentValues values = new ContentValues();
        values.put("word", bean.getWord());
        values.put("pinyin", bean.getPinyin());
        SqlHelper.db().insert("new_word", null, values);
    }

    public NewWordBean searchOne(String word) {
        List<NewWordBean> list = search("SELECT id, word, pinyin FROM new_word WHERE word = ?", word);
        // When there are duplicates, the lowest-id match is not guaranteed, because this query has
        // no ORDER BY. No match gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<NewWordBean> searchAll() {
        return search("SELECT id, word, pinyin FROM new_word ORDER BY id");
    }

    /**
     * Deletes the row of the given word.
     */
    public void delByWord(String word) {
        // Removes every row holding that word, not just one.
        SqlHelper.db().delete("new_word", "word = ?", new String[]{word});
    }

    /**
     * The getters below read columns 0, 1 and 2 as id, word and pinyin, so every query passed here
     * must select them in that order.
     */
    private List<NewWordBean> search(String sql, String... args) {
        List<NewWordBean> list = new ArrayList<>();
        try (Cursor c = SqlHelper.db().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                list.add(new NewWordBean(c.getLong(0), c.getString(1), c.getString(2)));
            }
        }
        return list;
    }
}
