package com.zendalia.chal_zhuyue.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldavan.library.TaoJinAPI;
import com.taptap.sdk.TapLoginHelper;
import com.unity3d.player.UnityPlayer;
import com.zendalia.GameTestBase;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.chal_zhuyue.webview.ZYWebViewAct;
import com.zendalia.sdk.ZhuyueSDK;
import com.zygames.hym.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/**
 * The login screens as the game reaches them through TaoJinAPI.login(), against the server
 * stand-in (which keeps its accounts for the whole run, so each test signs up a number of its own).
 */
public class LoginFlowTest extends GameTestBase {
    private static final String ADULT_ID = "110101199003070011";
    private static final String MINOR_ID = "11010120150101002X";
    private static final String SERVICE_PAGE = "https://kefu.example/customer/index.html";
    /**
     * Counts the numbers handed out during the whole run; it is static so numbers stay unique
     * across tests, because the server keeps its accounts.
     */
    private static int phones;

    private static String newPhone() {
        // The first call gives "13765430001", the next "13765430002", and so on.
        return String.format("1376543%04d", ++phones);
    }

    private static String masked(String phone) {
        // Keeps the first three and the last four characters; for "13765430001" the result is
        // "137****0001", the form the screens display.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void assertToast(String text) {
        // Toasts may appear after background work, so the latest toast text is polled until it
        // matches.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void assertLoggedIn(String phone) {
        // Waits for the message before reading it, then checks it against the server's record for
        // that phone.
        waitFor("OnLoginCallBack", () -> message("OnLoginCallBack") != null);
        String uid = server.account(phone).userid;
        // The whole message must be exactly status "1", this account's uid and a non-empty
        // word-character token; the message itself is the failure text.
        assertTrue(message("OnLoginCallBack"), message("OnLoginCallBack")
                .matches("\\{\"status\":\"1\",\"uid\":\"" + uid + "\",\"token\":\"\\w+\"\\}"));
    }

    /** The web page the program opened last. */
    private String page() {
        // getNextStartedActivity consumes the intent, so each call to page() reads the page opened
        // after the one read before.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZYWebViewAct.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("webUrl");
    }

    private void assertServicePage() {
        // The uid and userName query values are empty, as they are when the service page is opened
        // without user details.
        assertTrue(page().startsWith(SERVICE_PAGE + "?uid=&userName="));
    }

    private void typeCode(ZYInputCodeAct screen, String code) {
        // The code widget's EditText is its child at index 1.
        EditText input = (EditText) ((ViewGroup) screen.findViewById(R.id.vciv_code)).getChildAt(1);
        // Emptying the field first makes each code a fresh entry, so a right code can follow a
        // wrong one in the same field.
        input.setText("");
        input.setText(code);
    }

    /** Number and ticked agreement on the code login screen, then send: the code screen. */
    private ZYInputCodeAct sendCode(ZYCodeLoginAct login, String phone) {
        type(login, R.id.et_number, phone);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        click(login.findViewById(R.id.btn_login));
        // The login screen finishes once it has handed over to the code screen, so its finishing
        // marks the step as done.
        waitFor("code screen", login::isFinishing);
        return next(ZYInputCodeAct.class);
    }

    /** A new account signed in by SMS code from login(); it lands on the real-name screen. */
    private ZYRealnameActivity signUp(String phone) {
        TaoJinAPI.login();
        // The agreement is ticked inside sendCode, so no consent popup comes up here.
        ZYInputCodeAct code = sendCode(next(ZYCodeLoginAct.class), phone);
        typeCode(code, server.smsCode(phone));
        waitFor("sign-in", code::isFinishing);
        // A new account has no real name recorded yet, so the sign-in ends on the real-name screen
        // rather than with a login message.
        return next(ZYRealnameActivity.class);
    }

    private void realName(ZYRealnameActivity screen, String name, String id) {
        type(screen, R.id.et_realname, name);
        type(screen, R.id.et_realname_number, id);
        click(screen.findViewById(R.id.tv_submmit));
    }

