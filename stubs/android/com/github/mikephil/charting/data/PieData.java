// Stand-in for the MPAndroidChart library (no registry serves it): what a pie chart shows, the
// x labels and one data set of values, and how the values are written on the slices. Only what
// the app's pie chart screen uses.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieData {

    private final List<String> xVals;
    private final PieDataSet dataSet;
    private PercentFormatter valueFormatter;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = new ArrayList<>(xVals);
        this.dataSet = dataSet;
    }

    public void setValueFormatter(PercentFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** The slices, in the order of the values, each with its sweep, colour and label text. */
    public List<Slice> slices() {
        List<Entry> entries = dataSet.getEntries();
        float total = 0;
        for (Entry e : entries) {
            total += e.getVal();
        }
        List<Slice> slices = new ArrayList<>();
        float start = 0;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = total > 0 ? 360f * e.getVal() / total : 0;
            String value = valueFormatter != null
                    ? valueFormatter.getFormattedValue(total > 0 ? 100f * e.getVal() / total : 0)
                    : PercentFormatter.number(e.getVal());
            String label = e.getXIndex() >= 0 && e.getXIndex() < xVals.size() ? xVals.get(e.getXIndex()) : "";
            // colours are read now, at drawing time: the screen sets them after setData
            slices.add(new Slice(start, sweep, dataSet.getColor(i), label, value));
            start += sweep;
        }
        return slices;
    }

    public String getDataSetLabel() {
        return dataSet.getLabel();
    }

    /** One slice: angles in degrees clockwise from the top of the pie. */
    public static class Slice {
        public final float startAngle;
        public final float sweepAngle;
        public final int color;
        public final String label;
        public final String value;

        Slice(float startAngle, float sweepAngle, int color, String label, String value) {
            this.startAngle = startAngle;
            this.sweepAngle = sweepAngle;
            this.color = color;
            this.label = label;
            this.value = value;
        }
    }
}
