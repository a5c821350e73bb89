/*
 * CountDownTimer subclass that drives a resend text view: each tick disables it and shows the
 * whole seconds left, and the finish restores the label and enables it again; it runs only after
 * start() is called.
 */
package com.zendalia.chal_zhuyue.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.zygames.hym.R;

/**
 * Countdown on a "resend" text: while it runs the text shows the seconds left and cannot be
 * tapped; when it ends the text is restored and tappable again.
 */
public class TimeCount extends CountDownTimer {
    private final TextView mTextView;

    public TimeCount(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Integer division floors, so 59500 ms left shows 59; that count fills the format string.
        mTextView.setText(mTextView.getContext().getString(R.string.zy_resend_after, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        mTextView.setText(R.string.zy_resend);
        mTextView.setEnabled(true);
    }
}
