/*
 * Runs the payment screen for one game purchase, from a confirm tap through server order creation
 * to the Alipay or WeChat SDK and back. setContentView loads the PayParams from the Intent,
 * initView shows the account and amount and wires the clicks, and the confirm button calls
 * createOrder. On success, createOrder passes the server order id to alPay or wxAppPay, which
 * fetch signed payment data for Ali_ZYPay or Wx_ZYPay. The listeners on those helpers report back
 * through ZhuyueSDK.payCallBack, via payError or cancelOrder when needed. Two fields tie the
 * asynchronous steps together: mBtnStatus decides whether a tap starts a new order or shows the
 * in-progress dialog, and mZyOrderId names the order that later callbacks report or cancel.
 */
package com.zendalia.chal_zhuyue.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zygames.hym.R;
import com.zendalia.chal_zhuyue.ZYGameCenter;
import com.zendalia.chal_zhuyue.base.ZYBaseActivity;
import com.zendalia.chal_zhuyue.linstener.ZYHttpCallback;
import com.zendalia.chal_zhuyue.login.entity.ZyAlpayStrEntity;
import com.zendalia.chal_zhuyue.login.entity.ZyOrderEntity;
import com.zendalia.chal_zhuyue.login.entity.ZyWxAppPayEntity;
import com.zendalia.chal_zhuyue.login.entity.ZyWxUrlEntity;
import com.zendalia.chal_zhuyue.pay.pay_ali.Ali_ZYPay;
import com.zendalia.chal_zhuyue.pay.pay_uni.Uni_ZYPay;
import com.zendalia.chal_zhuyue.pay.pay_wx.WebViewWxpayActivity;
import com.zendalia.chal_zhuyue.pay.pay_wx.Wx_ZYPay;
import com.zendalia.chal_zhuyue.utils.ZYHttpKit;
import com.zendalia.chal_zhuyue.utils.ZYLogUtils;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.sdk.ZhuyueSDK;
import com.zendalia.service.entity.PayParams;
import com.zendalia.utils.ByteDanceInstance;
import com.zendalia.utils.GDTHelper;
import com.zendalia.utils.MonitorHelper;
import com.zendalia.utils.ZYToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Payment page. It creates a server order, then hands off to Alipay or WeChat. Every outcome is
 * reported to the game through payCallBack as JSON with status, zyOrderId, cpOrderId and
 * resultMsg. The status values used are 1 for paid, -1 for cancelled, 5 for pending, the server
 * error code when order creation fails and the pay SDK's error code when the payment fails.
 */
public class ZYPayAct extends ZYBaseActivity implements View.OnClickListener {

    /**
     * Loaded once from the Intent's "PayParams" extra and read without a null check by initView,
     * onClick and each request builder, so the launching code must supply it.
     */
    private PayParams mPayParams;
    /**
     * The three boxes act as one radio group. A row click clears all three through clearStatus and
     * checks its own, and the confirm button takes the first checked one in the order Alipay,
     * WeChat, UnionPay.
     */
    private CheckBox cbZfb;
    private CheckBox cbWx;
    private CheckBox cbYl;
    /**
     * These values are only compared inside this class to pick the branch after an order is
     * created; they are never put into a request.
     */
    private static final int WXPAY = 10001;
    private static final int ALPAY = 10002;
    /**
     * Holds the server order id from the latest order that came back with one. Each new order
     * overwrites it, and it stays null until the first one arrives. The success, error, cancel and
     * in-progress reports all read it, so a tap during the first WeChat round trip can report a
     * null zyOrderId.
     */
    private String mZyOrderId;

    /**
     * Time of the last confirm tap that was accepted. It starts at 0, so the first tap always
     * passes the 2000 ms check.
     */
    private long lastClickTime;
    // -1: 微信支付进行中，回到页面或再次点击时显示订单进行中弹窗；1: 可发起新的支付
    private int mBtnStatus = 1;

    /**
     * Loads mPayParams before the layout is set, because initView and every later step read it.
     */
    @Override
    protected void setContentView() {
        if (getIntent() != null) {
            mPayParams = (PayParams) getIntent().getSerializableExtra("PayParams");
        }
        setContentView(R.layout.activity_zy_pay);
    }

