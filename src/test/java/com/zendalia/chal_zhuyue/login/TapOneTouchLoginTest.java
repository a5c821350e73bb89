/*
 * Covers the third-party login paths of the code login screen: TapTap login with the phone-binding
 * panel, and carrier one-touch login on the carrier's page. Before each test the current TapTap
 * profile and the RichAuth instance are reset, so every test starts with a new TapTap user and no
 * carrier page left over. loginScreen signs in an account on the server and opens the code login
 * screen, and tapToBindPanel takes it on to the SMS code for binding. started waits for activities
 * that background work starts later. Some tests replace every server answer with a fixed body to
 * check how an answer without data is handled.
 */
package com.zendalia.chal_zhuyue.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.meldavan.library.TaoJinAPI;
import com.rich.oauth.core.RichAuth;
import com.taptap.sdk.TapLoginHelper;
import com.unity3d.player.UnityPlayer;
import com.zendalia.GameTestBase;
import com.zendalia.chal_zhuyue.constants.ZYHttpConstants;
import com.zendalia.chal_zhuyue.widget.OnetouchPopupWindow;
import com.zendalia.chal_zhuyue.widget.ToastPopWindow;
import com.zygames.hym.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** TapTap login with bind phone and carrier one-touch login, from TaoJinAPI.login(). */
public class TapOneTouchLoginTest extends GameTestBase {

    /** A new TapTap user on the device, and the carrier page of the last test gone. */
    @Before
    public void freshSignInServices() throws Exception {
        clear(TapLoginHelper.class, "currentProfile");
        clear(RichAuth.class, "instance");
    }

    @Test
    public void tapLoginBindsPhoneOnceThenLogsInBound() {
        String phone = "13900095001";
        ZYCodeLoginAct login = tapToBindPanel(phone);
        // Binding sends an SMS code, and the code screen is started after that request returns, so
        // the test waits for it.
        ZYInputCodeAct code = started(ZYInputCodeAct.class);
        typeCode(code, phone);
        waitFor("login", () -> message("OnLoginCallBack") != null);
        String macKey = TapLoginHelper.getCurrentAccessToken().mac_key;
        // The bind request carries the TapTap token's mac_key as bid, tying this TapTap user to
        // the phone's account.
        assertEquals(macKey, server.lastRequest("/passport/bind_account").get("bid"));
        assertLoggedIn(phone);
        assertTrue(login.isFinishing() && code.isFinishing());

        // next time the same TapTap user is bound: switch account on the auto-login screen, TapTap
        UnityPlayer.messages.clear();
        TaoJinAPI.login();
        // The account is now stored, so login shows the countdown screen; switching leads back to
        // the code login screen.
        click(next(ZYtimeCountAct.class).findViewById(R.id.btn_switch));
        ZYCodeLoginAct again = next(ZYCodeLoginAct.class);
        ((CheckBox) again.findViewById(R.id.cb_agreement)).setChecked(true);
        click(again.findViewById(R.id.ll_taptap));
        waitFor("login", () -> message("OnLoginCallBack") != null);
        // Now bound, the TapTap user signs in directly through signin_with_bind with the same bid,
        // and no bind panel appears.
        assertEquals(macKey, server.lastRequest("/passport/signin_with_bind").get("bid"));
        assertLoggedIn(phone);
    }

