/*
 * Shows a three-second countdown; when it ends, asks the SDK service to refresh the token and
 * closes. The switch button cancels the countdown and opens the code login screen. The timer is
 * kept in a field so that both the switch button and onDestroy can cancel it, which stops onFinish
 * from running after the screen is gone. Back is ignored.
 */
package com.zendalia.chal_zhuyue.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zygames.hym.R;
import com.zendalia.chal_zhuyue.base.ZYBaseActivity;
import com.zendalia.sdk.ZhuyueSDK;

/**
 * Auto-login screen: shows the (masked) number from the "number" extra and counts down three
 * seconds, then signs in with the stored refresh token. "Switch account" stops the countdown and
 * opens the code login screen instead; the stored tokens stay until another account signs in
 * (ZYSaveInfoUtils then replaces them) or the game logs out.
 */
public class ZYtimeCountAct extends ZYBaseActivity {
    private CountDownTimer mTimer;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_zy_timecount);
    }

    @Override
    protected void initView() {
        TextView tvNumber = findViewById(R.id.tv_number);
        TextView tvTime = findViewById(R.id.tv_time);
        tvNumber.setText(getIntent().getStringExtra("number"));
        mTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks do not land on exact seconds, so the value is rounded up to keep the label
                // at 3, 2, 1. For example, 2987 ms left gives (2987+999)/1000 = 3, and 1 ms left
                // still shows 1.
                tvTime.setText(getString(R.string.zy_auto_login_after, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // This activity is passed to the service before finishing, and the service handles
                // the outcome of the sign-in.
                ZhuyueSDK.getInstance().getService().refreshToken(ZYtimeCountAct.this);
                finish();
                overridePendingTransition(R.anim.anim_zy_in, R.anim.anim_zy_out);
            }
        }.start();
        findViewById(R.id.btn_switch).setOnClickListener(v -> {
            mTimer.cancel();
            finish();
            startActivity(new Intent(ZYtimeCountAct.this, ZYCodeLoginAct.class));
            overridePendingTransition(R.anim.anim_zy_in, R.anim.anim_zy_out);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
    }

    @Override
    public void onBackPressed() {
    }
}