    @Override
    protected void initView() {
        TextView tvPayAccount = (TextView) findViewById(R.id.tv_pay_account);
        TextView tvPayValue = (TextView) findViewById(R.id.tv_pay_value);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        RelativeLayout rlPayZfb = (RelativeLayout) findViewById(R.id.rl_pay_zfb);
        RelativeLayout rlPayWx = (RelativeLayout) findViewById(R.id.rl_pay_wx);
        RelativeLayout rlPayYl = (RelativeLayout) findViewById(R.id.rl_pay_yl);
        Button btnSurePay = (Button) findViewById(R.id.btn_sure_pay);
        cbZfb = (CheckBox) findViewById(R.id.cb_zfb);
        cbWx = (CheckBox) findViewById(R.id.cb_wx);
        cbYl = (CheckBox) findViewById(R.id.cb_yl);

        // Shows the user's getSimp value, or "-" when it is null or empty.
        if (!TextUtils.isEmpty(ZYGameCenter.getInstance().getmUser().getUserInfo().getSimp())) {
            tvPayAccount.setText(ZYGameCenter.getInstance().getmUser().getUserInfo().getSimp());
        } else tvPayAccount.setText("-");

        // The money string is read as a whole number of hundredths: "648" becomes 648 / 100.0 and
        // shows as "6.48". Alipay is preselected only when an amount is present. With an empty
        // amount no box is checked, so confirm shows the choose-method toast until a row is
        // tapped.
        if (!TextUtils.isEmpty(mPayParams.getMoney())) {
            tvPayValue.setText(String.format("%.2f", Long.parseLong(mPayParams.getMoney()) / 100.0));
            cbZfb.setChecked(true);
        }
        // 设置事件监听
        ivBack.setOnClickListener(this);
        rlPayZfb.setOnClickListener(this);
        rlPayWx.setOnClickListener(this);
        rlPayYl.setOnClickListener(this);
        // The UnionPay row gets a listener like the others but is hidden, so the user has no way
        // to check cbYl on this layout.
        rlPayYl.setVisibility(View.GONE);
        btnSurePay.setOnClickListener(this);
    }

