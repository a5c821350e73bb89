/*
 * Gates game start behind a privacy consent screen. onCreate sets the orientation from the
 * "islandscape" manifest meta-data and builds the consent text with two links that open a web
 * view. If consent was stored earlier, it goes straight on. Agreeing stores the flag and calls
 * startGameActivity, which initializes GDTHelper and MonitorHelper from meta-data and launches the
 * class named by "splash_activity_path", finishing this screen. Refusing closes the screen and
 * ends the process.
 */
package com.zendalia.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zygames.hym.R;
import com.zendalia.chal_zhuyue.utils.ZYSPUtils;
import com.zendalia.chal_zhuyue.webview.ZYWebViewAct;
import com.zendalia.utils.GDTHelper;
import com.zendalia.utils.MonitorHelper;

public class AgreeActivity extends Activity{
    TextView tv_agree_content;
    Button tv_agree;
    Button tv_refuse;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or Android throws, so this stays
        // ahead of the layout call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);// 透明导航栏
        // 去掉actionBar
        if(getActionBar() != null) {
            getActionBar().hide();
        }

        // getMeta returns "" rather than null when the key is missing. Only the exact string
        // "true" selects landscape; a missing key or any other value gives portrait.
        if(getMeta("islandscape").equals("true")){
            setScreenRoate(false);
        }else{
            setScreenRoate(true);
        }
        //获取布局文件
        setContentView(R.layout.activity_zy_zgree);
        // The view is built even when consent is already stored; startGameActivity then finishes
        // the screen right away.
        initView();
        if(ZYSPUtils.getBoolean(this,ZYSPUtils.ISAGREEPRIVACY,false)){
            startGameActivity();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    protected void initView() {
        tv_agree_content = findViewById(R.id.tv_agree_content);
        // The span offsets set below index into this exact text.
        SpannableString spannableString = new SpannableString("尊敬的游戏用户：\n" +
                "        感谢您体验本游戏。为了给您提供更优质的游戏体验，我们将会使用您的个人信息，并按法律法规要求，采取严格的安全保护措施，保护您的个人隐私。在此，我们郑重提醒您：\n" +
                "1、请您在使用游戏前，务必仔细阅读、充分理解《游戏使用许可及用户协议》和《游戏用户隐私协议》特别是其中的加粗条款，当您点击同意并进入游戏后，即表示您已经同意并遵守上述协议。如果您不同意上述协议，我们将无法为您提供游戏服务。谢谢！\n" +
                "2、本游戏内嵌了第三方SDK，用于提供和优化我们的服务。这些第三方SDK在配合我们向您提供更全面的服务时，可能会收集您的个人信息。具体第三方SDK及信息收集内容请详见《隐私政策》附件一部分。\n" +
                "3、我们尊重您的选择权，您可随时访问、更正、删除您的个人信息或获取您的个人信息副本，我们也在隐私政策中为您提供注销账户和更正信息渠道。\n" +
                "4、请您知悉，为保障App的安全稳定运行及正常数据统计，在您同意APP隐私政策后，我们将进行集成的初始化工作，我们会收集并记录您的设备信息，包括SIM卡信息、IP、设备信息（含Android ID、OAID、IMEI、MAC地址、IMSI、设备硬件序列号、软件安装列表）。");

        ClickableSpan userPolicySpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Opens the in-app web view, passing the page address in the "webUrl" extra.
                Intent intent = new Intent(AgreeActivity.this, ZYWebViewAct.class);
                intent.putExtra("webUrl", "https://static.example/policy/policy-user.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link paint, then forces blue and underline so both links look
                // alike.
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(AgreeActivity.this, ZYWebViewAct.class);
                intent.putExtra("webUrl", "https://static.example/policy/privacy.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }
        };
        // Hard-coded character ranges with exclusive ends: 118–130 and 132–141 become links. Any
        // edit to the text before them moves the links onto other characters.
        spannableString.setSpan(userPolicySpan, 118, 131, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, 132, 142, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agree_content.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps. The
        // transparent highlight removes the colored flash when a link is tapped.
        tv_agree_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agree_content.setHighlightColor(Color.TRANSPARENT);

        tv_agree = findViewById(R.id.tv_agree);
        tv_refuse = findViewById(R.id.tv_refuse);
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("zy_sdk", "agree privacy agreement");
                // Saved before launching, so the next onCreate skips straight to the game.
                ZYSPUtils.putBoolean(AgreeActivity.this,ZYSPUtils.ISAGREEPRIVACY,true);
                startGameActivity();
            }
        });
        tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("zy_sdk", "refuse privacy agreement");
                // Finishes this screen and then ends the whole process.
                AgreeActivity.this.finish();
                System.exit(0);
                ZYSPUtils.putBoolean(AgreeActivity.this,ZYSPUtils.ISAGREEPRIVACY,false);

            }
        });
    }




    private void startGameActivity(){

        // The helpers are initialized before the launch attempt, so they run even if the splash
        // class cannot be loaded. Missing keys are passed as "".
        GDTHelper.getInstance().initGDT(this, getMeta("gdt_user_action_setid"), getMeta("gdt_app_secretkey"));
        MonitorHelper.getInstance().initMoni(this, getMeta("moni_appid"), getMeta("moni_name"));
        try {
            // A missing or wrong class name makes Class.forName throw. The catch only logs, so
            // finish() is skipped and the consent screen stays open.
            startActivity(new Intent(AgreeActivity.this, Class.forName(getMeta("splash_activity_path"))));
            finish();
            Log.i("zy_sdk", "AgreeActivity startGameActivity");
        } catch (Exception e) {
            Log.e("zy_sdk", "AgreeActivity startGameActivity" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void setScreenRoate(Boolean isPortrait){
        // true selects portrait and false landscape; a null Boolean would throw on unboxing.
        if(isPortrait){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }


    public String getMeta(String target){
        try{
            ApplicationInfo ai = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // Any value type becomes text by concatenation, e.g. a boolean true becomes "true". A
            // key present with a null value gives "null".
            if (ai != null && ai.metaData != null && ai.metaData.containsKey(target))
                return ai.metaData.get(target) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the key is absent or the lookup throws.
        return "";
    }
}
