/* Stand-in for MPAndroidChart's PieData (1.7.x fork; no registry serves it): the x labels and the one data set of a pie. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieData {

    private ArrayList<String> xVals;
    private PieDataSet dataSet;

    public PieData(ArrayList<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public ArrayList<String> getXVals() {
        return xVals;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
