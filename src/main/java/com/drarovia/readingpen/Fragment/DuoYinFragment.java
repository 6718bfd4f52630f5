/*
 * Shows a grid of multi-reading character entries from the local database, and puts the tapped
 * entry's word and its two or three readings into the header text views. Each onStart reads all
 * rows. If there are none, it offers the resource pack instead: confirm, search remote storage for
 * SearchTitle, ask for storage permission, download the first match, parse its JSON into
 * DuoYinBean rows, insert them, then run onStart again to fill the grid. mContext and mActivity
 * are shared by the adapter, dialogs and callbacks, and onAttach sets both of them.
 */
package com.drarovia.readingpen.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.hiaidevocrlibrary.ArrayGson;
import com.drarovia.readingpen.Bean.sql.DuoYinBean;
import com.drarovia.readingpen.Bean.sql.DuoYinBeanSqlUtil;
import com.drarovia.readingpen.R;
import com.drarovia.readingpen.wxapi.PaySettingActivity;
import com.youyi.yyosssdklibrary.SDK.YYOSSSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class DuoYinFragment extends Fragment {

    /**
     * Set only in onAttach; searchList uses it to post search results onto the UI thread.
     */
    private Activity mActivity;
    /**
     * Set by the one-argument constructor, then overwritten by onAttach with the attached
     * activity.
     */
    private Context mContext;
    private GridView mIdGridview;
    /**
     * mIdWord and mIdPy are written only by cell click handlers, so they show whichever cell was
     * tapped last.
     */
    private TextView mIdWord;
    private TextView mIdPy;
    private TitleBarView mIdTitleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_duoyin, null);
        // Must run before onStart, which uses mIdGridview.
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start and again after a download, so the grid always reflects the current
        // database contents.
        List<DuoYinBean> duoYinBeanList = DuoYinBeanSqlUtil.getInstance().searchAll();
        // An empty database means the resource pack has not been downloaded yet
        if(duoYinBeanList.size() == 0){
            downDialog();
            return;
        }
        // Gives a new random order each start; rows A, B, C may show as C, A, B.
        Collections.shuffle(duoYinBeanList);
        // A fresh adapter replaces any previous one, so the grid is rebuilt completely.
        MyAdapter myAdapter = new MyAdapter(duoYinBeanList);
        mIdGridview.setAdapter(myAdapter);
    }

    private class MyAdapter extends BaseAdapter {
        List<DuoYinBean> duoYinBeanList;
        public MyAdapter(List<DuoYinBean> duoYinBeanList) {
            this.duoYinBeanList = duoYinBeanList;
        }

        @Override
        public int getCount() {
            return duoYinBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and every call inflates a new cell, so no click handler or
            // text carries over from another position.
            View view1 = View.inflate(mContext, R.layout.item_duoyin, null);
            DuoYinBean duoYinBean = duoYinBeanList.get(position);
            TextView word = view1.findViewById(R.id.id_word);
            // Copied into finals so the click listener keeps this position's values.
            final String Word = duoYinBean.getWord();
            final String PY1 =  duoYinBean.getPy1();
            final String PY2 =  duoYinBean.getPy2();
            final String PY3 =  duoYinBean.getPy3();
            word.setText(Word);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIdWord.setText(Word);
                    // "无" marks a word without a third reading
                    if(PY3.equals("无")){
                        // Readings are joined by blank lines, e.g. "a" and "b" become "a\n\nb".
                        mIdPy.setText(PY1+"\n\n"+PY2);
                    }else{
                        mIdPy.setText(PY1+"\n\n"+PY2+"\n\n"+PY3);
                    }

                }
            });
            return view1;
        }
    }


    private void downDialog() {
        // Cancelling does nothing, so the grid stays empty and the next onStart shows this dialog
        // again.
        YYSDK.getInstance().showSure(mContext, "温馨提示：", "首次使用需要下载《多音字》资源包，下载资源包需要申请存储权限!", "取消", "确定", true, true, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                searchList(YYOSSSDK.FileEnum.File, SearchTitle);
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });
    }

    private void searchList(YYOSSSDK.FileEnum fileEnum, String title) {
        // The result is posted to the UI thread before any toast or permission request is made.
        YYOSSSDK.getInstance().searchList(fileEnum, title, new YYOSSSDK.OnOssSearchListener() {
            @Override
            public void result(boolean OK, String msg, final List<YYOSSSDK.FileBean> fileBeanList) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (OK) {
                            if (fileBeanList.size() == 0) {
                                YYSDK.toast(YYSDK.YToastEnum.warn, "当前没有查询到数据");
                                return;
                            }
                            // Only the first match is downloaded; any further matches are ignored.
                            final YYOSSSDK.FileBean fileBean = fileBeanList.get(0);
                            // Permission is requested only once a file to download exists.
                            YYPerUtils.sd(mContext, "读取本地数据需要申请存储权限哦", new OnPerListener() {
                                @Override
                                public void result(boolean OK, String msg) {
                                    if (OK) {
                                        downFile(fileBean.getFileName(), fileBean.getUrl());
                                    } else {
                                        YYSDK.toast(YYSDK.YToastEnum.err, "需要申请存储权限！");
                                    }
                                }
                            });
                        } else {
                            YYSDK.toast(YYSDK.YToastEnum.err, "搜索失败,请检查网络是否连接");
                        }
                    }
                });
            }
        });
    }

    /**
     * Query text passed to searchList to find the resource pack.
     */
    private static final String SearchTitle = "pinyin";
    private void downFile(String fileName, String downURL) {
        // Downloads go into a folder under external storage, created on first use.
        File files = new File(android.os.Environment.getExternalStorageDirectory() + "/AAAA");
        if (!files.exists()) {
            files.mkdirs();
        }
        // FileCallBack saves the response as fileName in that folder and passes the saved File to
        // onResponse.
        OkHttpUtils.get().url(downURL).build().execute(new FileCallBack(files.getAbsolutePath(), fileName) {
            @Override
            public void inProgress(float progress, long total) {
            }

            @Override
            public void onError(Call call, Exception e) {
                YYSDK.toast(YYSDK.YToastEnum.err, "下载错误！");
                Log.d("DuoYinFragment", "e:" + e);
            }

            @Override
            public void onResponse(File response) {
                // The whole file is read into one string before parsing; readFile drops line
                // breaks.
                String content = readFile(response.getAbsolutePath());
                List<DuoYinBean> duoYinBeanList = new ArrayGson().fromJsonList(content, DuoYinBean.class);
                // After insertion, onStart rereads the table; if it is still empty, the download
                // dialog appears again.
                DuoYinBeanSqlUtil.getInstance().addList(duoYinBeanList);
                onStart();
            }
        });
    }
    /**
     * Returns "" when the file does not exist and null if reading fails. Lines are concatenated
     * with their breaks removed, e.g. "ab\ncd" gives "abcd", using the platform default charset.
     */
    public static String readFile(String path) {
        StringBuilder result = new StringBuilder();
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream stream = new FileInputStream(file);
                BufferedReader br = new BufferedReader(new InputStreamReader(stream));
                String s = null;
                while ((s = br.readLine()) != null) {
                    result.append(s);
                }
                br.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return result.toString();
    }

    /**
     * No-argument form used when the system recreates the fragment; onAttach then sets mContext.
     */
    public DuoYinFragment() {
    }

    /**
     * The adapter, dialogs and intents all rely on mContext.
     */
    public DuoYinFragment(Context context) {
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both fields point to the same activity from here on.
        mActivity = activity;
        mContext = activity;
    }

    /**
     * Returns null until the fragment has been attached.
     */
    public Activity getMyActivity() {
        return mActivity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View view) {
        mIdTitleBar = (TitleBarView) view.findViewById(R.id.id_title_bar);
        mIdGridview = (GridView) view.findViewById(R.id.id_gridview);
        mIdWord = (TextView) view.findViewById(R.id.id_word);
        mIdPy = (TextView) view.findViewById(R.id.id_py);

        // The menu button opens PaySettingActivity; back and title clicks do nothing.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, PaySettingActivity.class);
                startActivity(intent);
            }

            @Override
            public void onBackClick(View view) {

            }

            @Override
            public void onTitleClick(View view) {

            }
        });
    }
}
