/*
 * Drives a phone login screen that offers four routes: a manual SMS-code panel, a phone-binding
 * panel, a carrier one-touch authorization page shown through RichAuth, and TapTap sign-in.
 * setContentView reads the intent extras, and initView uses them to pick the first panel and wire
 * every listener; the SMS requests then hand the number to ZYInputCodeAct. The one-touch route
 * runs from getToken, which builds the page from getContentView, to onTouchLogin, which exchanges
 * the carrier token for a session. The TapTap route runs from tapRegister to tapSignWithBind, and
 * a code-20 failure there switches to the binding panel while keeping the TapTap mac key and token
 * for the later bind. lastClickTime is shared state, used as a one-second debounce by both SMS
 * buttons and by onTouchLogin.
 */
package com.zendalia.chal_zhuyue.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;
import com.rich.oauth.util.AuthConstants;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.zygames.hym.R;
import com.zendalia.chal_zhuyue.ZYGameCenter;
import com.zendalia.chal_zhuyue.base.ZYBaseActivity;
import com.zendalia.chal_zhuyue.linstener.ZYHttpCallback;
import com.zendalia.chal_zhuyue.login.entity.ZySmsCodeEntity;
import com.zendalia.chal_zhuyue.utils.ZYHttpKit;
import com.zendalia.chal_zhuyue.utils.ZYLogUtils;
import com.zendalia.chal_zhuyue.utils.ZYSaveInfoUtils;
import com.zendalia.chal_zhuyue.utils.ZYTextUtils;
import com.zendalia.chal_zhuyue.webview.ZYWebViewAct;
import com.zendalia.chal_zhuyue.widget.OnetouchPopupWindow;
import com.zendalia.chal_zhuyue.widget.PrivacySurePopupWindow;
import com.zendalia.sdk.ZhuyueSDK;
import com.zendalia.service.CustomerSDK;
import com.zendalia.service.entity.ZyCustomEntity;
import com.zendalia.utils.DeviceUtils;
import com.zendalia.utils.ZYToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Two panels share the screen: rl_main with btn_login for manual SMS login, and rl_bind_phone with
 * btn_bind_phone for binding. Every visibility change in this class sets each layout together with
 * its own button, so a panel never shows without its button.
 */