    /**
     * While a WeChat payment is pending (mBtnStatus -1), each resume shows the in-progress dialog
     * again. Confirming it reports status 5 and closes the page.
     */
    @Override
    protected void onResume() {
        ZYLogUtils.i("onResume");
        if (mBtnStatus == -1) {
            ZYLogUtils.i("onResume mBtnStatus:" + mBtnStatus);
            twoClick();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        ZYLogUtils.i("onPause");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // The cancel report always carries an empty zyOrderId, whatever mZyOrderId holds. It
            // is sent before finish(), so the game is told before the page closes.
            JSONObject object = new JSONObject();
            object.put("status", -1);
            object.put("zyOrderId", "");
            object.put("cpOrderId", mPayParams.getOrderId());
            object.put("resultMsg", "取消支付");
            ZhuyueSDK.getInstance().payCallBack(object.toString());
            finish();
        } else if (v.getId() == R.id.rl_pay_zfb) {
            clearStatus();
            cbZfb.setChecked(true);
        } else if (v.getId() == R.id.rl_pay_wx) {
            clearStatus();
            cbWx.setChecked(true);
        } else if (v.getId() == R.id.rl_pay_yl) {
            clearStatus();
            cbYl.setChecked(true);
        } else if (v.getId() == R.id.btn_sure_pay) {//点击确定

            // Taps are debounced: a tap counts only if more than 2000 ms have passed since the
            // last counted one. For example, with taps at 5000 and 6500 ms, the second is ignored
            // and lastClickTime stays 5000. A tap at 7001 ms would then count.
            long clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime > 2000) {
                lastClickTime = clickTime;

                // A status other than 1 means a WeChat payment is still pending, so the tap shows
                // the in-progress dialog instead of creating a second order.
                if (mBtnStatus != 1) twoClick();
                else {
                    if (cbZfb.isChecked()) {
                        aliPay();
                    } else if (cbWx.isChecked()) {
                        wxPay();
                    } else if (cbYl.isChecked()) {
                        unionPay();
                    } else {
                        ZYToastUtils.showToast(ZYPayAct.this, "请选择支付方式");
                    }
                }
            }
        }
    }

    /**
     * Unchecks all three boxes so that exactly one is checked after a row click sets its own.
     */
    private void clearStatus() {
        cbZfb.setChecked(false);
        cbWx.setChecked(false);
        cbYl.setChecked(false);
    }

    /**
     * 微信支付
     */
    public void wxPay() {
        // The pending mark is set before the order request goes out, so a tap during the network
        // round trip already gets the in-progress dialog. The failure paths in createOrder and
        // wxAppPay, and the WeChat listener's outcomes, set it back to 1.
        mBtnStatus = -1;
        createOrder(WXPAY);
    }

    /**
     * 支付宝支付
     */
    public void aliPay() {
        // Alipay never enters the pending state. Each counted tap on confirm creates a fresh
        // server order.
        mBtnStatus = 1;
        createOrder(ALPAY);
    }

    /**
     * 用户重复点击
     */
    private void twoClick() {
        // The dialog offers only a confirm button. Confirming reports status 5 with the current
        // mZyOrderId and closes the page. Each call builds a new dialog, and onResume calls this
        // on every resume while the payment is pending.
        final QuitDialog quitDialog = new QuitDialog(ZYPayAct.this, "订单进行中");
        quitDialog.setYesOnclickListener("确认", new QuitDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                JSONObject object = new JSONObject();
                object.put("status", 5);
                object.put("zyOrderId", mZyOrderId);
                object.put("cpOrderId", mPayParams.getOrderId());
                object.put("resultMsg", "支付进行中");

                ZhuyueSDK.getInstance().payCallBack(object.toString());
                quitDialog.dismiss();
                finish();
            }
        });
        quitDialog.show();
    }

    /**
     * 创建订单
     *
     * @param tpye 支付方式
     */
    private void createOrder(final int tpye) {
        // The paytoken saved in shared preferences goes alongside the order JSON. An empty string
        // is sent when none is saved.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("paytoken", ZYSPUtils.getString(this, ZYSPUtils.PAYTOKEN, ""));

        JSONObject object = new JSONObject();
        object.put("userId", mPayParams.getUserId());
        object.put("game", ZYGameCenter.getInstance().getmGameCode()); //游戏编码
        object.put("channel", ZhuyueSDK.getInstance().getPropertiesValue("ZY_CHANNEL_ID")); //渠道编码
        object.put("zoneId", mPayParams.getZoneId()); //游戏区
        // The money must be a whole-number string, because Integer.parseInt throws on "6.48" or on
        // an empty value. The same parse is repeated in the three payment request builders.
        object.put("money", Integer.parseInt(mPayParams.getMoney()));
        object.put("currency", "CNY"); //货币
        object.put("notifyUri", mPayParams.getNotifyUri());
        object.put("orderid", mPayParams.getOrderId()); //游戏厂商的订单号
        object.put("roleid", mPayParams.getRoleId()); //角色id
        object.put("roleName", mPayParams.getRoleName()); //角色名
        object.put("ext", mPayParams.getExt());
        object.put("productname", mPayParams.getProductName()); //商品名称
        object.put("productid", mPayParams.getProductId());

        hashMap.put("params", object.toString());
        ZYHttpKit.jsonPost(this, "https://pay.sdkhost.example/pay/new_order", hashMap, new ZYHttpCallback() {
            @Override
            public void successFul(String response) {
                ZyOrderEntity orderEntity = new ZyOrderEntity();
                JSONObject jsonObject = JSONObject.parseObject(response);

                // code and err are copied into the entity but never checked. Only a non-empty
                // data.Orderid decides whether payment goes on.
                Integer code = (Integer) jsonObject.get("code");
                String err = (String) jsonObject.get("err");
                orderEntity.setCode(code);
                orderEntity.setErr(err);

                JSONObject object = jsonObject.getJSONObject("data");
                ZyOrderEntity.DataBean dataBean = new ZyOrderEntity.DataBean();
                // The key is read as "Orderid" with a capital O, under "data". A missing data
                // object gives a null id, which takes the no-order branch below.
                dataBean.setOrderid(object == null ? null : object.getString("Orderid"));
                orderEntity.setData(dataBean);

                // The branch only tells WeChat from everything else, so any type other than WXPAY
                // goes to Alipay. Without an order id nothing starts and a new tap makes a new order.
                if (!TextUtils.isEmpty(orderEntity.getData().getOrderid())) {
                    String orderid = orderEntity.getData().getOrderid();
                    ZYLogUtils.i("orderid-----------:" + orderid);
                    // The id is stored before the payment request so that the success, error and
                    // cancel reports, and the cancel request, all refer to this order.
                    mZyOrderId = orderid;
                    if (tpye == WXPAY) {
                        wxAppPay(orderid);//微信支付
                    } else {
                        alPay(orderid);//支付宝支付
                    }
                } else {
                    mBtnStatus = 1;
                }
            }

            // A message string is chosen only when the response is non-null and the code is one of
            // those listed; in every other case resultMsg is empty. The raw errorCode becomes the
            // status either way. For example, code 41 with a body gives status 41 and the
            // zy_pay_orror_41 text.
            @Override
            public void failFul(int errorCode, String response) {
                String msg = "";
                if (response != null && errorCode == 10) {
                    msg = getString(R.string.zy_pay_orror_10);
                } else if (response != null && errorCode == 20) {
                    msg = getString(R.string.zy_pay_orror_20);
                } else if (response != null && errorCode == 30) {
                    msg = getString(R.string.zy_pay_orror_30);
                } else if (response != null && errorCode == 40) {
                    msg = getString(R.string.zy_pay_orror_40);
                } else if (response != null && errorCode == 41) {
                    msg = getString(R.string.zy_pay_orror_41);
                } else if (response != null && errorCode == 42) {
                    msg = getString(R.string.zy_pay_orror_42);
                } else if (response != null && errorCode == 43) {
                    msg = getString(R.string.zy_pay_orror_43);
                } else if (response != null && errorCode == 44) {
                    msg = getString(R.string.zy_pay_orror_44);
                } else if (response != null && errorCode == 45) {
                    msg = getString(R.string.zy_pay_orror_45);
                } else if (response != null && errorCode == 201) {
                    msg = getString(R.string.zy_pay_orror_201);
                } else if (response != null && errorCode == 200) {
                    msg = getString(R.string.zy_pay_orror_200);
                } else if (response != null && errorCode == 1000) {
                    msg = getString(R.string.zy_pay_orror_1000);
                }

                JSONObject object = new JSONObject();
                object.put("status", errorCode);
                object.put("zyOrderId", "");
                object.put("cpOrderId", mPayParams.getOrderId());
                object.put("resultMsg", msg);

                ZhuyueSDK.getInstance().payCallBack(object.toString());
                // The page stays open after the report, and resetting to 1 lets the next confirm
                // tap create a new order.
                mBtnStatus = 1;
            }
        });
    }

    /**
     * APP微信支付
     *
     * @param orderid 创建订单后获取的
     */
    public void wxAppPay(String orderid) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The body has the same shape as in alPay and wxH5Pay: the server order id, CNY, the
        // amount as an int, the product id and name, the game code, and the app label from
        // getAPPName as gamedesc.
        JSONObject object = new JSONObject();
        object.put("orderid", orderid);//订单
        object.put("currency", "CNY");
        object.put("amount", Integer.parseInt(mPayParams.getMoney()));
        object.put("product", mPayParams.getProductId());
        object.put("productname", mPayParams.getProductName());
        object.put("game", ZYGameCenter.getInstance().getmGameCode());
        object.put("gamedesc", getAPPName());

        hashMap.put("params", object.toString());
        ZYHttpKit.jsonPost(this, "https://pay.sdkhost.example/pay/wxpay_app", hashMap, new ZYHttpCallback() {
            @Override
            public void successFul(String response) {
                JSONObject object = JSONObject.parseObject(response);
                // The WeChat app-pay fields sit under "data". When "data" is absent, nothing
                // starts and mBtnStatus goes back to 1, so a new tap makes a new order.
                JSONObject jsonObject = object.getJSONObject("data");
                if (jsonObject != null) {
                    ZyWxAppPayEntity wxAppPayEntity = new ZyWxAppPayEntity();
                    // Each field is cast to String, so the server must send all six as JSON
                    // strings. A numeric timestamp, for example, would make the cast throw.
                    ZYLogUtils.i("wxpay appid:" + (String) jsonObject.get("appid"));
                    ZYLogUtils.i("wxpay partnerid:" + (String) jsonObject.get("partnerid"));
                    ZYLogUtils.i("wxpay prepayid:" + (String) jsonObject.get("prepayid"));
                    ZYLogUtils.i("wxpay noncestr:" + (String) jsonObject.get("noncestr"));
                    ZYLogUtils.i("wxpay timestamp:" + (String) jsonObject.get("timestamp"));
                    ZYLogUtils.i("wxpay sign:" + (String) jsonObject.get("sign"));
                    wxAppPayEntity.setAppid((String) jsonObject.get("appid"));
                    wxAppPayEntity.setPartnerid((String) jsonObject.get("partnerid"));
                    wxAppPayEntity.setPrepayid((String) jsonObject.get("prepayid"));
                    wxAppPayEntity.setNoncestr((String) jsonObject.get("noncestr"));
                    wxAppPayEntity.setTimestamp((String) jsonObject.get("timestamp"));
                    wxAppPayEntity.setSign((String) jsonObject.get("sign"));

                    // The six signed fields go to Wx_ZYPay in this order. mBtnStatus stays -1
                    // until its listener reports success, cancel or error.
                    startWXPay(wxAppPayEntity.getAppid(), wxAppPayEntity.getPartnerid(),
                            wxAppPayEntity.getPrepayid(), wxAppPayEntity.getNoncestr(),
                            wxAppPayEntity.getTimestamp(), wxAppPayEntity.getSign());
                } else {
                    mBtnStatus = 1;
                }
            }

            @Override
            public void failFul(int errorCode, String response) {
                // Failures here only show a toast. No callback is sent, and mBtnStatus goes back
                // to 1 so a new tap makes a new order.
                mBtnStatus = 1;
                ZYToastUtils.showToast(ZYPayAct.this, response);
            }
        });
    }

    /**
     * H5微信支付
     *
     * @param orderId 创建订单后获取的
     */
    public void wxH5Pay(final String orderId) {
        // This second WeChat route opens the returned url in WebViewWxpayActivity instead of
        // calling the WeChat SDK. It never touches mBtnStatus and sends no callback to the game.
        HashMap<String, String> hashMap = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("orderid", orderId);
        object.put("currency", "CNY");
        object.put("amount", Integer.parseInt(mPayParams.getMoney()));
        object.put("product", mPayParams.getProductId());
        object.put("productname", mPayParams.getProductName());
        object.put("game", ZYGameCenter.getInstance().getmGameCode());
        object.put("gamedesc", getAPPName());

        hashMap.put("params", object.toString());
        ZYHttpKit.jsonPost(this, "https://pay.sdkhost.example/pay/wxpay", hashMap, new ZYHttpCallback() {
            @Override
            public void successFul(String response) {
                JSONObject object = JSONObject.parseObject(response);
                ZyWxUrlEntity wxUrlEntity = new ZyWxUrlEntity();
                Integer code = (Integer) object.get("code");
                String err = (String) object.get("err");
                wxUrlEntity.setCode(code);
                wxUrlEntity.setErr(err);
                wxUrlEntity.setUrl((String) object.get("url"));

                // Unlike the app-pay reply, url is read at the top level of the response, not
                // under data. An empty url leaves the page as it is with no message.
                if (!TextUtils.isEmpty(wxUrlEntity.getUrl())) {
                    ZYLogUtils.i(wxUrlEntity.getUrl());
                    Intent pIntent = new Intent(ZYPayAct.this, WebViewWxpayActivity.class);
                    pIntent.putExtra("payUrl", wxUrlEntity.getUrl());
                    startActivity(pIntent);
                }
            }

            @Override
            public void failFul(int errorCode, String response) {
                ZYToastUtils.showToast(ZYPayAct.this, response);
            }
        });
    }

    /**
     * 阿里支付
     *
     * @param orderid 创建订单后获取的
     */
    public void alPay(String orderid) {
        HashMap<String, String> hashMap = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("orderid", orderid);
        object.put("currency", "CNY");
        object.put("amount", Integer.parseInt(mPayParams.getMoney()));
        object.put("product", mPayParams.getProductId());
        object.put("productname", mPayParams.getProductName());
        object.put("game", ZYGameCenter.getInstance().getmGameCode());
        object.put("gamedesc", getAPPName());

        hashMap.put("params", object.toString());
        ZYHttpKit.jsonPost(this, "https://pay.sdkhost.example/pay/alipay", hashMap, new ZYHttpCallback() {
            @Override
            public void successFul(String response) {
                // orderstr is read at the top level of the reply. If it is empty, no payment
                // starts and neither a callback nor a toast is sent, so the page simply waits for
                // another tap.
                JSONObject jsonObject = JSONObject.parseObject(response);
                ZyAlpayStrEntity alpayStrEntity = new ZyAlpayStrEntity();
                Integer code = (Integer) jsonObject.get("code");
                String err = (String) jsonObject.get("err");
                alpayStrEntity.setCode(code);
                alpayStrEntity.setErr(err);
                alpayStrEntity.setOrderstr((String) jsonObject.get("orderstr"));

                if (!TextUtils.isEmpty(alpayStrEntity.getOrderstr())) {
                    startAliPay(ZYPayAct.this, alpayStrEntity.getOrderstr());
                }
            }

            // The failure is shown only as a toast and the game gets no callback. Because Alipay
            // never set mBtnStatus to -1, a new tap just creates a new order.
            @Override
            public void failFul(int errorCode, String response) {
                ZYToastUtils.showToast(ZYPayAct.this, response);
            }
        });
    }

    /**
     * 调用支付宝支付
     */
    public void startAliPay(Activity activity, final String orderInfo) {
        // The Alipay SDK result arrives through this listener. Success reports status 1, cancel
        // goes through cancelOrder, and an error goes through payError.
        Ali_ZYPay.getIntance(ZYPayAct.this).toAliPay(orderInfo, new Ali_ZYPay.AliPayListener() {
            @Override
            public void onPaySuccess() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", 1);
                jsonObject.put("zyOrderId", mZyOrderId);
                jsonObject.put("cpOrderId", mPayParams.getOrderId());
                jsonObject.put("resultMsg", "支付成功");
                mBtnStatus = 1;

                // On the Alipay path, payCallBack fires right away, before the success dialog. The
                // WeChat path waits for the dialog's confirm button.
                ZhuyueSDK.getInstance().payCallBack(jsonObject.toString());

                final QuitDialog quitDialog = new QuitDialog(ZYPayAct.this, "支付成功");
                quitDialog.setYesOnclickListener("确认", new QuitDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        quitDialog.dismiss();
                        finish();
                    }
                });
                // After the dialog is shown, the purchase is passed to the three upload helpers
                // with 1 as the first argument. The WeChat path passes 0 there instead.
                quitDialog.show();

                // 字节跳动在线充值上传
                ByteDanceInstance.getInstance().uploadPay(1, mPayParams);

                // 广点通在线充值上传
                GDTHelper.getInstance().gdtUploadPay(1, mPayParams);

                // 充值监测上传
                MonitorHelper.getInstance().moniUploadPay(1, mPayParams);
            }

            @Override
            public void onPayCancel() {
                // The server is first asked to cancel mZyOrderId. The game hears status -1 only if
                // that request succeeds and the user confirms the follow-up dialog.
                cancelOrder();
            }

            @Override
            public void onPayError(int error_code, String message) {
                payError(error_code, message);
            }
        });
    }

    /**
     * 调用微信支付
     *
     * @param appId     appid
     * @param partnerId 商户号
     * @param prepayId  预支付交易会话ID
     * @param nonceStr  随机字符串
     * @param timeStamp 时间戳
     * @param sign      签名
     */
    public void startWXPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        Wx_ZYPay.getIntance(ZYPayAct.this).toWxPay(appId, partnerId, prepayId,
                nonceStr, timeStamp, sign, new Wx_ZYPay.WxPayListener() {
                    @Override
                    public void onPaySuccess() {
                        // The result JSON is built now but sent only from the success dialog's
                        // confirm button. That button also closes the page, so the game gets the
                        // report as the page finishes.
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("status", 1);
                        jsonObject.put("zyOrderId", mZyOrderId);
                        jsonObject.put("cpOrderId", mPayParams.getOrderId());
                        jsonObject.put("resultMsg", "支付成功");
                        mBtnStatus = 1;

                        final QuitDialog quitDialog = new QuitDialog(ZYPayAct.this, "支付成功");
                        quitDialog.setYesOnclickListener("确认", new QuitDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                ZhuyueSDK.getInstance().payCallBack(jsonObject.toString());
                                quitDialog.dismiss();
                                finish();
                            }
                        });
                        // The same three uploads as on the Alipay path follow, here with 0 as the
                        // first argument.
                        quitDialog.show();

                        // 字节跳动在线充值上传
                        ByteDanceInstance.getInstance().uploadPay(0, mPayParams);

                        // 广点通在线充值上传
                        GDTHelper.getInstance().gdtUploadPay(0, mPayParams);

                        // 充值监测上传
                        MonitorHelper.getInstance().moniUploadPay(0, mPayParams);
                    }

                    @Override
                    public void onPayCancel() {
                        cancelOrder();
                    }

                    @Override
                    public void onPayError(int error_code, String message) {
                        payError(error_code, message);
                    }
                });
    }

    /**
     * 支付失败
     * The pay SDK's code becomes the status and its message goes to the game and the user. The
     * page stays open and a new tap makes a new order.
     */
    private void payError(int errorCode, String message) {
        // Resetting first means the page accepts a fresh order as soon as the toast appears. The
        // SDK's error_code is passed through unchanged, for example an SDK code of -2 becomes
        // status -2.
        mBtnStatus = 1;
        JSONObject object = new JSONObject();
        object.put("status", errorCode);
        object.put("zyOrderId", mZyOrderId);
        object.put("cpOrderId", mPayParams.getOrderId());
        object.put("resultMsg", message);
        ZhuyueSDK.getInstance().payCallBack(object.toString());
        ZYToastUtils.showToast(ZYPayAct.this, message);
    }

    /**
     * 银联支付
     *
     * @param tn 交易流水号
     */
    public void startUnionPay(String tn) {
        String mode = "01";
        // Cancel here shares cancelOrder with the Alipay and WeChat listeners, so it resets
        // mBtnStatus and asks the server to cancel mZyOrderId.
        Uni_ZYPay.getIntance(ZYPayAct.this).toUnionPay(mode, tn, new Uni_ZYPay.UnionPayListener() {
            @Override
            public void onPaySuccess() {

            }

            @Override
            public void onUnionPay(String dataOrg, String sign, String mode) {

            }

            @Override
            public void onPayCancel() {
                cancelOrder();
            }

            @Override
            public void onPayError(int error_code, String message) {

            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Resetting comes before the request, so the user can start a new order even if the cancel
        // call fails.
        mBtnStatus = 1;
        HashMap<String, String> hashMap = new HashMap<>();
        // Unlike createOrder, which wraps its fields in a "params" JSON string, this request sends
        // the paytoken and order id as plain entries.
        hashMap.put("paytoken", ZYSPUtils.getString(this, ZYSPUtils.PAYTOKEN, ""));
        hashMap.put("orderid", mZyOrderId);

        ZYHttpKit.jsonPost(this, "https://pay.sdkhost.example/pay/cancel", hashMap, new ZYHttpCallback() {
            @Override
            public void successFul(String response) {
                ZYLogUtils.i("取消订单成功：" + mZyOrderId);
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", -1);
                jsonObject.put("zyOrderId", mZyOrderId);
                jsonObject.put("cpOrderId", mPayParams.getOrderId());
                jsonObject.put("resultMsg", "取消支付");

                // The game receives status -1 only when the user taps confirm, which also closes
                // the page.
                final QuitDialog quitDialog = new QuitDialog(ZYPayAct.this, "支付未完成");
                quitDialog.setYesOnclickListener("确认", new QuitDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        ZhuyueSDK.getInstance().payCallBack(jsonObject.toString());
                        quitDialog.dismiss();
                        finish();
                    }
                });
                quitDialog.show();
            }

            @Override
            public void failFul(int errorCode, String response) {
                // A failed cancel is only logged. No dialog or callback follows, and the page
                // stays open with mBtnStatus already back at 1.
                ZYLogUtils.i("取消订单失败：" + mZyOrderId);
            }
        });
    }

    /**
     * 得到应用名
     *
     * @return 返回应用名，获取失败时为空字符串
     */
    private String getAPPName() {
        // The label is sent as gamedesc in each payment request. If the package lookup throws
        // NameNotFoundException, the empty string is returned and sent.
        String appName = "";
        PackageManager manager = getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo(getPackageName(), 0);
            appName = (String) manager.getApplicationLabel(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    public void unionPay() {

    }
}
