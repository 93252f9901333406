// Stand-in for the MPAndroidChart library (no registry serves it): a set of soft slice colours,
// one for each of up to six values before they repeat.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /**
     * Six colours here; the library's set has five different tones.
     */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(165, 214, 167),   // green
            Color.rgb(255, 241, 118),   // yellow
            Color.rgb(255, 183, 77),    // orange
            Color.rgb(144, 202, 249),   // blue
            Color.rgb(244, 143, 177),   // pink
            Color.rgb(179, 157, 219)    // lavender
    };
}
