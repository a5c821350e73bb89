/*
 * Lets the user enter the SMS code sent to a phone number and signs in with it. initView reads the
 * number and the optional tap extras from the starting intent, starts a resend countdown, and
 * wires the help icon, resend label, back arrow and code input. Once the code is complete it is
 * posted to the login address. On success the response is either saved and the screen closed, or,
 * when both tap extras are present, its id_token goes to thridBind to link a third-party account
 * before saving. Login and resend failures become toasts, and bind failures a dialog that leads
 * back to code login.
 */
package com.zendalia.chal_zhuyue.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zygames.hym.R;
import com.zendalia.chal_zhuyue.ZYGameCenter;
import com.zendalia.chal_zhuyue.base.ZYBaseActivity;
import com.zendalia.chal_zhuyue.constants.ZYHttpConstants;
import com.zendalia.chal_zhuyue.linstener.ZYHttpCallback;
import com.zendalia.chal_zhuyue.login.entity.ZySmsCodeEntity;
import com.zendalia.chal_zhuyue.utils.ZYHttpKit;
import com.zendalia.chal_zhuyue.utils.ZYLogUtils;
import com.zendalia.chal_zhuyue.utils.ZYSaveInfoUtils;
import com.zendalia.chal_zhuyue.utils.ZYTextUtils;
import com.zendalia.chal_zhuyue.widget.TimeCount;
import com.zendalia.chal_zhuyue.widget.ToastPopWindow;
import com.zendalia.chal_zhuyue.widget.VerificationCodeInputView;
import com.zendalia.service.CustomerSDK;
import com.zendalia.service.entity.ZyCustomEntity;
import com.zendalia.utils.DeviceUtils;
import com.zendalia.utils.ZYToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ZYInputCodeAct extends ZYBaseActivity {
    private TextView tv_reget;
    private TextView tv_get_codennumber;
    private ImageView iv_get_question;
    private VerificationCodeInputView mVcivCode;
    /**
     * Taken from the taptoken and tapmackey extras. When both are non-empty a login continues to
     * thridBind, and both are handed back to ZYCodeLoginAct if binding fails.
     */
    private String mTapAccessToken;
    private String mTapMackey;
    /**
     * Phone number from the number extra, sent as phonenumber on resend and as username on login,
     * and passed when saving user info on the plain path.
     */
    private String number;
    private ImageView btn_back;
    private TimeCount mTimeCount;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_zy_input_vercode);
    }

    @Override
    protected void initView() {
        tv_reget = findViewById(R.id.tv_reget);
        tv_get_codennumber = findViewById(R.id.tv_get_codenumber);
        iv_get_question = findViewById(R.id.tv_question);
        btn_back = findViewById(R.id.iv_back);
        mVcivCode = findViewById(R.id.vciv_code);
        // Built with 59000 and 1000 on the resend label; it starts once here and again on each
        // resend, and is cancelled in onDestroy.
        mTimeCount = new TimeCount(tv_reget, 59000, 1000);
        if (getIntent() != null) {
            number = getIntent().getStringExtra("number");
            mTapMackey = getIntent().getStringExtra("tapmackey");
            mTapAccessToken = getIntent().getStringExtra("taptoken");
            tv_get_codennumber.setText(getResources().getString(R.string.zy_send_msg_to) + ZYTextUtils.tokenPhone(number));
            mTimeCount.start();
        }
        iv_get_question.setOnClickListener(view -> {
            // The help icon opens customer service with an empty ZyCustomEntity.
            CustomerSDK.getInstance().goCuntomServer(new ZyCustomEntity(), ZYInputCodeAct.this);
        });
        tv_reget.setOnClickListener(view -> {
            // The countdown restarts before the request is sent, so it runs again whether or not a
            // new SMS is granted.
            mTimeCount.start();
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("phonenumber", number);
            // The game code is whatever init stored, so it is null if init has not run.
            stringMap.put("gamecode", ZYGameCenter.getInstance().getmGameCode());
            ZYHttpKit.jsonPost(ZYInputCodeAct.this, ZYHttpConstants.SMSCODE, stringMap, new ZYHttpCallback() {
                @Override
                public void successFul(String response) {
                    JSONObject object = JSONObject.parseObject(response);
                    ZySmsCodeEntity smsCodeEntity = new ZySmsCodeEntity();
                    smsCodeEntity.setRs((String) object.get("rs"));
                    smsCodeEntity.setCode((Integer) object.get("code"));
                    smsCodeEntity.setErr((String) object.get("err"));
                }

                @Override
                public void failFul(int errCode, String response) {
                    // Codes 111/121 and 112/122 are matched without looking at response, while 20
                    // and 30 also need a non-null response. For example, errCode 20 with a null
                    // response falls through to the last branch, which shows response as it is.
                    if (errCode == 111 || errCode == 121) {
                        ZYToastUtils.showToast(ZYInputCodeAct.this, getResources().getString(R.string.zy_get_sms_too_often));
                    } else if (errCode == 112 || errCode == 122) {
                        ZYToastUtils.showToast(ZYInputCodeAct.this, getResources().getString(R.string.zy_today_sms_has_limit));
                    } else if (response != null && errCode == 20) {
                        ZYToastUtils.showToast(ZYInputCodeAct.this, getResources().getString(R.string.zy_send_sms_failed));
                    } else if (response != null && errCode == 30) {
                        ZYToastUtils.showToast(ZYInputCodeAct.this, getResources().getString(R.string.zy_please_input_phone_number));
                    } else {
                        ZYToastUtils.showToast(ZYInputCodeAct.this, response);
                    }
                }
            });
        });
        btn_back.setOnClickListener(view -> {
            // The back arrow closes this screen and reopens code login with isback set to yes. It
            // is the only in-screen way back, since onBackPressed does nothing.
            finish();
            Intent intent = new Intent(ZYInputCodeAct.this, ZYCodeLoginAct.class);
            intent.putExtra("isback", "yes");
            startActivity(intent);
            overridePendingTransition(R.anim.anim_zy_in, R.anim.anim_zy_out);
        });
        mVcivCode.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            // Nothing happens while digits are typed; the login request is sent only from
            // onComplete with the full code.
            @Override
            public void onInput() {
            }

            @Override
            public void onComplete(String content) {
                Map<String, String> params = new HashMap<>();
                // utype is fixed at 0 and the phone number doubles as username; ip and devinfo
                // come from DeviceUtils for this device.
                params.put("utype", "0");
                params.put("username", number);
                params.put("smscode", content);
                params.put("gamecode", ZYGameCenter.getInstance().getmGameCode());
                params.put("ip", DeviceUtils.getLocalIpAddress_(ZYInputCodeAct.this));
                params.put("devinfo", DeviceUtils.getAndroidId_(ZYInputCodeAct.this));
                ZYHttpKit.jsonPost(ZYInputCodeAct.this, ZYHttpConstants.LOGIN, params, new ZYHttpCallback() {
                    @Override
                    public void successFul(String response) {
                        // The bind path runs only when both the tapmackey and taptoken extras are
                        // non-empty. In that case user info is not saved here; it is saved only
                        // after the bind succeeds. An answer without data fails the login.
                        if (!TextUtils.isEmpty(mTapMackey) && !TextUtils.isEmpty(mTapAccessToken)) {
                            ZYLogUtils.i("开始绑定三方渠道");
                            JSONObject dataObject = JSONObject.parseObject(response);
                            JSONObject jsonObject = dataObject == null ? null : dataObject.getJSONObject("data");
                            if (jsonObject == null) {
                                ZYToastUtils.showToast(ZYInputCodeAct.this, getResources().getString(R.string.zy_login_failed));
                                return;
                            }
                            // id_token from the data object is the only value of the login
                            // response that the bind uses.
                            String idToken = (String) jsonObject.get("id_token");
                            thridBind(idToken);
                        } else {
                            if (response != null) {
                                // The plain path saves with the phone number and true, while the
                                // bind path saves with an empty name and false.
                                ZYSaveInfoUtils.saveUserInfo(number, response, ZYInputCodeAct.this, true);
                                // overridePendingTransition after finish sets the animation used
                                // for this exit.
                                ZYInputCodeAct.this.finish();
                                overridePendingTransition(R.anim.anim_zy_in, R.anim.anim_zy_out);
                            } else {
                                ZYToastUtils.showToast(ZYInputCodeAct.this, getResources().getString(R.string.zy_login_failed));
                            }
                        }

                    }

                    @Override
                    public void failFul(int errCode, String response) {
                        // Codes 60, 50, 20, 30 and 200 each need a non-null response to get their
                        // own message. Any other case, or one of those codes with a null response,
                        // shows the raw response text.
                        if (response != null && errCode == 60) {
                            ZYToastUtils.showToast(ZYInputCodeAct.this, getResources().getString(R.string.zy_create_account_token_error));
                        } else if (response != null && errCode == 50) {
                            ZYToastUtils.showToast(ZYInputCodeAct.this, getResources().getString(R.string.zy_create_new_account_faild));
                        } else if (response != null && errCode == 20) {
                            ZYToastUtils.showToast(ZYInputCodeAct.this, getResources().getString(R.string.zy_sms_error));
                        } else if (response != null && errCode == 30) {
                            ZYToastUtils.showToast(ZYInputCodeAct.this, getResources().getString(R.string.zy_password_error));
                        } else if (response != null && errCode == 200) {
                            ZYToastUtils.showToast(ZYInputCodeAct.this, getResources().getString(R.string.zy_ip_or_device_has_limied));
                        } else {
                            ZYToastUtils.showToast(ZYInputCodeAct.this, response);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it stops once the screen is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The system back key does nothing here, so the screen is left only by the back arrow, a
     * finished login or bind, or the bind error dialog.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Links the third-party account using the id_token from the SMS login plus both tap extras,
     * with ntype fixed at 4; user info is saved only if this call succeeds.
     */
    private void thridBind(String idToken) {
        Map<String, String> param = new HashMap<>();
        param.put("idtoken", idToken);
        param.put("bid", mTapMackey);
        param.put("token", mTapAccessToken);
        param.put("ntype", "4");
        ZYHttpKit.jsonPost(this, ZYHttpConstants.BINDACCOUNT, param, new ZYHttpCallback() {
            @Override
            public void successFul(String response) {
                // A success with a null response neither saves nor closes, so the user stays on
                // this screen.
                if (response != null) {
                    ZYSaveInfoUtils.saveUserInfo("", response, ZYInputCodeAct.this, false);
                    ZYInputCodeAct.this.finish();
                    overridePendingTransition(R.anim.anim_zy_in, R.anim.anim_zy_out);
                }
            }
            @Override
            public void failFul(int errCode, String response) {
                // Every listed code needs a non-null response, and unmatched codes show the raw
                // response. Each message goes through showToastDialog, so every bind failure
                // offers the way back to code login with the tap extras kept.
                if (response != null && errCode == 10) {
                    showToastDialog(ZYInputCodeAct.this, mVcivCode, getResources().getString(R.string.error_get_idtoken_exc));
                } else if (response != null && errCode == 20) {
                    showToastDialog(ZYInputCodeAct.this, mVcivCode, getResources().getString(R.string.error_uuid_res));
                } else if (response != null && errCode == 30) {
                    showToastDialog(ZYInputCodeAct.this, mVcivCode, getResources().getString(R.string.error_third_has_binded));
                } else if (response != null && errCode == 10010) {
                    showToastDialog(ZYInputCodeAct.this, mVcivCode, getResources().getString(R.string.error_third_setting_exc_bind));
                } else if (response != null && errCode == 10020) {
                    showToastDialog(ZYInputCodeAct.this, mVcivCode, getResources().getString(R.string.error_thred_token_exc));
                } else if (response != null && errCode == 20010) {
                    showToastDialog(ZYInputCodeAct.this, mVcivCode, getResources().getString(R.string.error_get_userinfo_fail));
                } else if (response != null && errCode == 20011) {
                    showToastDialog(ZYInputCodeAct.this, mVcivCode, getResources().getString(R.string.error_this_user_has_binded));
                } else if (response != null && errCode == 20012) {
                    showToastDialog(ZYInputCodeAct.this, mVcivCode, getResources().getString(R.string.error_db_exc));
                } else if (response != null && errCode == 20013) {
                    showToastDialog(ZYInputCodeAct.this, mVcivCode, getResources().getString(R.string.error_bind_acc_exc));
                } else if (response != null && errCode == 20014) {
                    showToastDialog(ZYInputCodeAct.this, mVcivCode, getResources().getString(R.string.error_ntype_exc));
                } else if (response != null && errCode == 30010) {
                    showToastDialog(ZYInputCodeAct.this, mVcivCode, getResources().getString(R.string.error_bind_get_sid_fail));
                } else if (response != null && errCode == 30020) {
                    showToastDialog(ZYInputCodeAct.this, mVcivCode, getResources().getString(R.string.error_bind_token_create_fail));
                } else {
                    showToastDialog(ZYInputCodeAct.this, mVcivCode, response);
                }
            }
        });
    }

    /**
     * The dialog is anchored to the code input view. Its confirm button closes this screen and
     * reopens code login with isback "yes", fromBindTap "bindfinish" and the tap extras, so the
     * bind can be tried again.
     */
    private void showToastDialog(Context context, View view, String showStr) {
        ToastPopWindow toastPopWindow = new ToastPopWindow(context);
        toastPopWindow.setTitle(showStr);
        toastPopWindow.setYesClickListener("确定", () -> {
            ZYInputCodeAct.this.finish();
            Intent intent = new Intent(ZYInputCodeAct.this, ZYCodeLoginAct.class);
            intent.putExtra("isback", "yes");
            intent.putExtra("fromBindTap", "bindfinish");
            intent.putExtra("tapmackey", mTapMackey);
            intent.putExtra("taptoken", mTapAccessToken);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_zy_in, R.anim.anim_zy_out);
        });
        toastPopWindow.show(view);
    }
}
