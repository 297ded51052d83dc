/* Stand-in for MPAndroidChart's OnChartValueSelectedListener (1.7.x fork; no registry serves it): told when a slice is tapped. */
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.data.Entry;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, int dataSetIndex);

    void onNothingSelected();
}
