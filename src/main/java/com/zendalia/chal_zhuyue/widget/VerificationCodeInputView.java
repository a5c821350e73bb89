/*
 * Draws six bordered boxes in a row and lays a transparent numeric EditText over them, so all
 * input goes to that one field. A TextWatcher copies the field's text into the boxes after every
 * change and tells the listener only when the text grows, so a deletion updates the boxes without
 * any callback. The listener is optional and can be set at any time after construction.
 */
package com.zendalia.chal_zhuyue.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six boxes for an SMS code. One hidden EditText (on top, so it takes the taps and the keyboard)
 * holds up to six digits; each box shows one of them. Every typed digit calls onInput, and the
 * sixth digit calls onComplete with the whole code.
 */
public class VerificationCodeInputView extends FrameLayout {
    private static final int SIZE = 6;
    private final TextView[] mBoxes = new TextView[SIZE];
    private final EditText mEditText;
    private OnInputListener mListener;

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < SIZE; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setStroke((int) density, Color.GRAY);
            box.setBackground(border);
            // Each box is 40 by 44 dp; at density 2.75 that is 110 by 121 pixels after the int
            // cast truncates.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (40 * density), (int) (44 * density));
            lp.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            row.addView(box, lp);
            mBoxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mEditText = new EditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter caps the field at six characters, so the box array never overflows and a
        // pasted eight-digit code keeps its first six.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(SIZE)});
        // Text, background and cursor are hidden so only the boxes show digits while the field
        // still takes focus and input.
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        mEditText.addTextChangedListener(new TextWatcher() {
            private int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Length before the edit, compared in afterTextChanged to tell additions from
                // deletions.
                before = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int b, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Box i shows character i or is blank, so boxes past the new length clear after a
                // backspace.
                for (int i = 0; i < SIZE; i++) {
                    mBoxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // A change that does not lengthen the text, such as a backspace from 4 to 3
                // digits, returns here with no callback.
                if (mListener == null || s.length() <= before) {
                    return;
                }
                mListener.onInput();
                // Fires each time the length reaches six, so deleting one digit and typing it
                // again fires it a second time.
                if (s.length() == SIZE) {
                    mListener.onComplete(s.toString());
                }
            }
        });
        // MATCH_PARENT makes the field cover the whole view, including the gaps between boxes.
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnInputListener(OnInputListener listener) {
        mListener = listener;
    }

    public interface OnInputListener {
        void onInput();

        void onComplete(String content);
    }
}