    @Test
    public void smsLoginOfNewAccountPassesRealNameAndReachesGame() throws Exception {
        startGame();
        TaoJinAPI.login();
        ZYCodeLoginAct login = next(ZYCodeLoginAct.class);
        // Five digits fail the phone number check before anything is sent.
        type(login, R.id.et_number, "12345");
        click(login.findViewById(R.id.btn_login));
        assertToast(login.getString(R.string.zy_please_right_phone_number));

        String phone = newPhone();
        type(login, R.id.et_number, phone);
        Thread.sleep(1100); // the button ignores taps within a second of the last one
        // The agreement is not ticked this time, so the tap raises the consent popup instead of
        // sending the code.
        click(login.findViewById(R.id.btn_login));
        PopupWindow consent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(consent.isShowing());
        TapOneTouchLoginTest.assertCoversTheWindow(consent);
        assertEquals("请阅读并同意", ((TextView) consent.getContentView().findViewById(R.id.title)).getText().toString());
        // Agreeing on the popup carries on with sending the code, and the login screen finishes.
        click(consent.getContentView().findViewById(R.id.yes));
        waitFor("code screen", login::isFinishing);

        ZYInputCodeAct code = next(ZYInputCodeAct.class);
        // The code screen shows the masked number the code was sent to, so a new account's digits
        // must match the masking.
        assertEquals(code.getString(R.string.zy_send_msg_to) + masked(phone),
                ((TextView) code.findViewById(R.id.tv_get_codenumber)).getText().toString());
        TextView resend = code.findViewById(R.id.tv_reget);
        assertFalse(resend.isEnabled());
        // The resend link stays disabled during its countdown; after 59 seconds of idle time it is
        // enabled again.
        idleFor(59000);
        assertTrue(resend.isEnabled());
        int sent = server.requests("/passport/smscode");
        click(resend);
        // Only the request count shows that a second code was asked for, so the test waits for it
        // to grow by one.
        waitFor("second code", () -> server.requests("/passport/smscode") == sent + 1);
        assertFalse(resend.isEnabled());

        String right = server.smsCode(phone);
        // Changing the first digit is enough to make a wrong code: "123456" becomes "023456",
        // while a code starting with '0' gets a '1'.
        typeCode(code, (right.charAt(0) == '0' ? "1" : "0") + right.substring(1));
        assertToast(code.getString(R.string.zy_sms_error));
        typeCode(code, right);
        waitFor("sign-in", code::isFinishing);

        ZYRealnameActivity realName = next(ZYRealnameActivity.class);
        realName(realName, "张三", ADULT_ID);
        assertLoggedIn(phone);
        assertTrue(realName.isFinishing());
        // An adult ID sets the server's auth value to 1.
        assertEquals(1, server.account(phone).auth);
    }

    @Test
    public void realNameChecksAndMinorAccounts() {
        startGame();
        String phone = newPhone();
        ZYRealnameActivity screen = signUp(phone);
        int binds = server.requests("/passport/bindidcard");
        // Each invalid submit below is caught by the screen, so the bind request count must stay
        // as it was.
        realName(screen, "", "");
        assertToast(screen.getString(R.string.zy_input_name));
        realName(screen, "张三", "");
        assertToast(screen.getString(R.string.zy_input_card_number));
        // This number differs from ADULT_ID only in its last character and is refused as a wrong
        // ID number.
        realName(screen, "张三", "110101199003070012");
        assertToast(screen.getString(R.string.zy_input_right_card_number));
        realName(screen, "张三", MINOR_ID);
        assertToast(screen.getString(R.string.zy_certifited_failed));
        assertEquals(binds, server.requests("/passport/bindidcard"));

        PlatformServer.Account account = server.account(phone);
        // Changing the server record directly makes the next login see this account with auth 2
        // and no permission to play as a minor.
        account.auth = 2;
        account.minorAllow = 0;
        TaoJinAPI.login();
        next(ZYtimeCountAct.class);
        // The account is stored after sign-up, so login opens the auto-login countdown screen; 3
        // seconds of idle time let it run out.
        idleFor(3000);
        // The minor screen is started after the countdown's server work, so the test waits until
        // some started intent is pending before taking it.
        waitFor("minor screen", () -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return started != null && started.getComponent() != null;
        });
        next(ZYMinorityActivity.class);
        // A minor who may not play gets the minor screen and no login message.
        assertNull(message("OnLoginCallBack"));

