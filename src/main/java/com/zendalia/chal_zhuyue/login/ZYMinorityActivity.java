/*
 * Shows a blocking screen whose only button ends the whole app process, with the back key
 * disabled. onCreate strips the title and action bar, makes the status and navigation bars
 * translucent, and sets the orientation from the islandscape manifest meta-data before inflating
 * the layout.
 */
package com.zendalia.chal_zhuyue.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zygames.hym.R;

public class ZYMinorityActivity extends Activity {
    TextView tv_submmit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, which is why the window setup comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // getMeta gives an empty string for a missing key or a failed lookup, so only exactly true
        // selects landscape; a boolean true meta-data value also yields true through
        // String.valueOf.
        if(getMeta("islandscape").equals("true")){
            setScreenRoate(false);

        } else {
            setScreenRoate(true);
        }
        setContentView(R.layout.activity_zy_minority);
        initView();
    }

    protected void initView() {
        tv_submmit = findViewById(R.id.tv_submmit);
        tv_submmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System.exit ends the whole process, not only this activity.
                System.exit(0);
            }
        });
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    public void setScreenRoate(Boolean isPortrait){
        // true leaves the orientation unspecified rather than forcing portrait; false forces
        // landscape.
        if(isPortrait){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public String getMeta(String key) {
        // Works for any meta-data value type; exceptions are printed and swallowed.
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if ((appInfo != null) && (appInfo.metaData != null) && appInfo.metaData.containsKey(key)) {
                return String.valueOf(appInfo.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
