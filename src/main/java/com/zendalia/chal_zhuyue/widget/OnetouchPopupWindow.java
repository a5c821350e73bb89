/*
 * Shows a full-screen, focusable popup asking for consent before one-touch login. It has yes and
 * no buttons plus three links, each of which opens ZYWebViewAct with a webUrl extra. The setters
 * write straight into the views, so titles, labels, listeners and the operator link can be set
 * before or after showing. Each button runs its listener if one is set and then dismisses the
 * popup. The links leave the popup open.
 */
package com.zendalia.chal_zhuyue.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zygames.hym.R;
import com.zendalia.chal_zhuyue.webview.ZYWebViewAct;

public class OnetouchPopupWindow extends PopupWindow {
    private Context mContext;
    private TextView no;
    private TextView yes;
    private TextView tv_agreement;
    private TextView tv_privacy;
    private TextView tv_ontouch_y;


    private String noStr;
    private String yesStr;
    private String titleStr;
    private TextView titleTv;

    /**
     * Only setOperatorType assigns this. Until it runs, the operator link starts ZYWebViewAct with
     * a null webUrl extra.
     */
    private String mOperatorUrl;

    private OnYesClickListener yesClickListener;
    private OnNoClickListener noClickListener;

    public OnetouchPopupWindow(Context context) {
        super(context);
        mContext = context;

        // The layout is inflated with a null parent, so its root layout params are not applied.
        // The popup's own width and height give it the MATCH_PARENT size instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_onetouch, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so it takes key input. Outside touches do not dismiss it, leaving the buttons
        // to close it.
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView(contentView);
        // initEvent must follow initView because it attaches listeners to the views found there. A
        // layout missing yes, no, tv_agreement, tv_privacy or tv_ontouch_y makes it throw.
        initEvent();

    }

    private void initView(View view) {
        yes = view.findViewById(R.id.yes);
        no = view.findViewById(R.id.no);
        // If the layout has no view with this id, titleTv stays null and setTitle changes nothing.
        titleTv = view.findViewById(R.id.title);
        tv_agreement = view.findViewById(R.id.tv_agreement);
        tv_privacy = view.findViewById(R.id.tv_privacy);
        tv_ontouch_y = view.findViewById(R.id.tv_ontouch_y);
    }

    private void initEvent() {
        // The listener runs before dismiss, so the callback happens while the popup is still
        // showing. With no listener, the button only closes the popup.
        yes.setOnClickListener(new View.OnClickListener() {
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
        // The agreement and privacy links pass fixed page addresses, while the operator link uses
        // whatever setOperatorType stored.
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ZYWebViewAct.class);
                intent.putExtra("webUrl", "https://static.policy.example/game/policy-user.html");
                mContext.startActivity(intent);
            }
        });

        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ZYWebViewAct.class);
                intent.putExtra("webUrl", "https://static.policy.example/game/privacy.html");
                mContext.startActivity(intent);
            }
        });

        tv_ontouch_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ZYWebViewAct.class);
                intent.putExtra("webUrl", mOperatorUrl);
                mContext.startActivity(intent);
            }
        });
    }

    public void setTitle(String string) {
        titleStr = string;
        if (titleTv != null) {
            titleTv.setText(string);
        }
    }

    /**
     * If the operator view is absent, both the name and the URL are ignored, so the link keeps its
     * earlier URL.
     */
    public void setOperatorType(String name, String operatorUrl) {
        if (tv_ontouch_y != null) {
            this.mOperatorUrl = operatorUrl;
            tv_ontouch_y.setText(name);
        }
    }

    /**
     * This relabels the button and replaces its listener in one call. Passing a null listener
     * makes the button only dismiss.
     */
    public void setNoClickListener(String string, OnNoClickListener listener) {
        noStr = string;
        noClickListener = listener;
        if (no != null) {
            no.setText(string);
        }
    }

    public void setYesClickListener(String string, OnYesClickListener listener) {
        yesStr = string;
        yesClickListener = listener;
        if (yes != null) {
            yes.setText(string);
        }
    }

    /**
     * showAsDropDown positions the popup relative to the anchor view, unlike
     * PrivacySurePopupWindow, which uses an absolute position computed from the screen size.
     */
    public void show(View anchorView) {
        showAsDropDown(anchorView);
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
