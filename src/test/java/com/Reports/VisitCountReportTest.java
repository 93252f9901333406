/*
 * Opens the visit-count report from the manager's reports tiles and checks the pie chart by its
 * pixels. Native graphics and a fixed 360dp by 640dp mdpi screen make the drawn positions
 * predictable. Each slice is sampled at three angles along a circle just inside the rim, and the
 * test expects each sample to carry that slice's template color. Last, the from-date picker must
 * write the picked date into its field.
 */
package com.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Visit count report: the pie chart screen (reportMainActivity, opened from the "Visit Report"
 * tile of home's reports).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class VisitCountReportTest {

    @Before
    public void setUp() {
        // Called only so the session's backend is in place before any screen opens.
        TestSession.backend();
    }

    /** The manager's home, its REPORTS tile and there the "Visit Report" tile: the Intent it starts. */
    private static Intent fromReportsTile() {
        MainActivityDrawer home = TestSession.home(10);
        tap(home.findViewById(R.id.gridview), "REPORTS");
        // Idling lets the REPORTS tap replace the grid's tiles before "Visit Report" is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        tap(home.findViewById(R.id.gridview), "Visit Report");
        Intent intent = TestSession.nextStarted(home);
        assertEquals(reportMainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Clicks every tile whose label matches; a label that is missing clicks nothing.
     */
    private static void tap(GridView tiles, String label) {
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if (label.equals(tiles.getAdapter().getItem(i))) tiles.performItemClick(null, i, i);
        }
    }

    @Test
    public void pieChartDrawsOneSliceInProportionPerValueAndTheDatePickersFillTheRange() {
        reportMainActivity activity = Robolectric.buildActivity(reportMainActivity.class, fromReportsTile()).setup().get();
        PieChart chart = activity.findViewById(R.id.piechart);
        // A nonzero size shows that layout ran, which the bitmap and the coordinates below need.
        assertTrue(chart.getWidth() > 0 && chart.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        // the screen plots 8, 15, 12, 25, 23 and 17 (of 100), clockwise from the top
        float[] values = {8, 15, 12, 25, 23, 17};
        // The chart's plotting area is taken as the full height less one and a half lines of 12 ×
        // 1.2 = 14.4 px text. The centre and radius below follow from that area.
        float lineHeight = 12 * 1.2f;
        float radius = Math.min(chart.getWidth(), chart.getHeight() - lineHeight * 1.5f) / 2f;
        float cx = chart.getWidth() / 2f, cy = (chart.getHeight() - lineHeight * 1.5f) / 2f;
        float start = 0;
        for (int i = 0; i < values.length; i++) {
            // Each value is a share of 100, so 25 sweeps 360 × 25 / 100 = 90 degrees.
            float sweep = 360f * values[i] / 100f;
            // Samples fall 4 degrees inside each edge and at the middle, so a slice drawn too
            // narrow or shifted fails.
            for (float angle : new float[]{start + 4, start + sweep / 2, start + sweep - 4}) {
                // Subtracting 90 puts angle zero at the top. With screen y pointing down, growing
                // angles run clockwise.
                double a = Math.toRadians(angle - 90);
                // At 0.9 of the radius the point stays inside the slice, clear of the outer edge.
                int x = Math.round(cx + (float) (radius * 0.9f * Math.cos(a)));
                int y = Math.round(cy + (float) (radius * 0.9f * Math.sin(a)));
                // Slice colors cycle through VORDIPLOM_COLORS by index. Comparing hex strings
                // gives a readable failure that names the slice and the angle.
                assertEquals("slice " + i + " at " + angle + " degrees",
                        Integer.toHexString(ColorTemplate.VORDIPLOM_COLORS[i % ColorTemplate.VORDIPLOM_COLORS.length]),
                        Integer.toHexString(bitmap.getPixel(x, y)));
            }
            start += sweep;
        }

        TextView fromdate = activity.findViewById(R.id.fromdate);
        fromdate.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 is March and the field shows 2026-03-05.
        picker.updateDate(2026, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-03-05", fromdate.getText().toString());
    }

}
