/*
 * Shows the saved new words in a grid with each word's pinyin hidden until the cell is tapped, and
 * speaks the word through TTSUtil. Each onStart reloads all rows and writes their count into the
 * title bar menu. Deleting a word after confirmation calls onStart again, so the grid and the
 * count stay in step with the database. The back button opens a bottom menu that starts one of
 * three study activities, and the menu button shows the saved count as a toast.
 */
package com.drarovia.readingpen.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarovia.readingpen.Activity.DuoyinziActivity;
import com.drarovia.readingpen.Activity.PinYinActivity;
import com.drarovia.readingpen.Activity.PoetryActivity;
import com.drarovia.readingpen.Bean.sql.NewWordBean;
import com.drarovia.readingpen.Bean.sql.NewWordBeanSqlUtil;
import com.drarovia.readingpen.R;
import com.drarovia.readingpen.Util.TTSUtil;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.List;

public class TestFragment extends Fragment {

    /**
     * Set only in onAttach and exposed through getMyActivity.
     */
    private Activity mActivity;
    /**
     * Used by the adapter, dialogs and intents; onAttach replaces any value given to the
     * constructor.
     */
    private Context mContext;
    private GridView mIdGridview;
    private TitleBarView mIdTitleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, null);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reread on every start, including the call made after a deletion.
        List<NewWordBean> List = NewWordBeanSqlUtil.getInstance().searchAll();
        // The count appears as menu text, e.g. 5 rows show "5".
        mIdTitleBar.setMenu(List.size()+"");
        MyAdapter myAdapter = new MyAdapter(List);
        mIdGridview.setAdapter(myAdapter);
    }

    private class MyAdapter extends BaseAdapter {
        List<NewWordBean> wordList;
        public MyAdapter(List<NewWordBean> wordList) {
            this.wordList = wordList;
        }

        @Override
        public int getCount() {
            return wordList.size();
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
            // A new cell is inflated for every call, so the pinyin is hidden again whenever a cell
            // is rebuilt, such as after scrolling or a deletion.
            View view1 = View.inflate(mContext, R.layout.item_newword, null);
            NewWordBean newWordBean = wordList.get(position);
            final TextView pinyin = view1.findViewById(R.id.id_pinyin);
            final TextView word = view1.findViewById(R.id.id_word);
            RelativeLayout del = view1.findViewById(R.id.id_del);
            final String Pinyin = newWordBean.getPinyin();
            final String Word = newWordBean.getWord();
            word.setText(Word);
            // Hidden until the cell is tapped.
            pinyin.setVisibility(View.GONE);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pinyin.setVisibility(View.VISIBLE);
                    pinyin.setText(Pinyin);
                    // Each tap reveals the pinyin and passes the word to TTSUtil.startSlow.
                    TTSUtil.startSlow(mContext, Word);
                }
            });

            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YYSDK.getInstance().showSure(mContext, "温馨提示：","确定要删除这个生字吗？","取消","确定",true,true,new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Deletes by the word text, not by position, then rebuilds the grid
                            // and title count through onStart.
                            NewWordBeanSqlUtil.getInstance().delByWord(Word);
                            onStart();
                        }
                    },new OnCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });

            return view1;
        }
    }


    public TestFragment() {
    }

    public TestFragment(Context context) {
        // Used until onAttach sets mContext from the activity.
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity;
    }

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

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View view) {
                // Queries the database rather than the adapter, so the toast shows the stored
                // count.
                List<NewWordBean> newWordBeans = NewWordBeanSqlUtil.getInstance().searchAll();
                YYSDK.toast(YYSDK.YToastEnum.success, "您已收藏："+newWordBeans.size()+"个生字");
            }

            @Override
            public void onBackClick(View view) {
                // The array order must match the switch cases below: index 0 opens PinYinActivity,
                // 1 DuoyinziActivity and 2 PoetryActivity.
                String items[] = {"拼音基础","多音字","唐诗宋词"};
                YYSDK.getInstance().showBottomListMenu(mContext, "选择您要学习的内容", items, new OnSelectListener() {
                    @Override
                    public void onSelect(int i, String string) {
                        // Indices outside 0 to 2 do nothing.
                        switch (i){
                            case 0:
                                Intent intent = new Intent();
                                intent.setClass(mContext, PinYinActivity.class);
                                startActivity(intent);
                                break;
                            case 1:
                                Intent intent1 = new Intent();
                                intent1.setClass(mContext, DuoyinziActivity.class);
                                startActivity(intent1);
                                break;
                            case 2:
                                Intent intent2 = new Intent();
                                intent2.setClass(mContext, PoetryActivity.class);
                                startActivity(intent2);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onTitleClick(View view) {

            }
        });
    }
}
