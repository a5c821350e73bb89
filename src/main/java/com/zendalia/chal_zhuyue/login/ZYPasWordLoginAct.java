/*
 * Runs the account-and-password sign-in screen, which posts the typed credentials and device
 * details as JSON once the agreement box is ticked. The login button accepts at most one press per
 * second. An unticked box diverts to a confirmation popup, whose accept button ticks the box and
 * calls the same loginAction. On success the response is stored with the account text and the
 * screen closes; on failure the numeric code is turned into a toast. The back arrow and the
 * forgot-password link both close this screen and open another one, while the system back key is
 * swallowed.
 */
package com.zendalia.chal_zhuyue.login;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zygames.hym.R;
import com.zendalia.chal_zhuyue.ZYGameCenter;
import com.zendalia.chal_zhuyue.base.ZYBaseActivity;
import com.zendalia.chal_zhuyue.linstener.ZYHttpCallback;
import com.zendalia.chal_zhuyue.utils.ZYHttpKit;
import com.zendalia.chal_zhuyue.utils.ZYSaveInfoUtils;
import com.zendalia.chal_zhuyue.utils.ZYTextUtils;
import com.zendalia.chal_zhuyue.webview.ZYWebViewAct;
import com.zendalia.chal_zhuyue.widget.PrivacySurePopupWindow;
import com.zendalia.service.CustomerSDK;
import com.zendalia.service.entity.ZyCustomEntity;
import com.zendalia.utils.DeviceUtils;
import com.zendalia.utils.ZYToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ZYPasWordLoginAct extends ZYBaseActivity {
    private EditText etPassword;
    private EditText etNumber;
    private Button btnLogin;
    private CheckBox cbAgreement;
    /**
     * Time of the last accepted login press in milliseconds; starting at 0 lets the first press
     * always pass the one-second check.
     */
    private long lastClickTime = 0;
    private TextView tvCbAgreement;
    private RelativeLayout rl_main;

    protected void setContentView() {
        setContentView(R.layout.activity_zy_pawd_login);
    }

    @Override
    protected void initView() {
        ImageView tvquestion = findViewById(R.id.tv_question);
        TextView tvPrivacy = findViewById(R.id.tv_privacy);
        TextView tvAgreement = findViewById(R.id.tv_agreement);
        rl_main = findViewById(R.id.rl_main);
        etNumber = this.findViewById(R.id.et_number);
        ImageView back = findViewById(R.id.iv_back);
        TextView forgetPassword = findViewById(R.id.tv_forgetPassword);
        btnLogin = this.findViewById(R.id.btn_login);
        cbAgreement = this.findViewById(R.id.cb_agreement);
        tvCbAgreement = this.findViewById(R.id.tv_cb_agreement);
        etPassword = this.findViewById(R.id.et_password);
        // Limits the account field to 18 typed characters; setFilters replaces any filters that
        // came from the layout.
        etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        // Closes this screen first, then opens the code-login screen with the isback extra set to
        // yes.
        back.setOnClickListener(view -> {
            finish();
            Intent intent = new Intent(this, ZYCodeLoginAct.class);
            intent.putExtra("isback", "yes");
            startActivity(intent);
            overridePendingTransition(R.anim.anim_zy_in, R.anim.anim_zy_out);
        });
        forgetPassword.setOnClickListener(view -> {
            this.finish();
            startActivity(new Intent(this, ZYSetPasWordAct.class));
            overridePendingTransition(R.anim.anim_zy_in, R.anim.anim_zy_out);
        });
        btnLogin.setOnClickListener(view -> {
            long nowTime = System.currentTimeMillis();
            // With a press accepted at 10,000 ms, a press at 10,800 ms gives 800, which is not
            // above 1000, so it is dropped; a press at 11,200 ms passes. The time is recorded
            // before the agreement check, so a press that only opens the popup also starts the
            // window.
            if (nowTime - lastClickTime > 1000) {
                lastClickTime = nowTime;
                // With the box unticked the popup is shown instead; its accept button runs
                // loginAction directly, without going through this one-second check.
                if (!cbAgreement.isChecked()) {//如果选择框勾选为false,也就是没有勾选，则进入
                    showPrivacyDialog(this, cbAgreement);
                    return;//点击后禁止操作
                } else {
                    //进行相关登录操作
                    loginAction();
                }
            }
        });
        cbAgreement.setOnClickListener(v -> {
            if (!cbAgreement.isChecked()) {//如果选择框勾选为false,也就是没有勾选，则进入
                cbAgreement.setChecked(false);
            } else {//如果选择框勾选为true,也就是有勾选上
                cbAgreement.setChecked(true);
            }
        });
        tvCbAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbAgreement.isChecked()) {//如果选择框勾选为false,也就是没有勾选，则进入
                    cbAgreement.setChecked(false);
                } else {//如果选择框勾选为true,也就是有勾选上
                    cbAgreement.setChecked(true);
                }
            }
        });
        tvquestion.setOnClickListener(v -> CustomerSDK.getInstance().goCuntomServer(new ZyCustomEntity(), ZYPasWordLoginAct.this));
        tvAgreement.setOnClickListener(v -> {
            Intent intent = new Intent(ZYPasWordLoginAct.this,
                    ZYWebViewAct.class);
            intent.putExtra("webUrl",
                    "https://static.sdkvendor.example/sdkvendor/sdkvendor-policy-user.html");
            startActivity(intent);
        });
        tvPrivacy.setOnClickListener(v -> {
            Intent intent = new Intent(ZYPasWordLoginAct.this,
                    ZYWebViewAct.class);
            intent.putExtra("webUrl",
                    "https://static.sdkvendor.example/sdkvendor/sdkvendor-privacy.html");
            startActivity(intent);
        });
    }

    /**
     * Empty override, so the system back key does nothing; the screen is left through the back
     * arrow, the forgot-password link or a successful login.
     */
    @Override
    public void onBackPressed() {
    }

    private void loginAction() {
        Map<String, String> map = new HashMap<>();
        // utype is 0 when ZYTextUtils.isPhone accepts the account text and 1 otherwise; the same
        // text is sent as username in both cases.
        if (ZYTextUtils.isPhone(etNumber.getText().toString())) {
            map.put("utype", "0");
        } else {
            map.put("utype", "1");
        }
        map.put("username", etNumber.getText().toString());
        map.put("password", etPassword.getText().toString());
        map.put("gamecode", ZYGameCenter.getInstance().getmGameCode());
        map.put("ip", DeviceUtils.getLocalIpAddress_(ZYPasWordLoginAct.this));
        map.put("devinfo", DeviceUtils.getAndroidId_(ZYPasWordLoginAct.this));
        ZYHttpKit.jsonPost(this, "https://ocplatform.sdkvendor.example/passport/signin", map, new ZYHttpCallback() {
            @Override
            public void successFul(String s) {
                // A non-null response is saved together with the typed account text before the
                // screen closes; a null response shows the generic login-failed toast and leaves
                // the screen open.
                if (s != null) {
                    ZYSaveInfoUtils.saveUserInfo(etNumber.getText().toString(), s, ZYPasWordLoginAct.this, true);
                    finish();
                    overridePendingTransition(R.anim.anim_zy_in, R.anim.anim_zy_out);
                } else {
                    ZYToastUtils.showToast(ZYPasWordLoginAct.this, getResources().getString(R.string.zy_login_failed));
                }
            }

            @Override
            public void failFul(int erros, String s) {
                // Codes 50, 20, 30 and 60 each map to their own string resource when a message is
                // present; codes with no branch of their own fall through to showing the server
                // message unchanged.
                if (s != null && erros == 50) {
                    ZYToastUtils.showToast(ZYPasWordLoginAct.this, getResources().getString(R.string.zy_service_error));
                } else if (s != null && erros == 20) {
                    ZYToastUtils.showToast(ZYPasWordLoginAct.this, getResources().getString(R.string.zy_sms_error));
                } else if (s != null && erros == 30) {
                    ZYToastUtils.showToast(ZYPasWordLoginAct.this, getResources().getString(R.string.zy_password_error));
                } else if (s != null && erros == 60) {
                    ZYToastUtils.showToast(ZYPasWordLoginAct.this, getResources().getString(R.string.zy_create_account_token_error));
                } else if (s != null && erros == 10 || erros == 40) {
                    ZYToastUtils.showToast(ZYPasWordLoginAct.this, getResources().getString(R.string.zy_account_or_password_error));
                } else {
                    ZYToastUtils.showToast(ZYPasWordLoginAct.this, s);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the agreement popup, anchored to the given view, which is the checkbox at the only
     * call site. The reject handler is empty. The accept handler ticks cbAgreement before calling
     * loginAction, so a later login press skips the popup.
     */
    private void showPrivacyDialog(Context mContext, View view) {
        PrivacySurePopupWindow popupWindow = new PrivacySurePopupWindow(mContext);
        popupWindow.setTitle("请阅读并同意");
        popupWindow.setNoClickListener("拒绝", new PrivacySurePopupWindow.OnNoClickListener() {
            @Override
            public void onNoClick() {

            }
        });
        popupWindow.setYesClickListener("同意并登录", new PrivacySurePopupWindow.OnYesClickListener() {
            @Override
            public void onYesClick() {
                cbAgreement.setChecked(true);
                //进行相关登录操作
                loginAction();
            }
        });
        popupWindow.show(view);
    }
}
