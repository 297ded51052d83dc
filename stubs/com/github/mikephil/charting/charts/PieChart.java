/* Stand-in for MPAndroidChart's PieChart (a 1.7.x fork; no registry serves it): draws a plain pie or ring from its PieData, with the setters the app calls. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.text.DecimalFormat;

public class PieChart extends View {

    private PieData data;
    private int highlighted = -1;
    private OnChartValueSelectedListener listener;

    /**
     * An empty description, which is this stub's default, draws nothing; the library's chart
     * starts with placeholder description text and draws it until another is set.
     */
    private String description = "";
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private boolean touchEnabled = true;
    private boolean touchOutsideEnabled = true;
    private boolean drawYValues = true;
    private boolean drawUnits = true;
    private boolean valuesOutside;
    private float valuesOutsideSpacing;
    private float innerPadding;
    private int valueTextColor = Color.WHITE;
    private int highlightedValueColor = Color.WHITE;
    private float valueTextSize;
    private Typeface valueTypeface;
    private Typeface selectedValueTypeface;

    private float phase = 1f;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final DecimalFormat valueFormat = new DecimalFormat("###,###,##0.0");

    public PieChart(Context context) {
        super(context);
        valueTextSize = dp(13f);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        valueTextSize = dp(13f);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /**
     * In percent of the pie's radius.
     */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /**
     * In percent of the pie's radius: a light band drawn inside the ring where it is wider than
     * the hole.
     */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /**
     * The pie is not turned by touch in this stand-in.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * Where the first slice starts, in degrees clockwise from three o'clock.
     */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Whether a tap off the slices clears the highlight.
     */
    public void setTouchOutsideEnabled(boolean enabled) {
        touchOutsideEnabled = enabled;
    }

    /**
     * X labels, the legend and the center text are not drawn by this stand-in; the app turns
     * them off.
     */
    public void setDrawXValues(boolean enabled) {
    }

    public void setDrawLegend(boolean enabled) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setDrawYValues(boolean enabled) {
        drawYValues = enabled;
    }

    /**
     * Whether percent values carry a "%" sign.
     */
    public void setDrawUnitsInChart(boolean enabled) {
        drawUnits = enabled;
    }

    public void setDrawValuesOutsideChart(boolean outside) {
        valuesOutside = outside;
    }

    public void setValuesOutsideSpacingDp(float spacing) {
        valuesOutsideSpacing = dp(spacing);
    }

    public void setInnerPaddingPx(float padding) {
        innerPadding = padding;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setHighlightedValueColor(int color) {
        highlightedValueColor = color;
    }

    /**
     * In dp.
     */
    public void setValueTextSize(float size) {
        valueTextSize = dp(size);
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    public void setSelectedValueTypeface(Typeface typeface) {
        selectedValueTypeface = typeface;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights the entry at xIndex without telling the listener; the one data set is index 0.
     */
    public void highlightValue(int xIndex, int dataSetIndex) {
        highlighted = xIndex;
        invalidate();
    }

    /**
     * null or an empty array clears the highlight.
     */
    public void highlightValues(Highlight[] highs) {
        highlighted = (highs == null || highs.length == 0) ? -1 : highs[0].getXIndex();
        invalidate();
    }

    /**
     * Sweeps the slices open over the longer of the two durations.
     */
    public void animateXY(int durationX, int durationY) {
        // One animator serves both durations, whereas the library runs separate X and Y phases
        // that can differ in length.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float shift() {
        return data == null ? 0f : dp(data.getDataSet().getSelectionShift());
    }

    private float radius() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float outside = valuesOutside ? valuesOutsideSpacing + valueTextSize : 0f;
        return Math.max(0f, Math.min(width, height) / 2f - innerPadding - outside - shift());
    }

    public float getDiameter() {
        return 2f * radius();
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data, no entries or no positive sum, the pie is left blank, whereas the library
        // writes a no-data message in its place.
        if (data != null && data.getDataSet().getEntryCount() > 0 && data.getDataSet().getYValueSum() > 0f) {
            drawSlices(canvas);
        }
        if (description != null && description.trim().length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setTextSize(dp(9f));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - dp(4f), getHeight() - getPaddingBottom() - dp(4f), textPaint);
        }
    }

    private void drawSlices(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        float sum = set.getYValueSum();
        float r = radius();
        float holeR = drawHole ? r * holeRadius / 100f : 0f;
        float cx = centerX();
        float cy = centerY();

        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float value = Math.abs(set.getYVals().get(i).getVal());
            float sweep = value / sum * 360f * phase;
            float mid = (float) Math.toRadians(angle + sweep / 2f);
            float dx = 0f;
            float dy = 0f;
            if (i == highlighted) {
                dx = (float) Math.cos(mid) * shift();
                dy = (float) Math.sin(mid) * shift();
            }
            float gap = Math.min(set.getSliceSpace(), sweep);

            slicePaint.setColor(i == highlighted ? set.getHighLightColor() : set.getColor(i));
            if (drawHole) {
                float ring = r - holeR;
                slicePaint.setStyle(Paint.Style.STROKE);
                slicePaint.setStrokeWidth(ring);
                oval.set(cx + dx - r + ring / 2f, cy + dy - r + ring / 2f, cx + dx + r - ring / 2f, cy + dy + r - ring / 2f);
                canvas.drawArc(oval, angle + gap / 2f, sweep - gap, false, slicePaint);
            } else {
                slicePaint.setStyle(Paint.Style.FILL);
                oval.set(cx + dx - r, cy + dy - r, cx + dx + r, cy + dy + r);
                canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, slicePaint);
            }

            // Values appear only once the sweep animation has finished, whereas the library draws
            // them while the slices open.
            if (drawYValues && phase >= 1f) {
                float textR = valuesOutside ? r + shift() + valuesOutsideSpacing + valueTextSize / 2f
                        : (drawHole ? (r + holeR) / 2f : r * 0.7f);
                String text = usePercentValues
                        ? valueFormat.format(value / sum * 100f) + (drawUnits ? " %" : "")
                        : valueFormat.format(set.getYVals().get(i).getVal());
                textPaint.setColor(i == highlighted ? highlightedValueColor : valueTextColor);
                textPaint.setTypeface(i == highlighted && selectedValueTypeface != null ? selectedValueTypeface : valueTypeface);
                textPaint.setTextSize(valueTextSize);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, cx + dx + (float) Math.cos(mid) * textR,
                        cy + dy + (float) Math.sin(mid) * textR + valueTextSize / 3f, textPaint);
            }
            angle += sweep;
        }

        if (drawHole) {
            // The band is always translucent white, whereas the library draws it in the hole color
            // at reduced alpha.
            if (transparentCircleRadius > holeRadius) {
                float band = r * (transparentCircleRadius - holeRadius) / 100f;
                slicePaint.setStyle(Paint.Style.STROKE);
                slicePaint.setStrokeWidth(band);
                slicePaint.setColor(Color.argb(100, 255, 255, 255));
                canvas.drawCircle(cx, cy, holeR + band / 2f, slicePaint);
            }
            slicePaint.setStyle(Paint.Style.FILL);
            slicePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, holeR, slicePaint);
        }
    }

    /**
     * Index of the slice at (x, y), or -1 off the slices.
     */
    private int sliceAt(float x, float y) {
        PieDataSet set = data.getDataSet();
        float r = radius();
        float dx = x - centerX();
        float dy = y - centerY();
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        if (distance > r + shift() || distance < (drawHole ? r * holeRadius / 100f : 0f) || set.getYValueSum() <= 0f) {
            return -1;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            start += Math.abs(set.getYVals().get(i).getVal()) / set.getYValueSum() * 360f;
            if (angle < start) {
                return i;
            }
        }
        return set.getEntryCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        // Only the finger's lift is read, so an up event that ends a drag also selects the slice
        // under it; the library selects slices only on single taps.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = sliceAt(event.getX(), event.getY());
            if (index >= 0) {
                highlighted = index;
                invalidate();
                Entry entry = data.getDataSet().getYVals().get(index);
                if (listener != null) {
                    listener.onValueSelected(entry, 0);
                }
            } else if (touchOutsideEnabled) {
                highlighted = -1;
                invalidate();
                if (listener != null) {
                    listener.onNothingSelected();
                }
            }
        }
        return true;
    }
}