        account.minorAllow = 1; // a minor allowed to play is logged in once
        int signins = server.requests("/passport/channel_signin");
        TaoJinAPI.login();
        next(ZYtimeCountAct.class);
        idleFor(3000);
        assertLoggedIn(phone);
        // Exactly one more channel sign-in shows the allowed minor is logged in once and not
        // twice.
        assertEquals(signins + 1, server.requests("/passport/channel_signin"));
    }

    @Test
    public void storedAccountLogsInAfterCountdownOrSwitches() {
        startGame();
        String phone = newPhone();
        realName(signUp(phone), "张三", ADULT_ID);
        assertLoggedIn(phone);
        // Clears the sign-up's login message so that the next check sees only the auto-login.
        UnityPlayer.messages.clear();

        TaoJinAPI.login();
        ZYtimeCountAct auto = next(ZYtimeCountAct.class);
        // The countdown screen shows the stored account's masked number.
        assertEquals(masked(phone), ((TextView) auto.findViewById(R.id.tv_number)).getText().toString());
        idleFor(3000);
        assertLoggedIn(phone);
        assertTrue(auto.isFinishing());

        int refreshes = server.requests("/passport/refresh_token");
        TaoJinAPI.login();
        ZYtimeCountAct again = next(ZYtimeCountAct.class);
        // Switching account replaces the countdown with the code login screen.
        click(again.findViewById(R.id.btn_switch));
        next(ZYCodeLoginAct.class);
        idleFor(5000);
        // Idling past the countdown causes no token refresh, so switching stopped the automatic
        // login.
        assertEquals(refreshes, server.requests("/passport/refresh_token"));
    }

    @Test
    public void logoutThenForgotPasswordThenPasswordLogin() throws Exception {
        startGame();
        String phone = newPhone();
        realName(signUp(phone), "张三", ADULT_ID);
        assertLoggedIn(phone);

        TaoJinAPI.logout();
        assertEquals("{\"code\":1,\"msg\":\"success\"}", message("OnLoginOutCallBack"));
        // Logout leaves both stored tokens as empty strings rather than absent; the null default
        // would show if they were removed.
        assertEquals("", ZYSPUtils.getString(game, ZYSPUtils.REFRESHTOKEN, null));
        assertEquals("", ZYSPUtils.getString(game, ZYSPUtils.IDTOKEN, null));
        TaoJinAPI.login();
        // With the tokens gone, login opens the code login screen instead of the countdown.
        ZYCodeLoginAct login = next(ZYCodeLoginAct.class);

        click(login.findViewById(R.id.ll_otherLogin));
        ZYPasWordLoginAct password = next(ZYPasWordLoginAct.class);
        click(password.findViewById(R.id.tv_forgetPassword));
        ZYSetPasWordAct reset = next(ZYSetPasWordAct.class);
        type(reset, R.id.et_number, phone);
        click(reset.findViewById(R.id.tv_reget));
        // The code field can only be filled once the server has issued a code for this phone.
        waitFor("code", () -> server.smsCode(phone) != null);
        type(reset, R.id.et_code, server.smsCode(phone));
        type(reset, R.id.et_password, "secret1");
        click(reset.findViewById(R.id.btn_sure));
        waitFor("reset", reset::isFinishing);
        assertEquals("secret1", server.account(phone).password);

        // After the reset finishes, the password login screen is the next started activity.
        password = next(ZYPasWordLoginAct.class);
        type(password, R.id.et_number, phone);
        type(password, R.id.et_password, "secret2");
        ((CheckBox) password.findViewById(R.id.cb_agreement)).setChecked(true);
        click(password.findViewById(R.id.btn_login));
        assertToast(password.getString(R.string.zy_password_error));

        // The sign-up's login message is still present, so it is cleared before the password login
        // is checked.
        UnityPlayer.messages.clear();
        Thread.sleep(1100); // the button ignores taps within a second of the last one
        type(password, R.id.et_password, "secret1");
        click(password.findViewById(R.id.btn_login));
        waitFor("password login", password::isFinishing);
        // A successful password login stores the account and goes through the same countdown
        // screen as an auto-login.
        next(ZYtimeCountAct.class);
        idleFor(3000);
        assertLoggedIn(phone);
    }

    @Test
    public void bindPanelBackClosesLogin() throws Exception {
        clear(TapLoginHelper.class, "currentProfile"); // a TapTap user bound to no phone
        startGame();
        TaoJinAPI.login();
        ZYCodeLoginAct login = next(ZYCodeLoginAct.class);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        click(login.findViewById(R.id.ll_taptap));
        View panel = login.findViewById(R.id.rl_bind_phone);
        // The TapTap answer comes back later, so the test waits for the bind panel to become
        // visible.
        waitFor("bind panel", () -> panel.getVisibility() == View.VISIBLE);
        click(login.findViewById(R.id.tv_question_bindphone));
        assertServicePage();

        click(login.findViewById(R.id.iv_back_bindphone));
        // Backing out of the bind panel sends an empty OnCloseLogin message to the game and closes
        // the whole login screen.
        assertEquals("", message("OnCloseLogin"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void questionIconsAndAgreementLinksOpenTheirPages() {
        startGame();
        TaoJinAPI.login();
        ZYCodeLoginAct login = next(ZYCodeLoginAct.class);
        click(login.findViewById(R.id.tv_question));
        assertServicePage();
        click(login.findViewById(R.id.tv_agreement));
        assertEquals("https://static.sdk.example/docs/policy-user.html", page());
        click(login.findViewById(R.id.tv_privacy));
        assertEquals("https://static.sdk.example/docs/privacy.html", page());

        type(login, R.id.et_number, newPhone());
        click(login.findViewById(R.id.btn_login));
        // The agreement is unticked, so the tap shows the consent popup; its links point to other
        // pages than the login screen's links.
        View consent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(consent.findViewById(R.id.tv_agreement));
        assertEquals("https://static.policy.example/game/policy-user.html", page());
        click(consent.findViewById(R.id.tv_privacy));
        assertEquals("https://static.policy.example/game/privacy.html", page());
        // Refusing the consent only closes the popup; the login screen stays for the next step.
        click(consent.findViewById(R.id.no));

        click(login.findViewById(R.id.ll_otherLogin));
        ZYPasWordLoginAct password = next(ZYPasWordLoginAct.class);
        click(password.findViewById(R.id.tv_question));
        assertServicePage();
        click(password.findViewById(R.id.tv_agreement));
        assertEquals("https://static.sdkvendor.example/sdkvendor/sdkvendor-policy-user.html", page());
        click(password.findViewById(R.id.tv_privacy));
        assertEquals("https://static.sdkvendor.example/sdkvendor/sdkvendor-privacy.html", page());

        TaoJinAPI.goCustomByEmpty();
        assertServicePage();
        TaoJinAPI.goPrivacyAgreement();
        assertEquals("https://static.example/privacy/privacy.html", page());
        ZhuyueSDK.getInstance().showWebview("https://game.example/notice.html");
        assertEquals("https://game.example/notice.html", page());

        // Each of the seven values must come back as its own query parameter of the service page
        // URL.
        TaoJinAPI.goCustom("u1", "张三", "100", "n9", "小张", "备注", "3");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri url = Uri.parse(intent.getStringExtra("webUrl"));
        assertEquals("u1", url.getQueryParameter("uid"));
        assertEquals("张三", url.getQueryParameter("userName"));
        assertEquals("100", url.getQueryParameter("userBalance"));
        assertEquals("n9", url.getQueryParameter("nickNameId"));
        assertEquals("小张", url.getQueryParameter("nickName"));
        assertEquals("备注", url.getQueryParameter("nickNameNote"));
        assertEquals("3", url.getQueryParameter("vipLevel"));
        // Building the web screen from the same intent shows that it loads that exact URL, and its
        // back icon closes it.
        ZYWebViewAct web = Robolectric.buildActivity(ZYWebViewAct.class, intent).setup().get();
        assertEquals(url.toString(), shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
        click(web.findViewById(R.id.iv_back));
        assertTrue(web.isFinishing());
    }
}
