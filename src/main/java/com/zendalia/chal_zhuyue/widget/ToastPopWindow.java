/*
 * Shows a full-screen, focusable popup with a message and a single confirm button. setTitle and
 * setYesClickListener write straight into the views. The button runs the listener if one is set
 * and then dismisses the popup. Touches outside are ignored. show places the popup with the same
 * screen-size offset math as PrivacySurePopupWindow.
 */
package com.zendalia.chal_zhuyue.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zygames.hym.R;

public class ToastPopWindow extends PopupWindow {

    private TextView yes;


    private OnYesClickListener yesClickListener;

    private TextView titleTv;
    public ToastPopWindow(Context context) {
        super(context);
        // Inflated without a parent, so the MATCH_PARENT size set next decides the layout's
        // extent.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_toast, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView(contentView);
        // initEvent needs the yes view found by initView. A layout without it makes the listener
        // setup throw.
        initEvent();

    }


    private void initView(View view) {
        yes = view.findViewById(R.id.yes);
        // If the layout lacks this id, setTitle does nothing.
        titleTv = view.findViewById(R.id.title);
    }

    private void initEvent() {
        // The listener runs before dismiss. With none set, the button simply closes the popup.
        yes.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (yesClickListener != null) {
                    yesClickListener.onYesClick();
                }
                dismiss();
            }
        });
    }

    public void setTitle(String string){
        if(titleTv != null){
            titleTv.setText(string);
        }
    }

    /**
     * A null listener leaves a button that only dismisses. The label is applied only if the view
     * exists.
     */
    public void setYesClickListener(String string,OnYesClickListener listener) {
        yesClickListener = listener;
        if(yes != null){
            yes.setText(string);
        }
    }

    public void show(View anchorView) {
        // Same offset math as PrivacySurePopupWindow. A MATCH_PARENT side counts as the whole
        // screen, so the full-window popup gets offsets 0 and 0.
        int screenWidth = anchorView.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
        int popupWidth = getWidth() == ViewGroup.LayoutParams.MATCH_PARENT ? screenWidth : getWidth();
        int popupHeight = getHeight() == ViewGroup.LayoutParams.MATCH_PARENT ? screenHeight : getHeight();
        int offsetX = (screenWidth - popupWidth) / 2;
        int offsetY = (screenHeight - popupHeight) / 2;
        // Integer division rounds odd gaps down. For example, a 1080-pixel screen and a 501-pixel
        // popup give offsetX = 579 / 2 = 289.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, offsetX, offsetY);
    }

    /**
     * Fired by the single button just before the popup dismisses itself.
     */
    public interface OnYesClickListener {
        void onYesClick();
    }

}
