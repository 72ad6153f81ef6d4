/*
 * Counts from one value to another with a ValueAnimator. The chainable setters store values that
 * take effect only at the next start. Each frame sets the text to the current value, either
 * truncated to a whole number or formatted with the chosen number of decimals.
 */
package com.torvolin.sample.fuguizhuan.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Counts the shown number up from one value to another, as a whole number or with a given count of
 * decimals.
 */
public class RiseNumberTextView extends AppCompatTextView {
    private float from;
    private float to;
    private long duration = 1000;
    private boolean isInt;
    private int decimal = 2;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView setRiseInterval(float from, float to) {
        this.from = from;
        this.to = to;
        // Each setter returns this, so a call can read setRiseInterval(0,
        // 99.5f).setDuration(800).start().
        return this;
    }

    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public RiseNumberTextView runInt(boolean isInt) {
        this.isInt = isInt;
        return this;
    }

    public RiseNumberTextView setDecimal(int decimal) {
        this.decimal = decimal;
        return this;
    }

    public void start() {
        // Every start builds a new animator from the current fields. If no interval was set, from
        // and to are both 0 and the view shows only zero.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // The int cast truncates toward zero, so 12.9 shows as "12". With decimal 2,
                // 3.14159 shows as "3.14". Locale.US keeps the dot as the separator.
                setText(isInt ? String.valueOf((int) value) : String.format(Locale.US, "%." + decimal + "f", value));
            }
        });
        animator.start();
    }
}
