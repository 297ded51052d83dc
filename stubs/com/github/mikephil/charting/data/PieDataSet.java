/* Stand-in for MPAndroidChart's PieDataSet (1.7.x fork; no registry serves it): the slices' values and looks. */
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PieDataSet {

    private ArrayList<Entry> yVals;
    private String label;
    private int[] colors = new int[]{Color.GRAY};
    private int highLightColor = Color.DKGRAY;
    private float sliceSpace;
    private float selectionShift = 12f;

    public PieDataSet(ArrayList<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public ArrayList<Entry> getYVals() {
        return yVals;
    }

    public int getEntryCount() {
        return yVals.size();
    }

    public float getYValueSum() {
        float sum = 0f;
        for (Entry e : yVals) {
            sum += Math.abs(e.getVal());
        }
        return sum;
    }

    /**
     * Takes color resource ids; the slices cycle through them.
     */
    public void setColors(int[] colorResIds, Context context) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(context, colorResIds[i]);
        }
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    /**
     * Color of the highlighted slice.
     */
    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    /**
     * Degrees left empty between two slices.
     */
    public void setSliceSpace(float degrees) {
        sliceSpace = degrees;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /**
     * How far, in dp, a highlighted slice stands out of the pie.
     */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
