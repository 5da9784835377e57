/*
 * WebView subclass that adjusts its construction context on older platform levels and turns short
 * taps into clicks. Every constructor passes its context through getFixedContext before reaching
 * WebView, and onTouchEvent shares startClickTime between ACTION_DOWN, which stores the press
 * time, and ACTION_UP, which measures it.
 */
package com.MibeTra.OMeetLive;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.Calendar;

public class CustomWebView extends WebView {

    /**
     * Exclusive limit in milliseconds: a 199 ms press calls performClick, a 200 ms press does not.
     */
    private static final int MAX_CLICK_DURATION = 200;
    private long startClickTime;

    public CustomWebView(final Context context){
        super(getFixedContext(context));
    }

    public CustomWebView(final Context context, final AttributeSet attrs){
        super(getFixedContext(context), attrs);
    }

    public CustomWebView (final Context context, final AttributeSet attrs, final int defStyleAttrs){
        super(getFixedContext(context), attrs, defStyleAttrs);
    }

    public static Context getFixedContext(final Context context){
        // Below API 23 the result is a context built from an empty Configuration; from API 23 on,
        // the caller's context is returned unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return context.createConfigurationContext(new Configuration());

        return context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                startClickTime = Calendar.getInstance().getTimeInMillis();
                break;

            case MotionEvent.ACTION_UP:
                // With no earlier ACTION_DOWN, startClickTime is still 0, so the duration is the
                // whole wall-clock time and no click fires.
                long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                if(clickDuration < MAX_CLICK_DURATION) {
                    super.performClick();
                }
        }

        super.onTouchEvent(motionEvent);

        // Returns true whatever the superclass returned, so this view consumes every touch
        // sequence.
        return true;
    }
}
