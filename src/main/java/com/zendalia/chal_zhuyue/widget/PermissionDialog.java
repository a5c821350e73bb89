/*
 * Shows a full-screen dialog with a content text and confirm and cancel buttons, styled by
 * premission_dialog_style. The constructor only stores the text. onCreate then inflates the
 * layout, finds the views, fills the text and wires the buttons, in that order, since each step
 * needs the one before it. Neither button dismisses the dialog, so what happens on a tap depends
 * entirely on the listeners passed to the setters.
 */
package com.zendalia.chal_zhuyue.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zygames.hym.R;

/**
 * describe:申请权限弹窗
 */
public class PermissionDialog extends Dialog {
    private TextView tv_sure;

    private TextView tv_cancle;

    private TextView tv_content;

    /**
     * Listeners may be set at any time before a tap, because the click handlers read these fields
     * when a button is tapped, not when the handlers are wired.
     */
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private String titleStr;

    public PermissionDialog(Context context, String title) {
        super(context, R.style.premission_dialog_style);
        this.titleStr = title;

    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_premission);
        // Touching outside does not close the dialog. Other cancelling keeps the Dialog default.
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }


    private void initEvent() {
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button with no listener does nothing and leaves the dialog open.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initData() {
        // A null title leaves the layout's own text in tv_content.
        if (titleStr != null) {
            tv_content.setText(titleStr);
        }
    }

    private void initView() {
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_content = (TextView) findViewById(R.id.tv_content);


    }

    @Override
    public void show() {
        // The window attributes are changed after super.show(), once the dialog's content exists.
        // The MATCH_PARENT size, full-screen flag, transparent background and zero decor padding
        // together make it cover the whole screen.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

    }


    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

}
