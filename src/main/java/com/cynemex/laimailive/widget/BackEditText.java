/*
 * An EditText that receives the back key before the input method does and reports it to a single
 * registered BackListener, passing itself as the view.
 */
package com.cynemex.laimailive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Description : 输入法打开时按返回键，通知 BackListener
 */
public class BackEditText extends EditText {

    public interface BackListener {
        void back(TextView v);
    }

    /**
     * Only one listener is held; setting another replaces it, and setting null stops the reports.
     */
    private BackListener backListener;

    public BackEditText(Context context) {
        super(context);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    // Reported once per press, on the key-up; the key still goes on to the input method.
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme reaches this view only while it holds focus, so a back press while another
        // view is focused is not reported.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
            backListener.back(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
