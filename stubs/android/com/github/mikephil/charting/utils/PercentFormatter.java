// Stand-in for the MPAndroidChart library (no registry serves it): writes a slice's share of
// the pie as a percentage, e.g. 25 of a total of 100 as "25%", 12.5 as "12.5%".
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PercentFormatter {

    public PercentFormatter() {
    }

    public String getFormattedValue(float percent) {
        // The library writes one fixed decimal and a space, as "25.0 %".
        return number(percent) + "%";
    }

    /** A value with at most one decimal. */
    public static String number(float value) {
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
    }
}
