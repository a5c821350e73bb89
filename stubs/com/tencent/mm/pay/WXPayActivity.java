/**
 * Stand-in for the WeChat app's cashier screen (see WXPay): shows the prepay id; leaving it, by its
 * button or back, answers the pending payment.
 */
package com.tencent.mm.pay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WXPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("微信支付 " + getIntent().getStringExtra("prepayid"));
        Button done = new Button(this);
        done.setText("返回游戏");
        done.setOnClickListener(v -> finish());
        layout.addView(text);
        layout.addView(done);
        setContentView(layout);
    }

    @Override
    public void finish() {
        WXPay.answer();
        super.finish();
    }
}
