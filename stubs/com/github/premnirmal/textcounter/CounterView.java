/* Stand-in for TextCounter's CounterView (a String-based fork; no registry serves it): a TextView that counts from a start value to an end value. */
package com.github.premnirmal.textcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

public class CounterView extends TextView {

    private String prefix = "";
    private String suffix = "";
    private Formatter formatter;
    private BigDecimal startValue = BigDecimal.ZERO;
    private BigDecimal endValue = BigDecimal.ZERO;
    private BigDecimal increment = BigDecimal.ONE;
    private long timeInterval = 5;
    private BigDecimal currentValue = BigDecimal.ZERO;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Steps toward the end value, from either side, and stops on it.
            if (currentValue.compareTo(endValue) < 0) {
                currentValue = currentValue.add(increment).min(endValue);
            } else {
                currentValue = currentValue.subtract(increment).max(endValue);
            }
            showValue();
            if (currentValue.compareTo(endValue) != 0) {
                postDelayed(this, timeInterval);
            }
        }
    };

    public CounterView(Context context) {
        super(context);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
    }

    public void setStartValue(String value) {
        startValue = new BigDecimal(value);
    }

    public void setEndValue(String value) {
        endValue = new BigDecimal(value);
    }

    /**
     * The step added at each tick; its sign is ignored.
     */
    public void setIncrement(String value) {
        increment = new BigDecimal(value).abs();
    }

    /**
     * Milliseconds between two ticks.
     */
    public void setTimeInterval(long interval) {
        timeInterval = interval;
    }

    /**
     * Shows the start value, then counts to the end value; a new start drops a count under way.
     */
    public void start() {
        removeCallbacks(step);
        currentValue = startValue;
        showValue();
        if (currentValue.compareTo(endValue) != 0) {
            postDelayed(step, timeInterval);
        }
    }

    private void showValue() {
        String value = currentValue.toPlainString();
        setText(formatter != null ? formatter.format(prefix, suffix, value) : prefix + value + suffix);
    }
}
