/*
 * Stand-in for the carrier one-touch sign-in SDK (no registry serves it). It plays the carrier:
 * pre-login succeeds when the device holds a SIM of China Mobile ("1"), China Unicom ("2") or
 * China Telecom ("3"), read from the SIM operator code; login shows the app's content view with
 * the protocol box and a login button in a dialog and, once the protocol is agreed, hands out a
 * token that ends with the SIM's own number (line 1), as the carrier's network would know it.
 */
package com.rich.oauth.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.util.AuthConstants;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RichAuth {
    private static final String TAG = "RichAuth";
    private static final Map<String, String> OPERATORS = new HashMap<>();
    private static final String[] CLAUSES = {"", "中国移动认证服务协议", "中国联通认证服务协议", "中国电信认证服务协议"};
    private static RichAuth instance;
    private boolean debugMode;
    private long overTime;
    private Dialog authPage;
    private Runnable waitingForConsent;

    static {
        for (String code : new String[]{"46000", "46002", "46004", "46007", "46008"}) OPERATORS.put(code, "1");
        for (String code : new String[]{"46001", "46006", "46009"}) OPERATORS.put(code, "2");
        for (String code : new String[]{"46003", "46005", "46011"}) OPERATORS.put(code, "3");
    }

    public static synchronized RichAuth getInstance() {
        if (instance == null) {
            instance = new RichAuth();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setOverTime(long overTime) {
        // Only logged; nothing here ever times out, whereas the real SDK gives up on the carrier
        // after this many milliseconds.
        this.overTime = overTime;
    }

    public void preLogin(Activity activity, PreLoginCallback callback) {
        String operator = getOperatorType(activity);
        Log.i(TAG, "preLogin operator " + operator + " (time limit " + overTime + " ms, debug " + debugMode + ")");
        // Answers at once on the caller's thread from the SIM operator code alone, with no request
        // to the carrier as the real pre-login makes.
        if ("0".equals(operator)) {
            callback.onPreLoginFailure("no SIM of China Mobile, China Unicom or China Telecom");
        } else {
            callback.onPreLoginSuccess();
        }
    }

    /** "1" China Mobile, "2" China Unicom, "3" China Telecom, "0" none of them. */
    public String getOperatorType(Context context) {
        String operator = OPERATORS.get(telephony(context).getSimOperator());
        return operator == null ? "0" : operator;
    }

    public void login(Activity activity, TokenCallback callback, UIConfigBuild config) {
        closeOauthPage();
        String operator = getOperatorType(activity);
        Dialog page = new Dialog(activity, config.get("authPageWindowThemeId", 0));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // The page shows no masked phone number and reads only the few options used below. Sizes,
        // offsets, margins, number settings and protocol links set on the Builder change nothing
        // here, while the real page lays itself out from them.
        layout.addView(config.contentView);

        CheckBox protocol = new CheckBox(activity);
        protocol.setChecked(config.get("protocolSelected", false));
        String clause = CLAUSES[Integer.parseInt(operator)];
        protocol.setText(config.get("privacyContentText", "$$运营商条款$$")
                .replace("$$运营商条款$$", config.get("privacyBookSymbol", false) ? "《" + clause + "》" : clause));
        protocol.setTextColor(config.get("privacyBaseColor", Color.DKGRAY));
        protocol.setOnCheckedChangeListener((box, checked) -> callback.onCheckboxCheckedChange(checked));
        layout.addView(protocol);

        Button login = new Button(activity);
        login.setText(config.get("loginBtnText", "本机号码一键登录"));
        login.setTextColor(config.get("loginBtnTextColor", Color.WHITE));
        login.setTypeface(null, config.get("loginBtnTextBold", false) ? Typeface.BOLD : Typeface.NORMAL);
        login.setBackgroundResource(config.get("loginBtnBg", 0));
        login.setOnClickListener(v -> {
            callback.onLoginClickStart(activity, new JSONObject());
            Runnable agreed = () -> {
                protocol.setChecked(true);
                handToken(activity, callback, operator);
            };
            if (protocol.isChecked()) {
                agreed.run();
            } else if (config.get("unCheckWay", 0) == AuthConstants.AUTHUNCHECKWAY_SECONDAUTHDIALOG) {
                waitingForConsent = agreed;
                callback.onAuthLoginListener(activity);
            } else {
                callback.onCheckboxChecked(activity, new JSONObject());
            }
        });
        layout.addView(login);

        page.setContentView(layout);
        page.setCancelable(config.get("backButton", true));
        page.setOnCancelListener(d -> callback.onPressBackListener(activity));
        authPage = page;
        page.show();
        Log.i(TAG, "authorization page shown for operator " + operator);
    }

    /** The app's answer to onAuthLoginListener: true goes on with the login that waited for it. */
    public void setSecondPrivacyCallback(boolean agreed) {
        Runnable login = waitingForConsent;
        waitingForConsent = null;
        Log.i(TAG, "second privacy consent " + agreed);
        if (agreed && login != null) {
            login.run();
        }
    }

    public void closeOauthPage() {
        waitingForConsent = null;
        if (authPage != null) {
            authPage.dismiss();
            authPage = null;
        }
    }

    private void handToken(Activity activity, TokenCallback callback, String operator) {
        String number = telephony(activity).getLine1Number();
        callback.onLoginClickComplete(activity, new JSONObject());
        if (TextUtils.isEmpty(number)) {
            callback.onTokenFailureResult("the carrier knows no number for this SIM");
        } else {
            // Built on the device from a random UUID and the SIM's line number, with no network
            // call, unlike a real token that the carrier's gateway issues.
            String token = "ST" + operator + UUID.randomUUID().toString().replace("-", "") + number;
            Log.i(TAG, "token handed out for operator " + operator);
            callback.onTokenSuccessResult(token, operator);
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