public class ZYCodeLoginAct extends ZYBaseActivity {
    private ImageView ivBack;
    private ImageView iv_back_bindphone;
    private EditText etNumber;
    private EditText et_number_bindphone;
    private CheckBox cbAgreement;
    private TextView tvCbAgreement;
    private TextView tv_question_bindphone;
    private RelativeLayout rl_main;
    private Button btn_login;
    private RelativeLayout rl_bind_phone;
    private Button btn_bind_phone;
    /**
     * One debounce clock for btn_login, btn_bind_phone and onTouchLogin. For example, an action
     * accepted at 5000 ms blocks any of the three at 5800 ms, and the next is accepted after 6000
     * ms.
     */
    private long lastClickTime = 0;
    /**
     * Only the value "yes" matters; it stops initView from opening the one-touch page on its own.
     */
    private String isback = "";
    /**
     * Only "bindfinish" matters; it makes initView open with the binding panel.
     */
    private String fromBindTap = "";
    /**
     * Set from the extras or by tapSignWithBind, and sent on to ZYInputCodeAct only by the binding
     * button, never by sendSMS.
     */
    private String mTapMackey;
    private String mTapAccessToken;
    /**
     * Kept as a field because onAuthLoginListener later anchors the consent popup on
     * mConfigBuild.contentView, the view that getContentView created.
     */
    private UIConfigBuild.Builder mConfigBuild;
    private UIConfigBuild uiConfig;
    /**
     * The arrow in the binding panel that brings the manual panel back.
     */
    private ImageView iv_bind_back;
    private LinearLayout ll_onetouch;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_zy_login);
        // Either extra may be absent and left null, which is why every later comparison checks for
        // null before calling equals. A bind retry also brings the TapTap mac key and token.
        if (getIntent() != null) {
            isback = getIntent().getStringExtra("isback");
            fromBindTap = getIntent().getStringExtra("fromBindTap");
            mTapMackey = getIntent().getStringExtra("tapmackey");
            mTapAccessToken = getIntent().getStringExtra("taptoken");
        }

        // This same animation pair is used every time the screen finishes, so entering and leaving
        // look alike.
        overridePendingTransition(R.anim.anim_zy_in, R.anim.anim_zy_out);
    }

    /**
     * Chooses the first panel and registers every click handler. The order matters: the default
     * panel comes first, then the TapTap and one-touch checks, and the bindfinish check comes last
     * so it can override both.
     */
    @Override
    protected void initView() {
        TextView tvQuestion = findViewById(R.id.tv_question);
        TextView tvPrivacy = findViewById(R.id.tv_privacy);
        TextView tvAgreement = findViewById(R.id.tv_agreement);
        LinearLayout llTaptap =  findViewById(R.id.ll_taptap);
        etNumber =  findViewById(R.id.et_number);
        LinearLayout llOtherLogin = findViewById(R.id.ll_otherLogin);
        ImageView ivZhuyueIcon = findViewById(R.id.iv_zhuyue_icon);
        ivBack = findViewById(R.id.iv_back);
        cbAgreement = findViewById(R.id.cb_agreement);
        tvCbAgreement = findViewById(R.id.tv_cb_agreement);
        et_number_bindphone = findViewById(R.id.et_number_bindphone);
        iv_back_bindphone = findViewById(R.id.iv_back_bindphone);
        tv_question_bindphone = findViewById(R.id.tv_question_bindphone);
        rl_main = findViewById(R.id.rl_main);
        btn_login = findViewById(R.id.btn_login);
        rl_bind_phone = findViewById(R.id.rl_bind_phone);
        btn_bind_phone = findViewById(R.id.btn_bind_phone);
        iv_bind_back = findViewById(R.id.iv_bind_back);




        // The default is the manual panel; the later branches only ever change it from this
        // starting state.
        rl_main.setVisibility(View.VISIBLE);
        btn_login.setVisibility(View.VISIBLE);
        rl_bind_phone.setVisibility(View.GONE);
        btn_bind_phone.setVisibility(View.GONE);
        //判断是否打开了TapTap登录方式
        if(ZhuyueSDK.getInstance().getPropertiesValue("ZY_MEDIA_ID").equals(getMeta("taptap_meida"))){
            llTaptap.setVisibility(View.VISIBLE);
            // The TapTap result callback is registered only on this branch, so TapTap results are
            // handled only when the TapTap entry is visible.
            tapRegister();
        }else{
            llTaptap.setVisibility(View.GONE);
        }
        // Limits the manual number field to 11 characters. The binding field gets no such filter
        // here.
        etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        //判断是否可使用一键登录
        if(ZhuyueSDK.getInstance().isCanOneTouchLogin()){
            // With one-touch available, the back arrow stays visible so the user can reopen the
            // authorization page after leaving it.
            ivBack.setVisibility(View.VISIBLE);
            if(isback!=null&&isback.equals("yes")){
                rl_main.setVisibility(View.VISIBLE);
                btn_login.setVisibility(View.VISIBLE);
            }else{
                // Opens the authorization page right away; its token callback runs onTouchLogin.
                getToken();
            }

        }else{
            // Without one-touch the arrow is hidden, because getToken would do nothing for it to
            // reopen.
            ivBack.setVisibility(View.GONE);
        }
        iv_bind_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    rl_main.setVisibility(View.VISIBLE);
                    btn_login.setVisibility(View.VISIBLE);
                    rl_bind_phone.setVisibility(View.GONE);
                    btn_bind_phone.setVisibility(View.GONE);
            }
        });

        // Checked after the one-touch branch, so the binding panel wins even if getToken has
        // already been started.
        if (fromBindTap != null && fromBindTap.equals("bindfinish")) {
            rl_main.setVisibility(View.GONE);
            btn_login.setVisibility(View.GONE);
            rl_bind_phone.setVisibility(View.VISIBLE);
            btn_bind_phone.setVisibility(View.VISIBLE);
        }

        llOtherLogin.setOnClickListener(v->{
            // The password-login screen replaces this one rather than stacking on top of it.
            finish();
            startActivity(new Intent(ZYCodeLoginAct.this,ZYPasWordLoginAct.class));
            overridePendingTransition(R.anim.anim_zy_in, R.anim.anim_zy_out);
        });

        ivBack.setOnClickListener(v->{
            // getToken checks availability again, so this tap only reopens the page while
            // one-touch is allowed.
            getToken();
        });

        iv_back_bindphone.setOnClickListener(v->{
            // Leaves the whole login flow: the screen finishes and the service's closeLogin is
            // called with this activity.
            finish();
            overridePendingTransition(R.anim.anim_zy_in, R.anim.anim_zy_out);
            ZhuyueSDK.getInstance().getService().closeLogin(ZYCodeLoginAct.this);
        });

        //TapTap登录
        llTaptap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TapTap login starts only after agreement. Otherwise popup type 0 ticks the box
                // and starts TapTap login when the user consents.
                if (cbAgreement.isChecked()) {
                    TapLoginHelper.startTapLogin(ZYCodeLoginAct.this, "public_profile");
                } else {
                    showPrivacyDialog(ZYCodeLoginAct.this,cbAgreement,0);
                }
            }
        });
        btn_login.setOnClickListener(v -> {
            long currentTimeMillis = System.currentTimeMillis();
            // Taps inside the one-second window fall through silently, without a toast.
            if (currentTimeMillis - lastClickTime > 1000L) {
                lastClickTime = currentTimeMillis;
                // The number is checked before agreement, so a bad number shows a toast even when
                // the box is unticked. Popup type 1 ticks the box and sends the SMS on consent.
                if (ZYTextUtils.isPhone(etNumber.getText().toString())) {
                    if (!cbAgreement.isChecked()) {
                        showPrivacyDialog(this,cbAgreement,1);
                    } else {
                        sendSMS();
                    }
                } else {
                    ZYToastUtils.showToast(ZYCodeLoginAct.this, ZYCodeLoginAct.this.getResources().getString(R.string.zy_please_right_phone_number));
                }
            }
        });

        //发送验证码并跳转至输入验证码界面
        btn_bind_phone.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Uses the same shared clock as btn_login, so switching panels does not reset the
                // one-second wait.
                if (currentTimeMillis - lastClickTime > 1000L) {
                    lastClickTime = currentTimeMillis;
                    if (ZYTextUtils.isPhone(et_number_bindphone.getText().toString())) {
                        Map<String, String> params = new HashMap<>();
                        // Posts to the same SMS-code endpoint as sendSMS, but with the binding
                        // field's number.
                        params.put("phonenumber", et_number_bindphone.getText().toString());
                        params.put("gamecode", ZYGameCenter.getInstance().getmGameCode());
                        ZYHttpKit.jsonPost(ZYCodeLoginAct.this, "https://platform.sdk.example/passport/smscode", params, new ZYHttpCallback() {
                            @Override
                            public void successFul(String data) {
                                JSONObject jsonObj = JSONObject.parseObject(data);
                                ZySmsCodeEntity smsCodeEntity = new ZySmsCodeEntity();
                                smsCodeEntity.setRs((String) jsonObj.get("rs"));
                                smsCodeEntity.setCode((Integer) jsonObj.get("code"));
                                smsCodeEntity.setErr((String) jsonObj.get("err"));

                                // The TapTap mac key and token are forwarded so the code screen
                                // can finish binding; they are null unless tapSignWithBind ran in
                                // this instance or a bind retry brought them.
                                Intent intent = new Intent(ZYCodeLoginAct.this, ZYInputCodeAct.class);
                                // Both the number and the TapTap credentials go along, so the code
                                // screen can finish the bind.
                                intent.putExtra("number", et_number_bindphone.getText().toString());
                                intent.putExtra("tapmackey", mTapMackey);
                                intent.putExtra("taptoken", mTapAccessToken);
                                // Finishing before startActivity takes this screen off the back
                                // stack, so back from the code screen does not return here.
                                finish();
                                startActivity(intent);
                            }

                            @Override
                            public void failFul(int code, String data) {
                                // Error codes 111 and 121 mean too frequent, 112 and 122 mean the
                                // daily limit. Codes 20 and 30 get fixed messages only when data
                                // is non-null; any other case shows the server's data text as it
                                // is.
                                if(code==111||code==121){
                                    ZYToastUtils.showToast(ZYCodeLoginAct.this, ZYCodeLoginAct.this.getResources().getString(R.string.zy_get_sms_too_often));
                                }else if (code==112||code==122){
                                    ZYToastUtils.showToast(ZYCodeLoginAct.this, ZYCodeLoginAct.this.getResources().getString(R.string.zy_today_sms_has_limit));
                                }else {
                                    if (data != null && code == 20) {
                                        ZYToastUtils.showToast(ZYCodeLoginAct.this, ZYCodeLoginAct.this.getResources().getString(R.string.zy_send_sms_failed));
                                    } else if(data != null && code == 30) {
                                        ZYToastUtils.showToast(ZYCodeLoginAct.this, ZYCodeLoginAct.this.getResources().getString(R.string.zy_please_input_phone_number));
                                    } else {
                                        ZYToastUtils.showToast(ZYCodeLoginAct.this, data);
                                    }
                                }
                            }
                        });
                    } else {
                        ZYToastUtils.showToast(ZYCodeLoginAct.this, ZYCodeLoginAct.this.getResources().getString(R.string.zy_please_right_phone_number));
                    }
                }
            }
        });

        //勾选协议
        cbAgreement.setOnClickListener(v -> {
            if (!cbAgreement.isChecked()) {
                cbAgreement.setChecked(false);
            } else {
                cbAgreement.setChecked(true);
            }
        });

        tvCbAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbAgreement.isChecked()) {
                    cbAgreement.setChecked(false);
                } else {
                    cbAgreement.setChecked(true);
                }
            }
        });

        // Both help links open customer service with an empty ZyCustomEntity, so no user context
        // is passed.
        tvQuestion.setOnClickListener(v -> {
            CustomerSDK.getInstance().goCuntomServer(new ZyCustomEntity(), this);
        });

        tv_question_bindphone.setOnClickListener(v -> {
            CustomerSDK.getInstance().goCuntomServer(new ZyCustomEntity(), this);
        });

        tvAgreement.setOnClickListener(v -> {
            // The agreement and privacy links open in ZYWebViewAct, which receives the page
            // through the webUrl extra.
            Intent intent = new Intent(this, ZYWebViewAct.class);
            intent.putExtra("webUrl", "https://static.sdk.example/docs/policy-user.html");
            startActivity(intent);
        });
        tvPrivacy.setOnClickListener(v -> {
            Intent intent = new Intent(this, ZYWebViewAct.class);
            intent.putExtra("webUrl", "https://static.sdk.example/docs/privacy.html");
            startActivity(intent);
        });

    }

    //直接发送验证码
    private void sendSMS(){
        Map<String, String> params = new HashMap<>();
        params.put("phonenumber", etNumber.getText().toString());
        params.put("gamecode", ZYGameCenter.getInstance().getmGameCode());
        ZYHttpKit.jsonPost(ZYCodeLoginAct.this, "https://platform.sdk.example/passport/smscode", params, new ZYHttpCallback() {
            @Override
            public void successFul(String data) {
                JSONObject jsonObj = JSONObject.parseObject(data);
                ZySmsCodeEntity smsCodeEntity = new ZySmsCodeEntity();
                smsCodeEntity.setRs((String) jsonObj.get("rs"));
                smsCodeEntity.setCode((Integer) jsonObj.get("code"));
                smsCodeEntity.setErr((String) jsonObj.get("err"));
                //跳转至验证码界面
                Intent intent = new Intent(ZYCodeLoginAct.this, ZYInputCodeAct.class);
                // The number is read again from the field when the response arrives, not kept from
                // when the request was sent.
                intent.putExtra("number", etNumber.getText().toString());
                finish();
                startActivity(intent);
            }

            @Override
            public void failFul(int code, String data) {
                // Uses the same code-to-message mapping as the binding button's request.
                if(code==111||code==121){
                    ZYToastUtils.showToast(ZYCodeLoginAct.this, ZYCodeLoginAct.this.getResources().getString(R.string.zy_get_sms_too_often));
                }else if (code==112||code==122){
                    ZYToastUtils.showToast(ZYCodeLoginAct.this, ZYCodeLoginAct.this.getResources().getString(R.string.zy_today_sms_has_limit));
                }else {
                    if (data != null && code == 20) {
                        ZYToastUtils.showToast(ZYCodeLoginAct.this, ZYCodeLoginAct.this.getResources().getString(R.string.zy_send_sms_failed));
                    } else if(data != null && code == 30) {
                        ZYToastUtils.showToast(ZYCodeLoginAct.this, ZYCodeLoginAct.this.getResources().getString(R.string.zy_please_input_phone_number));
                    } else {
                        ZYToastUtils.showToast(ZYCodeLoginAct.this, data);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * taptap注册回调函数
     */
    private void tapRegister() {
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken token) {
                ZYLogUtils.i("TapTap authorization succeed");
                Profile profile = TapLoginHelper.getCurrentProfile();
                ZYLogUtils.i("getUnionid:" + profile.getUnionid());
                ZYLogUtils.i("getOpenid:" + profile.getOpenid());
                tapSignWithBind(TapLoginHelper.getCurrentAccessToken().mac_key, TapLoginHelper.getCurrentAccessToken().access_token);
            }

            @Override
            public void onLoginCancel() {
                ZYLogUtils.i("TapTap authorization cancelled");
                ZYToastUtils.showToast(ZYCodeLoginAct.this, "taptap 登录取消");
            }

            @Override
            public void onLoginError(AccountGlobalError error) {
                ZYLogUtils.i("TapTap authorization failed. cause: " + error.getMessage());
                ZYToastUtils.showToast(ZYCodeLoginAct.this, "taptap 登录异常");
            }
        });
    }

    //使用taptap授权信息登录
    private void tapSignWithBind(String mackey, String access_token) {
        Map<String, String> params = new HashMap<>();
        params.put("game", ZYGameCenter.getInstance().getmGameCode());
        params.put("bid", mackey);
        params.put("token", access_token);
        params.put("ntype", "4");
        mTapMackey = mackey;
        mTapAccessToken = access_token;
        ZYHttpKit.jsonPost(ZYCodeLoginAct.this, "https://platform.sdk.example/passport/signin_with_bind", params, new ZYHttpCallback() {
            @Override
            public void successFul(String data) {
                if (data != null) {
                    // The number argument is empty and the flag is false here, unlike the
                    // one-touch path, which passes the field's text and true. Null data leaves the
                    // screen open with no message.
                    ZYSaveInfoUtils.saveUserInfo("", data, ZYCodeLoginAct.this,false);
                    finish();
                    overridePendingTransition(R.anim.anim_zy_in, R.anim.anim_zy_out);
                }
            }

            @Override
            public void failFul(int code, String data) {
                // Only code 20 changes the screen, switching to the binding panel; any other
                // failure code is ignored without a message.
                if (code == 20) {
                    Toast.makeText(ZYCodeLoginAct.this, "当前账户未绑定手机号，请绑定手机号", Toast.LENGTH_SHORT).show();
                    rl_main.setVisibility(View.GONE);
                    btn_login.setVisibility(View.GONE);
                    rl_bind_phone.setVisibility(View.VISIBLE);
                    btn_bind_phone.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //配置一键登录授权页并获取token
    private void getToken() {
        if(ZhuyueSDK.getInstance().isCanOneTouchLogin()){
            mConfigBuild = new UIConfigBuild.Builder();
            // The custom view's return and switch-login buttons restore this activity's manual
            // panel and close the page.
            mConfigBuild.setAuthContentView(getContentView(ZYCodeLoginAct.this));
            //状态栏设置
            mConfigBuild.setStatusBar(0,true);
            //设置虚拟按键（true不遮挡，false遮挡）
            mConfigBuild.setFitsSystemWindows(false);

            //授权页本机号码
            mConfigBuild.setNumberColor(0xff555555);
            mConfigBuild.setNumberSize(25, true);
            mConfigBuild.setNumberOffsetX(0);
            mConfigBuild.setNumFieldOffsetY(100);
            //登录按钮文案/大小/颜色；文案粗体
            mConfigBuild.setLoginBtnBg(R.drawable.zy_login_btn_bg);
            mConfigBuild.setLoginBtnText("本机号码一键登录");
            mConfigBuild.setLoginBtnTextSize(15);
            mConfigBuild.setLoginBtnTextBold(true);
            mConfigBuild.setLoginBtnWidth(240);
            mConfigBuild.setLoginBtnHight(45);
            mConfigBuild.setLoginBtnTextColor(Color.WHITE);
            mConfigBuild.setLogBtnOffsetY_B(50);
            //登录按钮相对标题栏的偏移位置和左右间距
            mConfigBuild.setLogBtnOffsetY(300);
            mConfigBuild.setLogBtnMarginLeft(80);
            mConfigBuild.setLogBtnMarginRight(40);

            //隐私栏设置/隐私勾选框默认状态/复选框不选中时的提示文本内容
            mConfigBuild.setProtocolSelected(false);
            // The second-dialog uncheck mode sends an unticked login press to onAuthLoginListener,
            // which shows popup type 2.
            mConfigBuild.setUnCheckWay(AuthConstants.AUTHUNCHECKWAY_SECONDAUTHDIALOG);
            mConfigBuild.setCheckTipText("请勾选同意服务条款");

            //协议1、协议2
            mConfigBuild.setProtocol("隐私协议","https://static.sdk.example/docs/privacy.html");
            mConfigBuild.setSecondProtocol("用户协议","https://static.sdk.example/docs/policy-user.html");
            //隐私栏文案
            mConfigBuild.setPrivacyContentText("阅读并同意$$运营商条款$$隐私协议用户协议");
            //是否添加书名号
            mConfigBuild.setPrivacyBookSymbol(true);
            //文字颜色
            mConfigBuild.setPrivacyColor(0xff2F61AD,0xff666666);
            //偏移和间距
            mConfigBuild.setPrivacyOffsetY(0);
            mConfigBuild.setPrivacyOffsetY_B(50);
            mConfigBuild.setPrivacyMarginLeft(20);
            mConfigBuild.setPrivacyMarginRight(20);
            //字体大小
            mConfigBuild.setPrivacyTextSize(11);
            //条款文字颜色
            mConfigBuild.setClauseBaseColor(0xffffffff);
            mConfigBuild.setClauseColor(0xffFA4459);
            //文字部分居中（文字位置大小不一致，主动设置居中位置，true居中，false靠左）
            mConfigBuild.setIsGravityCenter(true);

            //自定义checkbox的位置和大小
            mConfigBuild.setCheckBoxLocation(0);
            mConfigBuild.setCheckBoxImageWidth(16);
            mConfigBuild.setCheckBoxImageheight(16);

            //隐私条款页设置
            mConfigBuild.setPrivacyNavBgColor(0xffffffff);
            mConfigBuild.setPrivacyNavTextColor(0xffffffff);
            mConfigBuild.setPrivacyNavTextSize(0);
            mConfigBuild.setPrivacyNavReturnBackClauseLayoutResID(R.layout.title_layout);

            //弹窗样式设置
            mConfigBuild
                    .setAuthPageWindowMode(true)
                    .setAuthPageWindowWith(400)
                    .setAuthPageWindowHight(282)
                    .setAuthPageWindowOffsetX(0)
                    .setAuthPageWindowOffsetY(0)
                    .setAuthPageWindowThemeId(R.style.onetouch_dialog_style)
                    .setAuthPageWindowBottom(0)
                    .setBackButton(true);

            //设置授权页面动画
            mConfigBuild.setAuthPageActIn("anim_zy_in","anim_zy_out");
            //设置授权页面关闭动画
            mConfigBuild.setAuthPageActOut("anim_zy_in","anim_zy_out");

            uiConfig = mConfigBuild.build();
            // Only a token success moves the flow forward, to onTouchLogin; a token failure is
            // just logged, and the manual panel stays as it was.
            RichAuth.getInstance().login(this, new TokenCallback() {
                @Override
                public void onTokenSuccessResult(String token, String carrier) {
                    ZYLogUtils.i("carrier:"+carrier);
                    onTouchLogin(token,carrier);
                }

                @Override
                public void onTokenFailureResult(String error) {
                    ZYLogUtils.i("onTokenFailureResult"+error);
                }

                @Override
                public void onCheckboxChecked(Context context, org.json.JSONObject jsonObject) {
                    //设置授权页勾选框和登录按钮的监听事件
                    ZYLogUtils.i("设置授权页勾选框和登录按钮的监听事件");

                    ZYToastUtils.showToast(context, "请勾选隐私协议");
                }

                @Override
                public void onLoginClickComplete(Context context, org.json.JSONObject jsonObject) {
                    ZYLogUtils.i("onLoginClickComplete");
                }

                @Override
                public void onLoginClickStart(Context context, org.json.JSONObject jsonObject) {
                    ZYLogUtils.i("onLoginClickStart");
                }

                @Override
                public void onCheckboxCheckedChange(boolean isChange) {
                    //授权页勾选框实时监听事件
                    ZYLogUtils.i("授权页勾选框实时监听事件");
                }

                @Override
                public void onAuthLoginListener(Context context) {
                    ZYLogUtils.i("onAuthLoginListener");
                    // Anchors the consent popup on the custom content view, because that view is
                    // what the authorization page is showing.
                    showPrivacyDialog(context,mConfigBuild.contentView,2);
                }

                @Override
                public void onPressBackListener(Context context) {
                    //点击授权页面关闭(X)按钮后调用
                    Log.e("Tag","onPressBackListener");
                }
            }, uiConfig);
        }

    }

    /**
     * showType selects the outcome of consent: 0 starts TapTap login and 1 sends the SMS, both
     * ticking cbAgreement first. Any other value uses the one-touch popup, whose consent is
     * reported to RichAuth through setSecondPrivacyCallback.
     */
    private void showPrivacyDialog(Context context, View anchor,int showType) {
        if (showType!=2) {
            PrivacySurePopupWindow popupWindow = new PrivacySurePopupWindow(context);
            popupWindow.setTitle("请阅读并同意");
            // Refusing from types 0 and 1 just closes the popup and leaves the box unticked.
            popupWindow.setNoClickListener("拒绝", new PrivacySurePopupWindow.OnNoClickListener() {
                @Override
                public void onNoClick() {
                }
            });
            popupWindow.setYesClickListener("同意并登录", new PrivacySurePopupWindow.OnYesClickListener() {
                @Override
                public void onYesClick() {
                    if(showType==0){
                        cbAgreement.setChecked(true);
                        TapLoginHelper.startTapLogin(ZYCodeLoginAct.this, "public_profile");
                    }else if(showType==1){
                        cbAgreement.setChecked(true);
                        sendSMS();
                    }
                }
            });
            popupWindow.show(anchor);
        }else{
            OnetouchPopupWindow popupWindow = new OnetouchPopupWindow(context);
            popupWindow.setTitle("请阅读并同意");

            // Each of the three operator codes gets its own agreement title and link; any other
            // code leaves the popup without an operator agreement.
            switch (RichAuth.getInstance().getOperatorType(this)) {
                case "1":
                    // 中国移动
                    popupWindow.setOperatorType("《中国移动认证服务协议》","https://wap.cmpassport.com/resources/html/contract.html");
                    break;
                case "2":
                    // 中国联通
                    popupWindow.setOperatorType("《中国联通认证服务协议》","https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
                    break;
                case "3":
                    // 中国电信
                    popupWindow.setOperatorType("《中国电信认证服务协议》","https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
                    break;
            }
            popupWindow.setNoClickListener("拒绝", new OnetouchPopupWindow.OnNoClickListener() {
                @Override
                public void onNoClick() {
                    // Refusal brings back the manual panel that was hidden just before the popup
                    // opened.
                    ZYCodeLoginAct.this.rl_main.setVisibility(View.VISIBLE);
                    ZYCodeLoginAct.this.btn_login.setVisibility(View.VISIBLE);
                }
            });
            popupWindow.setYesClickListener("同意并登录", new OnetouchPopupWindow.OnYesClickListener() {
                @Override
                public void onYesClick() {
                    RichAuth.getInstance().setSecondPrivacyCallback(true);

                }
            });
            // Hidden before showing so the panel does not show behind the authorization page's
            // popup.
            rl_main.setVisibility(View.GONE);
            btn_login.setVisibility(View.GONE);
            popupWindow.show(anchor);
        }
    }


    //一键登录自定义授权页内容
    @SuppressLint("SetTextI18n")
    private View getContentView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.activity_zy_onetouch, null);
        RelativeLayout rl_onetouch = view.findViewById(R.id.rl_rootview);
        RelativeLayout rl_content = rl_onetouch.findViewById(R.id.rl_main);

        ImageView iv_back_one = rl_content.findViewById(R.id.cmcc_ouath_navi_return2);
        TextView tv_question_one = rl_content.findViewById(R.id.tv_question_onetouch);

        iv_back_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_main.setVisibility(View.VISIBLE);
                btn_login.setVisibility(View.VISIBLE);
                // Brings the manual panel back before closing the page, so the user lands on the
                // SMS form.
                RichAuth.getInstance().closeOauthPage();
            }
        });

        tv_question_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast works because getToken always passes this activity as the context.
                CustomerSDK.getInstance().goCuntomServer(new ZyCustomEntity(),(Activity) context);
            }
        });


        LinearLayout ll_center = rl_content.findViewById(R.id.ll_center);

        TextView tv_operator = ll_center.findViewById(R.id.cmcc_ouath_state_text2);
        // Sets the provider line for the three known operator codes; any other code leaves the
        // layout's default text.
        switch (RichAuth.getInstance().getOperatorType(this)) {
            case "1":
                // 中国移动
                tv_operator.setText("手机认证服务由中国移动提供");
                break;
            case "2":
                // 中国联通
                tv_operator.setText("手机认证服务由中国联通提供");
                break;
            case "3":
                // 中国电信
                tv_operator.setText("手机认证服务由中国电信提供");
                break;
        }


        LinearLayout ll_changeLogin = ll_center.findViewById(R.id.ll_changeLogin);
        ll_changeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_main.setVisibility(View.VISIBLE);
                btn_login.setVisibility(View.VISIBLE);
                RichAuth.getInstance().closeOauthPage();
            }
        });

        return view;
    }


    /**
     * Exchanges the carrier token for a session. The authorization page is closed before the
     * request and the manual panel hidden while it runs; a failed request shows the panel again.
     * The shared one-second debounce drops a repeat token and leaves the panel as it is.
     */
    private void onTouchLogin(String token,String carrier) {
        // This runs before the debounce check, so a token that arrives within the second is still
        // closed out, though it is not sent.
        RichAuth.getInstance().closeOauthPage();
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > 1000L) {
            lastClickTime = currentTimeMillis;
            rl_main.setVisibility(View.GONE);
            btn_login.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("gamecode", ZYGameCenter.getInstance().getmGameCode());
            params.put("token", token);
            params.put("carrier",carrier);
            // The one-touch app id comes from the SDK meta data, and it is sent with the device's
            // local IP and Android id.
            params.put("appid",ZhuyueSDK.getInstance().getMeta("onetouch_appid"));
            params.put("ip", DeviceUtils.getLocalIpAddress_(this));
            params.put("devinfo", DeviceUtils.getAndroidId_(this));

            ZYHttpKit.jsonPost(ZYCodeLoginAct.this, "https://platform.sdk.example/passport/signin_with_onetap", params, new ZYHttpCallback() {
                @Override
                public void successFul(String data) {
                    if (data != null) {
                        RichAuth.getInstance().closeOauthPage();
                        // Saves with the manual field's text, which may be empty on this path, and
                        // with the flag true.
                        ZYSaveInfoUtils.saveUserInfo(etNumber.getText().toString(), data, ZYCodeLoginAct.this,true);
                        finish();
                        overridePendingTransition(R.anim.anim_zy_in, R.anim.anim_zy_out);
                    } else {
                        ZYToastUtils.showToast(ZYCodeLoginAct.this, ZYCodeLoginAct.this.getResources().getString(R.string.zy_login_failed));
                    }
                }

                @Override
                public void failFul(int code, String data) {
                    // Every failure shows the manual panel again before any message. Codes outside
                    // the listed set show no toast at all.
                    rl_main.setVisibility(View.VISIBLE);
                    btn_login.setVisibility(View.VISIBLE);
                    if(code ==5) {
                        ZYToastUtils.showToast(ZYCodeLoginAct.this, "游戏标识异常");
                    }else if(code ==10) {
                        ZYToastUtils.showToast(ZYCodeLoginAct.this, "token验证失败");
                    }else if(code ==20) {
                        ZYToastUtils.showToast(ZYCodeLoginAct.this, "token验证结果错误");
                    }else if(code ==30) {
                        ZYToastUtils.showToast(ZYCodeLoginAct.this, "手机号获取异常");
                    }else if(code ==50) {
                        ZYToastUtils.showToast(ZYCodeLoginAct.this, "手机号格式错误");
                    }else if(code ==61) {
                        ZYToastUtils.showToast(ZYCodeLoginAct.this, "ip或者设备新增用户已达上限");
                    }else if(code ==62) {
                        ZYToastUtils.showToast(ZYCodeLoginAct.this, "创建用户失败");
                    }else if(code ==63) {
                        ZYToastUtils.showToast(ZYCodeLoginAct.this, "获取用户失败");
                    }else if(code ==71) {
                        ZYToastUtils.showToast(ZYCodeLoginAct.this, "openid生成失败");
                    }else if(code ==72) {
                        ZYToastUtils.showToast(ZYCodeLoginAct.this, "idtoken生成失败");
                    }

                }
            });
        }


    }

    /**
     * Left empty so the system back key does nothing here; leaving the screen goes through the
     * arrows, the login routes or the password-login link.
     */
    @Override
    public void onBackPressed() {

    }
}
