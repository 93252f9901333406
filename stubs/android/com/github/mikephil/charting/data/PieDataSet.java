// Stand-in for the MPAndroidChart library (no registry serves it): the values of a pie chart
// under one label, with the slice colours (used in turn, from the first again when there are
// more values than colours). Only what the app's pie chart screen uses.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<Entry> entries;
    private final String label;
    private int[] colors = {Color.rgb(140, 234, 255)};

    public PieDataSet(List<Entry> entries, String label) {
        // Copies the list and throws on null; the library keeps the list it is given, and takes
        // null as an empty list.
        this.entries = new ArrayList<>(entries);
        this.label = label;
    }

    public void setColors(int[] colors) {
        this.colors = colors.clone();
    }

    List<Entry> getEntries() {
        return entries;
    }

    String getLabel() {
        return label;
    }

    int getColor(int index) {
        return colors[index % colors.length];
    }
}
