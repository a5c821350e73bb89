package com.zendalia.chal_zhuyue.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.meldavan.library.OverseasUnityActivity;
import com.meldavan.library.TaoJinAPI;
import com.tencent.mm.pay.WXPay;
import com.unity3d.player.UnityPlayer;
import com.tencent.mm.pay.WXPayActivity;
import com.zendalia.GameTestBase;
import com.zendalia.chal_zhuyue.constants.ZYHttpConstants;
import com.zendalia.chal_zhuyue.pay.pay_wx.WebViewWxpayActivity;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.sdk.ZhuyueSDK;
import com.zygames.hym.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Pay from TaoJinAPI.Pay after a login, through the order server and the pay stand-ins. */
public class ZYPayActTest extends GameTestBase {
    private static final String PHONE = "13800000066";

    @Before
    public void unpaid() {
        PayTask.setPaid(false);
        WXPay.setPaid(false);
    }

    @Test
    public void payWithoutLoginOnlyToasts() {
        OverseasUnityActivity game = startGame();
        callPay("1999");
        // Without a login, Pay only toasts, and no pay screen is started.
        assertEquals(game.getString(R.string.zy_please_login_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void alipayLeftUnpaidCancelsOrder() {
        ZYPayAct act = payScreen("1999").get();
        // The amount is passed in cents: "1999" shows as "19.99", and the account shows as
        // "138****0066".
        assertEquals("138****0066", text(act.getWindow().getDecorView(), R.id.tv_pay_account));
        assertEquals("19.99", text(act.getWindow().getDecorView(), R.id.tv_pay_value));
        click(act.findViewById(R.id.btn_sure_pay));
        confirm("支付未完成");
        // Confirming the unpaid dialog cancels the order on the server and reports status -1 with
        // that order's id.
        String orderId = server.lastRequest("/pay/cancel").get("orderid");
        assertEquals("cancelled", server.order(orderId).get("status"));
        assertResult(-1, orderId, "取消支付");
        assertTrue(act.isFinishing());
    }

    @Test
    public void wechatLeftUnpaidCancelsOrder() {
        ZYPayAct act = payScreen("600").get();
        click(act.findViewById(R.id.rl_pay_wx));
        click(act.findViewById(R.id.btn_sure_pay));
        waitForStart();
        WXPayActivity wechat = next(WXPayActivity.class);
        // Closing WeChat without paying produces the same unpaid dialog as Alipay.
        wechat.finish();
        confirm("支付未完成");
        String orderId = server.lastRequest("/pay/cancel").get("orderid");
        // The cancelled order is the one sent to WeChat's prepay request.
        assertEquals(wxOrderId(), orderId);
        assertEquals("cancelled", server.order(orderId).get("status"));
        assertResult(-1, orderId, "取消支付");
    }

    @Test
    public void paidAlipayReportsSuccessBeforeTheDialog() {
        PayTask.setPaid(true);
        ZYPayAct act = payScreen("600").get();
        click(act.findViewById(R.id.btn_sure_pay));
        // The success result reaches the game before the dialog is confirmed, and the server order
        // stays "new" because the client does not change it.
        waitFor("pay result", () -> message("OnPayCallBack") != null);
        String orderId = JSONObject.parseObject(server.lastRequest("/pay/alipay").get("params")).getString("orderid");
        assertResult(1, orderId, "支付成功");
        assertEquals("new", server.order(orderId).get("status"));
        confirm("支付成功");
        assertTrue(act.isFinishing());
    }

    @Test
    public void backReportsCancelWithoutOrder() {
        ZYPayAct act = payScreen("600").get();
        click(act.findViewById(R.id.iv_back));
        // Backing out before any order was made reports a cancel with an empty order id.
        assertResult(-1, "", "取消支付");
        assertTrue(act.isFinishing());
    }

    @Test
    public void refusedWechatOrderReportsItsCodeAndATapRetries() throws InterruptedException {
        // An amount of "0" is refused by the order server with code 20, which reaches the game as
        // the status with an empty order id.
        ZYPayAct act = payScreen("0").get();
        int orders = server.requests("/pay/new_order");
        click(act.findViewById(R.id.rl_pay_wx));
        click(act.findViewById(R.id.btn_sure_pay));
        waitFor("pay result", () -> message("OnPayCallBack") != null);
        assertResult(20, "", act.getString(R.string.zy_pay_orror_20));
        assertFalse(act.isFinishing());

        UnityPlayer.messages.clear();
        Thread.sleep(2100); // the button ignores taps within two seconds of the last one
        click(act.findViewById(R.id.btn_sure_pay));
        waitFor("second pay result", () -> message("OnPayCallBack") != null);
        // Two new-order requests in all, one per tap, and the screen stays open so a tap can
        // retry.
        assertEquals(orders + 2, server.requests("/pay/new_order"));
        assertResult(20, "", act.getString(R.string.zy_pay_orror_20));
    }

    @Test
    public void wechatOrderWithoutIdOrPayErrorLetsATapRetry() throws Exception {
        ZYPayAct act = payScreen("600").get();
        click(act.findViewById(R.id.rl_pay_wx));
        // The order answer has no data and so no order id; one request is answered and no pay
        // result is sent.
        answerEveryRequestWith("{\"code\":0,\"err\":\"\"}");
        click(act.findViewById(R.id.btn_sure_pay));
        waitFor("order", () -> answered.get() == 1);

        // The next order has an id, but the prepay answer lacks WeChat's values: WeChat refuses.
        answerEveryRequestWith("{\"code\":0,\"err\":\"\",\"data\":{\"Orderid\":\"ZY900\"}}");
        Thread.sleep(2100); // the button ignores taps within two seconds of the last one
        click(act.findViewById(R.id.btn_sure_pay));
        waitFor("pay result", () -> message("OnPayCallBack") != null);
        // Three answers in all: the first tap took one request, and this tap took two, the order
        // and the prepay.
        assertEquals(3, answered.get());
        assertResult(WXPay.FAILED, "ZY900", "支付参数错误");
        assertEquals("支付参数错误", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        UnityPlayer.messages.clear();
        Thread.sleep(2100);
        click(act.findViewById(R.id.btn_sure_pay));
        waitFor("second pay result", () -> message("OnPayCallBack") != null);
        // The third tap took two more requests, bringing the count to 5.
        assertEquals(5, answered.get());
    }

    @Test
    public void wechatLeftPendingReportsInProgress() {
        ActivityController<ZYPayAct> controller = payScreen("600");
        ZYPayAct act = controller.get();
        click(act.findViewById(R.id.rl_pay_wx));
        click(act.findViewById(R.id.btn_sure_pay));
        waitForStart();
        // back on the pay page while WeChat has not answered
        controller.pause().resume();
        confirm("订单进行中");
        // The pending case reports status 5 with the WeChat order's id.
        assertResult(5, wxOrderId(), "支付进行中");
        assertTrue(act.isFinishing());
    }

    @Test
    public void wxH5PayOpensThePayPage() {
        ZYPayAct act = payScreen("600").get();
        // The order is made directly on the server with the pay token that the login stored.
        String order = post(ZYHttpConstants.CREATEORDER, "paytoken", ZYSPUtils.getString(act, ZYSPUtils.PAYTOKEN, ""),
                "params", "{\"money\":600}");
        String orderId = JSONObject.parseObject(order).getJSONObject("data").getString("Orderid");
        act.wxH5Pay(orderId);
        waitForStart();
        WebView web = (WebView) next(WebViewWxpayActivity.class).findViewById(R.id.wv_wxpay);
        // The H5 pay screen loads the server's pay page for that order id.
        assertEquals(server.url() + "/pay/h5/" + orderId, shadowOf(web).getLastLoadedUrl());
    }

    /** Logs in (account made on the server, real name done, then the SDK's own token refresh) and opens the pay screen. */
    private ActivityController<ZYPayAct> payScreen(String money) {
        OverseasUnityActivity game = startGame();
        String signin = signIn(PHONE);
        server.account(PHONE).auth = 1;
        // Storing the refresh token makes login take the stored-account path instead of opening a
        // login screen.
        ZYSPUtils.putString(game, ZYSPUtils.REFRESHTOKEN,
                JSONObject.parseObject(signin).getJSONObject("data").getString("refresh_token"));
        TaoJinAPI.login();
        // Calls the token refresh at once instead of waiting for the countdown.
        ZhuyueSDK.getInstance().getService().refreshToken(game);
        waitFor("login", () -> message("OnLoginCallBack") != null);
        callPay(money);
        // The intent that Pay started is the next one, because callPay clears earlier ones; the
        // controller is returned so tests can drive the lifecycle.
        return Robolectric.buildActivity(ZYPayAct.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    private void callPay(String money) {
        // Clears earlier starts so the next started intent is the pay screen's, or none when Pay
        // only toasts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The amount is the fourth argument and "CP1001", the last, is the game's order id that
        // every result must echo.
        TaoJinAPI.Pay("1001", "110001", "1", money, "CNY", "https://game.example/notify", "r1", "勇者",
                "EXT1", "钻石", "p6", "CP1001");
    }

    private void waitForStart() {
        waitFor("started activity", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    private String wxOrderId() {
        return JSONObject.parseObject(server.lastRequest("/pay/wxpay_app").get("params")).getString("orderid");
    }

    private void confirm(String title) {
        waitFor(title, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Waits until the latest dialog is showing with this exact title, then confirms it.
            return dialog != null && dialog.isShowing() && title.equals(text(dialog.getWindow().getDecorView(), R.id.tv_quit_title));
        });
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_quit_yes));
    }

    private void assertResult(int status, String zyOrderId, String resultMsg) {
        JSONObject result = JSONObject.parseObject(message("OnPayCallBack"));
        // Every result carries the status, SDK order id, the game's "CP1001" and the message.
        assertEquals(status, (int) result.getInteger("status"));
        assertEquals(zyOrderId, result.getString("zyOrderId"));
        assertEquals("CP1001", result.getString("cpOrderId"));
        assertEquals(resultMsg, result.getString("resultMsg"));
    }
}
