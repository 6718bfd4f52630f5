/*
 * Starts the app by storing the application context for getContext() and initialising the
 * database, the pinyin library and YYSDK.
 */
package com.drarovia.readingpen.AD;

import android.app.Application;
import android.content.Context;

import com.drarovia.readingpen.Bean.sql.SqlHelper;
import com.rnkrsoft.bopomofo4j.Bopomofo4j;
import com.youyi.yyviewsdklibrary.YYSDK;

public class MyApp extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // Done here so the database helper exists before any activity calls a SqlUtil.
        SqlHelper.init(mContext);
        // Pinyin comes from the library's bundled dictionary, never from the network.
        Bopomofo4j.local();
        YYSDK.init(mContext);
    }

    public static Context getContext() {
        return mContext;
    }
}
