/*
 * Singleton that records ad-watch keys in the ad table and looks them up through SqlHelper's
 * database.
 */
package com.drarovia.readingpen.Bean.sql;

import android.content.ContentValues;
import android.database.Cursor;

public class ADBeanSqlUtil {

    private static final ADBeanSqlUtil INSTANCE = new ADBeanSqlUtil();

    public static ADBeanSqlUtil getInstance() {
        return INSTANCE;
    }

    public void add(ADBean adBean) {
        ContentValues values = new ContentValues();
        values.put("ad_key", adBean.getKey());
        SqlHelper.db().insert("ad", null, values);
    }

    /**
     * Returns the first row whose ad_key equals the key, or null when none matches. The cursor is
     * closed by try-with-resources.
     */
    public ADBean searchOne(String key) {
        try (Cursor c = SqlHelper.db().rawQuery("SELECT id, ad_key FROM ad WHERE ad_key = ?", new String[]{key})) {
            return c.moveToFirst() ? new ADBean(c.getLong(0), c.getString(1)) : null;
        }
    }
}
