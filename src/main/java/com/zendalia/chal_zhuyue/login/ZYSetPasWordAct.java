/*
 * Password reset screen with two server calls. The code button checks the phone number, starts a
 * 59-second countdown and asks for an SMS code. The confirm button checks all three fields and
 * posts them. ZYHttpKit answers on the main thread, so both callbacks touch toasts and views
 * directly. The countdown is cancelled in onDestroy.
 */
package com.zendalia.chal_zhuyue.login;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zygames.hym.R;
import com.zendalia.chal_zhuyue.ZYGameCenter;
import com.zendalia.chal_zhuyue.base.ZYBaseActivity;
import com.zendalia.chal_zhuyue.constants.ZYHttpConstants;
import com.zendalia.chal_zhuyue.linstener.ZYHttpCallback;
import com.zendalia.chal_zhuyue.utils.ZYHttpKit;
import com.zendalia.chal_zhuyue.utils.ZYTextUtils;
import com.zendalia.chal_zhuyue.widget.TimeCount;
import com.zendalia.utils.ZYToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Forgot password: phone number, SMS code and a new password go to PASSWD_RECOVERY. Back and a
 * successful reset both return to the password login screen.
 */
public class ZYSetPasWordAct extends ZYBaseActivity {
    private EditText etNumber;
    private EditText etCode;
    private EditText etPassword;
    private TimeCount mTimeCount;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_zy_set_password);
    }

    @Override
    protected void initView() {
        etNumber = findViewById(R.id.et_number);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        TextView tvGetCode = findViewById(R.id.tv_reget);
        // Counts 59000 ms in 1000 ms steps and is tied to the code button; it is held in a field
        // so onDestroy can cancel it.
        mTimeCount = new TimeCount(tvGetCode, 59000, 1000);
        findViewById(R.id.iv_back).setOnClickListener(v -> backToLogin());
        tvGetCode.setOnClickListener(v -> {
            String number = etNumber.getText().toString();
            if (!ZYTextUtils.isPhone(number)) {
                ZYToastUtils.showToast(this, getString(R.string.zy_please_right_phone_number));
                return;
            }
            // The countdown starts before the request is sent and keeps running if the request
            // fails.
            mTimeCount.start();
            Map<String, String> params = new HashMap<>();
            params.put("phonenumber", number);
            params.put("gamecode", ZYGameCenter.getInstance().getmGameCode());
            ZYHttpKit.jsonPost(this, ZYHttpConstants.SMSCODE, params, new ZYHttpCallback() {
                // Nothing to do on success, because the user reads the code from the SMS and types
                // it in.
                @Override
                public void successFul(String response) {
                }

                @Override
                public void failFul(int code, String response) {
                    // 111/121 show the too-often message and 112/122 show the daily-limit message.
                    // -1 (no answer) and any other code show the generic send-failed toast.
                    if (code == 111 || code == 121) {
                        ZYToastUtils.showToast(ZYSetPasWordAct.this, getString(R.string.zy_get_sms_too_often));
                    } else if (code == 112 || code == 122) {
                        ZYToastUtils.showToast(ZYSetPasWordAct.this, getString(R.string.zy_today_sms_has_limit));
                    } else {
                        ZYToastUtils.showToast(ZYSetPasWordAct.this, getString(R.string.zy_send_sms_failed));
                    }
                }
            });
        });
        findViewById(R.id.btn_sure).setOnClickListener(v -> reset());
    }

    /**
     * The checks run in order, and the first one that fails shows its toast and stops. For
     * example, a valid phone with an empty code shows the code prompt, and the password is not
     * checked.
     */
    private void reset() {
        String number = etNumber.getText().toString();
        if (!ZYTextUtils.isPhone(number)) {
            ZYToastUtils.showToast(this, getString(R.string.zy_please_right_phone_number));
        } else if (TextUtils.isEmpty(etCode.getText().toString())) {
            ZYToastUtils.showToast(this, getString(R.string.zy_input_sms_code));
        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            ZYToastUtils.showToast(this, getString(R.string.zy_input_new_password));
        } else {
            // Only the phone number, the code and the new password are sent with this request.
            Map<String, String> params = new HashMap<>();
            params.put("phonenumber", number);
            params.put("smscode", etCode.getText().toString());
            params.put("password", etPassword.getText().toString());
            ZYHttpKit.jsonPost(this, ZYHttpConstants.PASSWD_RECOVERY, params, new ZYHttpCallback() {
                @Override
                public void successFul(String response) {
                    ZYToastUtils.showToast(ZYSetPasWordAct.this, getString(R.string.zy_password_reset_done));
                    backToLogin();
                }

                @Override
                public void failFul(int code, String response) {
                    // 20 means a wrong code and 10 an unknown account. Any other code shows the
                    // server's err text as it is; for -1 this is the exception text or the "bad
                    // answer" text from ZYHttpKit.
                    if (code == 20) {
                        ZYToastUtils.showToast(ZYSetPasWordAct.this, getString(R.string.zy_sms_error));
                    } else if (code == 10) {
                        ZYToastUtils.showToast(ZYSetPasWordAct.this, getString(R.string.zy_account_not_exist));
                    } else {
                        ZYToastUtils.showToast(ZYSetPasWordAct.this, response);
                    }
                }
            });
        }
    }

    /**
     * Finishing first keeps this screen out of the back stack. The transition is set right after
     * startActivity so that it applies to this switch.
     */
    private void backToLogin() {
        finish();
        startActivity(new Intent(this, ZYPasWordLoginAct.class));
        overridePendingTransition(R.anim.anim_zy_in, R.anim.anim_zy_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking on a destroyed screen's view.
        mTimeCount.cancel();
    }

    /**
     * Left empty so the system back key does nothing; the back icon and a successful reset are the
     * only ways out.
     */
    @Override
    public void onBackPressed() {
    }
}
