/*
 * Collects a real name and an ID number capped at 18 characters, checks them locally, then posts
 * them with the stored token and the game code to bind the ID to the account. onCreate sets the
 * window flags and, from the islandscape manifest meta-data, the orientation, then inflates the
 * layout and wires the submit button. Validation stops at the first failing check with a toast,
 * and only input that passes all four checks reaches startRealName. A response code of 0, or
 * failure codes 30 or 40, close the screen and refresh the token through the SDK service, while
 * code 45 is counted per account and leads to customer service after repeated failures.
 */
package com.zendalia.chal_zhuyue.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zygames.hym.R;
import com.zendalia.chal_zhuyue.ZYGameCenter;
import com.zendalia.chal_zhuyue.linstener.ZYHttpCallback;
import com.zendalia.chal_zhuyue.utils.ZYHttpKit;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.sdk.ZhuyueSDK;
import com.zendalia.service.CustomerSDK;
import com.zendalia.service.entity.ZyCustomEntity;
import com.zendalia.utils.Stringutils;
import com.zendalia.utils.ZYToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建实名认证界面显示认证信息
 */
public class ZYRealnameActivity extends Activity {

    EditText et_realname, et_realname_number;
    TextView tv_submmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, so all window setup comes
        // before the layout is inflated.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置透明状态栏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        // getMeta returns an empty string when the key is absent or the lookup fails, so only a
        // value that prints as true selects landscape; anything else leaves the orientation
        // unspecified.
        if (getMeta("islandscape").equals("true")) {
            setScreenRoate(false);
        } else {
            setScreenRoate(true);
        }
        setContentView(R.layout.activity_zy_realname);
        // Runs after setContentView because the findViewById calls in initView need the inflated
        // layout.
        initView();
    }


    protected void initView() {
        et_realname = findViewById(R.id.et_realname);
        et_realname_number = findViewById(R.id.et_realname_number);
        tv_submmit = findViewById(R.id.tv_submmit);
        et_realname.setSingleLine(true);
        et_realname.setMaxLines(1);
        et_realname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        et_realname_number.setSingleLine(true);
        et_realname_number.setMaxLines(1);
        // setMaxEms only limits the field's width; the LengthFilter is what stops typing after 18
        // characters, just as the filter above stops the name at 20.
        et_realname_number.setMaxEms(18);
        et_realname_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        tv_submmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty name, empty ID, ID rejected by
                // Stringutils.isIDNumber, then computed age under 18. An age of exactly 18 passes
                // because the test is strictly less than.
                if (TextUtils.isEmpty(et_realname.getText().toString())) {//判断用户名称是否为空
                    ZYToastUtils.showToast(ZYRealnameActivity.this, getResources().getString(R.string.zy_input_name));
                } else if (TextUtils.isEmpty(et_realname_number.getText().toString())) {//判断身份证号码是否为空
                    ZYToastUtils.showToast(ZYRealnameActivity.this, getResources().getString(R.string.zy_input_card_number));
                } else if (!Stringutils.isIDNumber(et_realname_number.getText().toString())) {//判断身份证是否合法
                    ZYToastUtils.showToast(ZYRealnameActivity.this, getResources().getString(R.string.zy_input_right_card_number));
                } else if (Stringutils.getAgeByIDNumber(et_realname_number.getText().toString(), ZYRealnameActivity.this) < 18) {//小于18岁提示实名认证失败
                    ZYToastUtils.showToast(ZYRealnameActivity.this, getResources().getString(R.string.zy_certifited_failed));
                } else {//进入实名认证流程
                    startRealName();
                }
            }
        });


    }

    /**
     * 发起实名认证
     */
    private void startRealName() {
        Map<String, String> map = new HashMap<>();
        // The token is read from ZYSPUtils under IDTOKEN and defaults to empty when none is
        // stored.
        map.put("token", ZYSPUtils.getString(ZYRealnameActivity.this, ZYSPUtils.IDTOKEN, ""));
        map.put("gamecode", ZYGameCenter.getInstance().getmGameCode());
        map.put("idname", et_realname.getText().toString());
        map.put("idcode", et_realname_number.getText().toString());
        ZYHttpKit.jsonPost(ZYRealnameActivity.this, "https://ocplatform.sdkvendor.example/passport/bindidcard", map, new ZYHttpCallback() {
            @Override
            public void successFul(String s) {
                // An empty body is ignored. A body whose code is not 0 also leaves the screen open
                // and shows no message.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                //状态为 0 实名认证成功
                if ((int) JSONObject.parseObject(s).get("code") == 0) {
                    finish();
                    overridePendingTransition(R.anim.anim_zy_in, R.anim.anim_zy_out);
                    //更新本地存储的Token
                    ZhuyueSDK.getInstance().getService().refreshToken(ZYRealnameActivity.this);
                }
            }

            @Override
            public void failFul(int erros, String s) {
                // An empty message returns before any branch, so even code 45 then shows no toast
                // and does not advance the counter.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Codes 10, 20, 50, 1001 and 1002 all show the same try-again string; codes not
                // listed here give no feedback at all.
                if (erros == 10 || erros == 20) {
                    ZYToastUtils.showToast(ZYRealnameActivity.this, getResources().getString(R.string.zy_realname_again));
                } else if (erros == 30 || erros == 40) {
                    //更新本地存储的Token
                    finish();
                    overridePendingTransition(R.anim.anim_zy_in, R.anim.anim_zy_out);
                    ZhuyueSDK.getInstance().getService().refreshToken(ZYRealnameActivity.this);
                } else if (erros == 45) {
                    //按账号记录失败次数，超过后转到客服
                    String sid = ZYGameCenter.getInstance().getmUser().getUserInfo().getSid();
                    // The key is REALNAME_ACCOUNT plus the sid, so each account keeps its own
                    // count. Counts 0, 1 and 2 show a toast and store 1, 2 and 3. The fourth
                    // code-45 failure reads 3, which exceeds 2, and opens customer service without
                    // changing the stored count.
                    int failCount = ZYSPUtils.getInt(ZYRealnameActivity.this, ZYSPUtils.REALNAME_ACCOUNT + sid, 0);
                    if (failCount > 2) {
                        CustomerSDK.getInstance().goCuntomServer(new ZyCustomEntity(), ZYRealnameActivity.this);
                    } else {
                        ZYToastUtils.showToast(ZYRealnameActivity.this, getResources().getString(R.string.zy_realname_again));
                        ZYSPUtils.putInt(ZYRealnameActivity.this, ZYSPUtils.REALNAME_ACCOUNT + sid, failCount + 1);
                    }
                } else if (erros == 50) {
                    ZYToastUtils.showToast(ZYRealnameActivity.this, getResources().getString(R.string.zy_realname_again));
                } else if (erros == 1001) {
                    ZYToastUtils.showToast(ZYRealnameActivity.this, getResources().getString(R.string.zy_realname_again));
                } else if (erros == 1002) {
                    ZYToastUtils.showToast(ZYRealnameActivity.this, getResources().getString(R.string.zy_realname_again));
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * true asks for an unspecified orientation rather than forcing portrait; false locks the
     * screen to landscape.
     */
    public void setScreenRoate(Boolean isPortrait) {
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Reads the application's manifest meta-data and returns the value for key as text by string
     * concatenation. It returns empty when the info, its meta-data or the key is missing, or when
     * the lookup throws.
     */
    public String getMeta(String key) {
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                if (appInfo.metaData.containsKey(key)) {
                    return "" + appInfo.metaData.get(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Empty override keeps the system back key from closing this screen, which closes itself only
     * through the finish calls in startRealName.
     */
    @Override
    public void onBackPressed() {
    }
}
