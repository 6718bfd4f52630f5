// Stand-in for the YY view SDK (not served by any registry): a title bar with a back image on the
// left, a title in the middle and a menu word on the right, each given by the layout
// (app:barBack, app:barTitle, app:barMenu).
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.R;

public class TitleBarView extends RelativeLayout {

    public interface onItemClickListener {
        void onBackClick(android.view.View v);

        void onTitleClick(android.view.View v);

        void onMenuClick(android.view.View v);
    }

    private final ImageView mBack;
    private final TextView mTitle;
    private final TextView mMenu;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        mBack = new ImageView(context);
        mBack.setImageResource(a.getResourceId(R.styleable.TitleBarView_barBack, 0));
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(mBack, backParams);

        mTitle = new TextView(context);
        mTitle.setText(a.getString(R.styleable.TitleBarView_barTitle));
        mTitle.setTextSize(18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleParams);

        mMenu = new TextView(context);
        mMenu.setText(a.getString(R.styleable.TitleBarView_barMenu));
        mMenu.setGravity(Gravity.CENTER);
        mMenu.setPadding(24, 0, 24, 0);
        LayoutParams menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mMenu, menuParams);
        a.recycle();
    }

    public void setOnItemClickListener(final onItemClickListener listener) {
        mBack.setOnClickListener(listener::onBackClick);
        mTitle.setOnClickListener(listener::onTitleClick);
        mMenu.setOnClickListener(listener::onMenuClick);
    }

    public void setImgBack(int drawable) {
        mBack.setImageResource(drawable);
    }

    public void setMenu(String text) {
        mMenu.setText(text);
    }
}