    @Test
    public void tapBindErrorReturnsToBindPanel() {
        String phone = "13900095002";
        tapToBindPanel(phone);
        ZYInputCodeAct code = started(ZYInputCodeAct.class);
        // meanwhile this TapTap user was bound to another phone
        String other = signIn("13900095003");
        // Binding this TapTap user to the other account on the server makes the later bind for the
        // first phone fail.
        post(ZYHttpConstants.BINDACCOUNT, "idtoken", JSONObject.parseObject(other).getJSONObject("data").getString("id_token"),
                "bid", TapLoginHelper.getCurrentAccessToken().mac_key, "token", "t", "ntype", "4");
        typeCode(code, phone);
        // The bind error arrives as a ToastPopWindow rather than a toast, so the test waits until
        // that popup is the latest one.
        waitFor("bind error", () -> popup() instanceof ToastPopWindow);
        View toast = popup().getContentView();
        assertCoversTheWindow(popup());
        assertEquals(code.getString(R.string.error_third_has_binded), text(toast, R.id.title));
        click(toast.findViewById(R.id.yes));
        // Confirming the error returns to a code login screen that shows the bind panel with the
        // main panel hidden.
        ZYCodeLoginAct login = started(ZYCodeLoginAct.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_bind_phone).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.rl_main).getVisibility());
        // another phone on the bind panel binds this TapTap user, not a plain login
        ((EditText) login.findViewById(R.id.et_number_bindphone)).setText("13900095007");
        click(login.findViewById(R.id.btn_bind_phone));
        // The new code screen gets the TapTap mac_key as its tapmackey extra, so entering the code
        // binds instead of simply signing in.
        assertEquals(TapLoginHelper.getCurrentAccessToken().mac_key, started(ZYInputCodeAct.class).getIntent().getStringExtra("tapmackey"));
    }

    @Test
    public void oneTouchLoginAsksSecondConsentThenLogsIn() {
        String phone = "13900095004";
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperator("46001");
        // The line number is this account's phone with the +86 prefix, and the login that follows
        // is for that account.
        shadowOf(telephony).setLine1Number("+86" + phone);
        ZYCodeLoginAct login = loginScreen(phone);
        // With a SIM present, the code login screen brings up the carrier's page as a dialog.
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        assertEquals("手机认证服务由中国联通提供", text(page.getWindow().getDecorView(), R.id.cmcc_ouath_state_text2));

        // refusing the second consent shows the phone panel again
        View consent = pressCarrierLogin(page);
        // The main phone panel stays hidden while the second consent popup shows.
        assertEquals(View.GONE, login.findViewById(R.id.rl_main).getVisibility());
        assertEquals("《中国联通认证服务协议》", text(consent, R.id.tv_ontouch_y));
        click(consent.findViewById(R.id.no));
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_main).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());

        // Agreeing this time closes the carrier page and leads to the countdown screen; the
        // exchange request carries carrier "2".
        click(pressCarrierLogin(page).findViewById(R.id.yes));
        assertFalse(page.isShowing());
        started(ZYtimeCountAct.class);
        assertEquals("2", server.lastRequest("/passport/signin_with_onetap").get("carrier"));
        idleFor(3000);
        waitFor("login", () -> message("OnLoginCallBack") != null);
        assertLoggedIn(phone);
    }

    @Test
    public void tapSignInAnswerWithoutDataFailsTheLogin() throws Exception {
        String phone = "13900095005";
        tapToBindPanel(phone);
        ZYInputCodeAct code = started(ZYInputCodeAct.class);
        // From here every request gets a success code but no data, so the TapTap sign-in answer
        // lacks an account.
        answerEveryRequestWith("{\"code\":0,\"err\":\"\"}");
        typeCode(code, phone);
        waitFor("login failed", () -> code.getString(R.string.zy_login_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
        // Exactly one request was answered after the switch, so the failed sign-in is not retried.
        assertEquals(1, answered.get());
    }

    @Test
    public void oneTouchTokenRefusedByTheServerShowsThePhonePanelAgain() {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperator("46001");
        // A line number without the +86 prefix; the server refuses the exchange for it.
        shadowOf(telephony).setLine1Number("+85291234567");
        ZYCodeLoginAct login = loginScreen("13900095006");
        int exchanges = server.requests("/passport/signin_with_onetap");
        click(pressCarrierLogin(ShadowDialog.getLatestDialog()).findViewById(R.id.yes));
        waitFor("refusal", () -> "手机号获取异常".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one exchange request was made, and afterwards the phone panel and its login
        // button are visible again.
        assertEquals(exchanges + 1, server.requests("/passport/signin_with_onetap"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_main).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
    }

    /** A full-window popup sits at the window's origin. */
    static void assertCoversTheWindow(PopupWindow popup) {
        // The popup's root view carries the window layout parameters, and x and y of 0 place it at
        // the origin; LoginFlowTest uses the same check.
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertEquals(0, at.x);
        assertEquals(0, at.y);
    }

    /** From the game's login call: TapTap with the agreement ticked, then the bind panel sends the SMS code. */
    private ZYCodeLoginAct tapToBindPanel(String phone) {
        ZYCodeLoginAct login = loginScreen(phone);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        click(login.findViewById(R.id.ll_taptap));
        waitFor("bind panel", () -> login.findViewById(R.id.rl_bind_phone).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, login.findViewById(R.id.rl_main).getVisibility());
        ((EditText) login.findViewById(R.id.et_number_bindphone)).setText(phone);
        click(login.findViewById(R.id.btn_bind_phone));
        return login;
    }

    /** The game starts, the phone has an account with its real name done, the game calls login. */
    private ZYCodeLoginAct loginScreen(String phone) {
        startGame();
        // signIn makes the account on the server; the login call below still opens the code login
        // screen.
        signIn(phone);
        server.account(phone).auth = 1;
        // Clears activities started during sign-in so that started and next only see those started
        // by the login call.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TaoJinAPI.login();
        return next(ZYCodeLoginAct.class);
    }

    /** Waits until the program starts an activity of that type, then builds it. */
    private <T extends Activity> T started(Class<T> type) {
        waitFor(type.getSimpleName(), () -> {
            // Peeks without consuming, so the intent is still there for next once it matches.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return intent != null && intent.getComponent().getClassName().equals(type.getName());
        });
        return next(type);
    }

    /** Presses the carrier page's login button (the last view under the content view); returns the consent popup. */
    private View pressCarrierLogin(Dialog page) {
        // The carrier page's content is the parent of rl_rootview; its last child is the login
        // button.
        ViewGroup carrierPage = (ViewGroup) page.findViewById(R.id.rl_rootview).getParent();
        click(carrierPage.getChildAt(carrierPage.getChildCount() - 1));
        assertTrue(popup() instanceof OnetouchPopupWindow && popup().isShowing());
        return popup().getContentView();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void typeCode(ZYInputCodeAct code, String phone) {
        ViewGroup input = code.findViewById(R.id.vciv_code);
        ((EditText) input.getChildAt(1)).setText(server.smsCode(phone));
    }

    private void assertLoggedIn(String phone) {
        // Reads the message without waiting, so callers wait for OnLoginCallBack first; status "1"
        // and the account's uid mark a successful login.
        JSONObject login = JSONObject.parseObject(message("OnLoginCallBack"));
        assertEquals("1", login.getString("status"));
        assertEquals(server.account(phone).userid, login.getString("uid"));
    }
}
