/*
 * Dialog with one title and one button. The button text and the listener must be given through
 * setYesOnclickListener before the dialog is first shown, because onCreate reads them at that
 * point.
 */
package com.zendalia.chal_zhuyue.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zygames.hym.R;

/**
 * 支付结果弹窗：一个标题和一个按钮。不能用返回键关掉，游戏只在点按钮后收到结果。
 */
public class QuitDialog extends Dialog {
    private final String mTitle;
    private String mYesText;
    private onYesOnclickListener mYesOnclickListener;

    public QuitDialog(Context context, String title) {
        super(context);
        mTitle = title;
    }

    /**
     * The text is applied only in onCreate. The listener is read at click time, so a later call
     * swaps the listener but does not change the label.
     */
    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        mYesText = text;
        mYesOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_zy_quit);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_quit_title)).setText(mTitle);
        Button btnYes = (Button) findViewById(R.id.btn_quit_yes);
        btnYes.setText(mYesText);
        // A click only calls the listener; the dialog stays open unless the listener dismisses it.
        btnYes.setOnClickListener(v -> mYesOnclickListener.onYesClick());
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
