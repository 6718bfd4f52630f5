/*
 * VIP screen that shows whether the user is a member and starts a VIP purchase when the buy button
 * is tapped. The title bar's back button closes it. After each purchase result it shows a success
 * or failure toast and reads the VIP state again.
 */
package com.drarovia.readingpen.wxapi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.drarovia.readingpen.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

/**
 * 会员: shows the VIP state and buys VIP through YYPaySDK.
 */
public class PaySettingActivity extends AppCompatActivity {

    private TextView mIdState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_setting);
        mIdState = (TextView) findViewById(R.id.id_state);
        showState();
        // The callback receives whether payment succeeded and a message, and the message appears
        // in the failure toast.
        findViewById(R.id.id_buy).setOnClickListener(v -> YYPaySDK.buyVip(this, (paid, msg) -> {
            if (paid) {
                YYSDK.toast(YYSDK.YToastEnum.success, "您已开通会员！");
            } else {
                YYSDK.toast(YYSDK.YToastEnum.err, "开通失败：" + msg);
            }
            // The label is refreshed after both outcomes, so it matches YYPaySDK.getVip once the
            // purchase flow ends.
            showState();
        }));
        ((TitleBarView) findViewById(R.id.id_title_bar)).setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onMenuClick(View v) {
            }
        });
    }

    private void showState() {
        mIdState.setText(YYPaySDK.getVip(this) ? "会员" : "您还不是会员");
    }
}
