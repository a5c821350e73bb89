/*
 * Shows a full-screen, focusable popup asking the user to accept the user agreement and privacy
 * policy. It has yes and no buttons and two links that open those pages in ZYWebViewAct. The
 * setters write the title, button labels and listeners directly into the views. Each button runs
 * its listener if one is set and then dismisses the popup. show computes a centring offset from
 * the screen size and places the popup at that absolute position.
 */
package com.zendalia.chal_zhuyue.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zygames.hym.R;
import com.zendalia.chal_zhuyue.webview.ZYWebViewAct;

public class PrivacySurePopupWindow extends PopupWindow {
    private Context mContext;
    private TextView no;
    private TextView yes;
    private TextView tv_agreement;
    private TextView tv_privacy;

    private String noStr;
    private String yesStr;
    private String titleStr;
    private TextView titleTv;
    private OnYesClickListener yesClickListener;
    private OnNoClickListener noClickListener;

    public PrivacySurePopupWindow(Context context) {
        super(context);
        mContext = context;

        // Inflated with no parent, so the MATCH_PARENT width and height set below decide the size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable with outside touches ignored, so only the buttons close it.
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView(contentView);
        // initEvent depends on initView having found yes, no, tv_agreement and tv_privacy. A
        // layout lacking any of them makes it throw.
        initEvent();

    }

    private void initView(View view) {
        yes = view.findViewById(R.id.yes);
        no = view.findViewById(R.id.no);
        // Without a matching view, titleTv stays null and setTitle does nothing.
        titleTv = view.findViewById(R.id.title);
        tv_agreement = view.findViewById(R.id.tv_agreement);
        tv_privacy = view.findViewById(R.id.tv_privacy);
    }

    private void initEvent() {
        // The listener is called before dismiss. Without a listener, the button just closes the
        // popup.
        yes.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (yesClickListener != null) {
                    yesClickListener.onYesClick();
                }
                dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noClickListener != null) {
                    noClickListener.onNoClick();
                }
                dismiss();
            }
        });
        // Both links keep the popup open, so the yes-or-no choice is still pending when the page
        // closes.
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ZYWebViewAct.class);
                intent.putExtra("webUrl","https://static.policy.example/game/policy-user.html");
                mContext.startActivity(intent);
            }
        });

        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ZYWebViewAct.class);
                intent.putExtra("webUrl","https://static.policy.example/game/privacy.html");
                mContext.startActivity(intent);
            }
        });
    }
     public void setTitle(String string){
         titleStr = string;
         if(titleTv != null){
             titleTv.setText(string);
         }
     }

    /**
     * This replaces the label and the listener together. A null listener leaves a button that only
     * dismisses.
     */
    public void setNoClickListener(String string,OnNoClickListener listener) {
        noStr = string;
        noClickListener = listener;
        if(no != null){
            no.setText(string);
        }
    }

    public void setYesClickListener(String string,OnYesClickListener listener) {
        yesStr = string;
        yesClickListener = listener;
        if(yes != null){
            yes.setText(string);
        }
    }

    public void show(View anchorView) {
        // getWidth and getHeight return the MATCH_PARENT value (-1) set in the constructor, not a
        // measured size, so a MATCH_PARENT side counts as the whole screen and its offset is 0.
        int screenWidth = anchorView.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
        // A fixed width would be centred. For example, a 600-pixel popup on a 1080-pixel screen
        // gives offsetX = (1080 - 600) / 2 = 240.
        int popupWidth = getWidth() == ViewGroup.LayoutParams.MATCH_PARENT ? screenWidth : getWidth();
        int popupHeight = getHeight() == ViewGroup.LayoutParams.MATCH_PARENT ? screenHeight : getHeight();
        int offsetX = (screenWidth - popupWidth) / 2;
        int offsetY = (screenHeight - popupHeight) / 2;
        // With NO_GRAVITY, the offsets count from the window's top-left corner. anchorView only
        // identifies the window to show in.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, offsetX, offsetY);
    }

    /**
     * Called by the yes button just before the popup dismisses itself.
     */
    public interface OnYesClickListener {
        void onYesClick();
    }

    public interface OnNoClickListener {
        void onNoClick();
    }
}
