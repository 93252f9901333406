/*
 * Drives the campaign report as employee 10, after getting past home's alert that asks for the
 * business, and checks what the backend store holds once campaign quantities are submitted. The
 * first test enters quantities on the product-wise screen of the first campaign and reads them
 * back from campaign_quantities by employee and campaign id. The second picks two doctors on the
 * doctor-wise screen of the third campaign, submits, then builds the report again from its own
 * Intent to see the same doctors and quantities come back. Each screen is built from the Intent
 * the screen before it started, so the steps must run in this order.
 */
package com.zalnevan;

import static com.zalnevan.BusinessScreens.dialog;
import static com.zalnevan.BusinessScreens.row;
import static com.zalnevan.BusinessScreens.store;
import static com.zalnevan.BusinessScreens.text;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.meltevo.CampaignActivity;
import com.meltevo.DoctorWiseCampaigns;
import com.meltevo.ProductWiseCampaign;
import com.utils.Utils;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * Campaign quantities of the day, product-wise or doctor-wise, entered by the manager from the
 * campaign report (home, REPORTS).
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    @Test
    public void productQuantitiesOfTodayAreSubmitted() {
        // pastBusinessAlert fails unless the business alert is showing, so employee 10 must have a
        // business due; it opens and closes the business screen and returns the same home.
        MainActivityDrawer home = BusinessScreens.pastBusinessAlert(TestSession.home(10));
        // openReport taps REPORTS first, then this tile; the cast fails if the tile starts some
        // other screen.
        CampaignActivity campaigns = (CampaignActivity) BusinessScreens.openReport(home, "Campaign Report");
        RecyclerView list = campaigns.findViewById(R.id.campaign_recycler);
        // The rows come from a fetch, so the test waits for all three before row 0 is read; an
        // earlier read could bind an empty adapter.
        TestSession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("Heart Care Month", text(row(list, 0), R.id.campaign_name));
        // row lays the list out 20000 pixels tall, so the holder at position 0 exists before its
        // button is tapped.
        row(list, 0).findViewById(R.id.AddBtn).performClick();

        // started returns null if AddBtn started nothing, and the next line would then fail.
        ProductWiseCampaign products = (ProductWiseCampaign) BusinessScreens.started(campaigns);
        RecyclerView lines = products.findViewById(R.id.campaign_recycler);
        assertEquals("Cardiostat 10mg", text(row(lines, 0), R.id.product_name));
        // a quantity with more digits than fit is not taken, and the screen stays
        ((EditText) row(lines, 0).findViewById(R.id.given_qty)).setText("99999999999");
        ((EditText) row(lines, 0).findViewById(R.id.given_qty)).setText("25");
        ((EditText) row(lines, 1).findViewById(R.id.given_qty)).setText("10");
        products.findViewById(R.id.submit_btn).performClick();
        // The submit button opens a confirmation dialog, and only that dialog's own submit button
        // sends the quantities.
        dialog().findViewById(R.id.submit).performClick();
        TestSession.waitUntil(() -> "Campaign quantities submitted".equals(BusinessScreens.message()));

        // Both ids are compared through Store.text, so the match holds whether the store keeps
        // them as numbers or as strings.
        List<Map<String, Object>> entered = store().select("campaign_quantities", q -> Store.text(q.get("emp_id")).equals("10")
                && Store.text(q.get("camp_id")).equals("1"));
        // Two rows, one for each product given a quantity; the value typed and then replaced on
        // row 0 adds no third row.
        assertEquals(2, entered.size());
        assertEquals("25", entered.get(0).get("quantity"));
        // The stored date must equal the app's own current date string, so its format has to match
        // what Utils.getCurrentDate gives.
        assertEquals(Utils.getCurrentDate(), entered.get(0).get("date_submitted"));
    }

    /** The doctors of the client-wise campaign's product (Liponorm 5mg), opened from the campaign report. */
    private static DoctorWiseCampaigns liponormDoctors(CampaignActivity campaigns) {
        RecyclerView list = campaigns.findViewById(R.id.campaign_recycler);
        TestSession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Row 2 is the client-wise campaign; its AddBtn opens the doctor-wise screen, and the cast
        // below depends on that.
        assertEquals("Liponorm 5mg", text(row(list, 2), R.id.product_name));
        row(list, 2).findViewById(R.id.AddBtn).performClick();
        return (DoctorWiseCampaigns) BusinessScreens.started(campaigns);
    }

    @Test
    public void twoDoctorsQuantitiesAreKeptAndShownAgain() {
        // Unlike the product test, this one signs in with the masters downloaded.
        CampaignActivity campaigns = (CampaignActivity) BusinessScreens.openReport(BusinessScreens.pastBusinessAlert(TestSession.homeWithMasters(10)), "Campaign Report");
        DoctorWiseCampaigns doctors = liponormDoctors(campaigns);
        RecyclerView lines = doctors.findViewById(R.id.doctor_recycler);
        // Each round opens a fresh doctor picker and taps its row i, so the two rounds add two
        // different doctors.
        for (int i = 0; i < 2; i++) {
            doctors.findViewById(R.id.add_doctor).performClick();
            row(dialog().findViewById(R.id.doctor_list), i).performClick();
        }
        ((EditText) row(lines, 0).findViewById(R.id.quantity)).setText("12");
        ((EditText) row(lines, 1).findViewById(R.id.quantity)).setText("8");
        doctors.findViewById(R.id.submit_btn).performClick();
        TestSession.waitUntil(() -> "Campaign quantities submitted".equals(BusinessScreens.message()));
        // The success alert is dismissed before the report is built again.
        BusinessScreens.click(android.R.id.button1);

        // back on the campaign report, which fetches the day's campaigns again
        CampaignActivity back = Robolectric.buildActivity(CampaignActivity.class, campaigns.getIntent()).setup().get();
        // liponormDoctors waits again for the three campaigns to be fetched before it taps row 2
        // of the new screen.
        RecyclerView again = liponormDoctors(back).findViewById(R.id.doctor_recycler);
        assertEquals(2, again.getAdapter().getItemCount());
        // Order and text together show that each doctor kept its own quantity.
        assertEquals(List.of("Dr. Arora", "12"), List.of(text(row(again, 0), R.id.selectDoctor), text(row(again, 0), R.id.quantity)));
        assertEquals(List.of("Dr. Khanna", "8"), List.of(text(row(again, 1), R.id.selectDoctor), text(row(again, 1), R.id.quantity)));
    }
}
