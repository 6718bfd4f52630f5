/*
 * Opens the VIP screen as a non-member and taps buy. The YYPaySDK here posts an unpaid answer to
 * the main looper, so after idle() the test expects the failure toast and an unchanged state text.
 */
package com.drarovia.readingpen;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.drarovia.readingpen.wxapi.PaySettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The VIP screen; billing answers unpaid. */
public class PayTest extends AppTest {

    @Test
    public void buyingAnswersUnpaidAndTheStateStays() {
        PaySettingActivity activity = Robolectric.setupActivity(PaySettingActivity.class);
        TextView state = activity.findViewById(R.id.id_state);
        assertEquals("您还不是会员", state.getText().toString());

        activity.findViewById(R.id.id_buy).performClick();
        idle();
        assertEquals("开通失败：未支付", toast());
        assertEquals("您还不是会员", state.getText().toString());
    }
}
