// Stand-in for the MPAndroidChart library (no registry serves it): one value of a chart, paired
// with the x label at the same index. Only what the app's pie chart screen uses.
package com.github.mikephil.charting.data;

public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
