/*
 * Robolectric tests of the monthly business screen opened from the home alert, driving its tabs by
 * index: 0 doctors, 1 stockists, 2 institutes. fetch picks a year and month and waits for a
 * settled list. state and amount read the backend's business_months and business tables to check
 * what a submit, an approval or a refused action stored. Employees 11 to 13 enter their own
 * business, and employee 10 acts as the manager reviewing a subordinate's months of 2025.
 */
package com.zalnevan;

import static com.zalnevan.BusinessScreens.click;
import static com.zalnevan.BusinessScreens.page;
import static com.zalnevan.BusinessScreens.row;
import static com.zalnevan.BusinessScreens.store;
import static com.zalnevan.BusinessScreens.text;
import static com.zalnevan.BusinessScreens.thisYear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.adapter.DoctorBusinessActivity;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * The business of a month, entered from the alert home shows while it is due (a representative's
 * last month not submitted, a subordinate's month not approved): doctor-wise, institutes
 * and stockists by week by a representative, and the manager's review of a
 * subordinate's month.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessEntryTest {

    /**
     * Taken from the clock when the tests run, so in January its year is last year, not
     * thisYear().
     */
    private static final YearMonth LAST_MONTH = YearMonth.now().minusMonths(1);

    /** Picks the year and month of the tab and waits for its list. */
    private static RecyclerView fetch(View page, String year, int month, int rows) {
        Spinner years = page.findViewById(R.id.year);
        // getPosition returns -1 when the year text is not listed in the spinner.
        years.setSelection(((ArrayAdapter<String>) years.getAdapter()).getPosition(year));
        ((Spinner) page.findViewById(R.id.month)).setSelection(month);
        // rows is the number of list items to wait for.
        RecyclerView list = page.findViewById(R.id.cardList);
        // each spinner fetches on its own: the list is used once no fetch is under way
        TestSession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.isShown() && !BusinessScreens.loading());
        return list;
    }

    private static Map<String, Object> state(String kind, int emp, String year, String month, String week) {
        // Fields are compared through Store.text, so a number and its text match; doctor and
        // institute months are stored with an empty week.
        List<Map<String, Object>> found = store().select("business_months", s -> Store.text(s.get("kind")).equals(kind)
                && Store.text(s.get("emp_id")).equals(String.valueOf(emp)) && Store.text(s.get("year")).equals(year)
                && Store.text(s.get("month")).equals(month) && Store.text(s.get("week")).equals(week));
        // A null result means no month row was stored.
        return found.isEmpty() ? null : found.get(0);
    }

    private static String amount(String kind, int emp, String year, String month, String party) {
        // get(0) throws when no business row matches, which fails the test.
        return Store.text(store().select("business", b -> Store.text(b.get("kind")).equals(kind) && Store.text(b.get("emp_id")).equals(String.valueOf(emp))
                && Store.text(b.get("year")).equals(year) && Store.text(b.get("month")).equals(month)
                && Store.text(b.get("party_id")).equals(party)).get(0).get("amount"));
    }

    @Test
    public void lastMonthsDoctorBusinessIsSubmittedInWordsAndReadBackAndHomeAsksNoMore() {
        // Employee 12 has a month not yet submitted, so home shows the alert that leads here.
        DoctorBusinessActivity business = BusinessScreens.businessFromHomeAlert(12);
        View doctors = page(business, 0);
        String year = String.valueOf(LAST_MONTH.getYear());
        // The month number is used directly as the spinner position.
        int month = LAST_MONTH.getMonthValue();
        RecyclerView list = fetch(doctors, year, month, 3);
        // The first row shows the doctor's name with id 207.
        assertEquals("Dr. Bansal (#207)", text(row(list, 0), R.id.dname));
        ((EditText) row(list, 0).findViewById(R.id.amount)).setText("1500000");
        ((EditText) row(list, 1).findViewById(R.id.amount)).setText("250075.5");
        // Amounts are written in words in lakhs: 1500000 is fifteen lakh.
        assertEquals("Rupees Fifteen Lakh", text(row(list, 0), R.id.inwords));
        // The total sums the typed amounts, 1500000 + 250075.5 = 1750075.5, with the third row
        // left blank.
        assertEquals("1750075.5", text(doctors, R.id.total));

        doctors.findViewById(R.id.submit).performClick();
        // The confirmation repeats the total in words, where the .5 rupee reads as fifty paise.
        assertEquals("Total business for month is Rupees 1750075.5\n(Rupees Seventeen Lakh Fifty Thousand Seventy Five and Fifty Paise)"
                + "\n\nAre you sure you want to submit the business for the month and year selected?", BusinessScreens.message());
        // button1 is the dialog's positive button; the second click closes the success message.
        click(android.R.id.button1);
        TestSession.waitUntil(() -> "Data successfully inserted".equals(BusinessScreens.message()));
        click(android.R.id.button1);

        // After submission the screen starts home, is_eligible becomes 1, and the month row
        // records the employee's submit.
        assertEquals(MainActivityDrawer.class.getName(), TestSession.nextStarted(business).getComponent().getClassName());
        assertEquals(1, business.getSharedPreferences("MyPrefs", 0).getInt("is_eligible", 0));
        assertEquals(1, ((Number) state("doctor", 12, year, String.valueOf(month), "").get("is_emp_submit")).intValue());
        // Party 208 is the second doctor, whose amount is stored as typed.
        assertEquals("250075.5", amount("doctor", 12, year, String.valueOf(month), "208"));

        ((Spinner) doctors.findViewById(R.id.month)).setSelection(month == 1 ? 2 : 1);
        // The month was first switched to another one (position 2 for January, 1 otherwise) to
        // force a fresh fetch, and a total of 0.0 shows that empty month is loaded.
        TestSession.waitUntil(() -> text(doctors, R.id.total).equals("0.0"));
        RecyclerView again = fetch(doctors, year, month, 3);
        TestSession.waitUntil(() -> text(doctors, R.id.total).equals("1750075.5"));
        // Read back, the amount is shown as a double's text, 1500000.0.
        assertEquals("1500000.0", text(row(again, 0), R.id.amount));
        // A submitted month shows its status and hides submit.
        assertEquals("Doctor business for the year and month selected is submitted.", text(doctors, R.id.status));
        assertEquals(View.GONE, doctors.findViewById(R.id.submit).getVisibility());

        // Opening home again must no longer ask for the business.
        TestSession.home(12);
        assertNotEquals("Please submit your business.", BusinessScreens.message());
    }

    @Test
    public void draftWithoutAYearIsRefusedAndNothingIsKept() {
        View doctors = page(BusinessScreens.businessFromHomeAlert(11), 0);
        // Employee 11's month 4 of this year lists two doctors.
        fetch(doctors, thisYear(), 4, 2);
        ((Spinner) doctors.findViewById(R.id.year)).setSelection(0);
        // Position 0 of the year spinner is set just before the draft, so no year is chosen.
        doctors.findViewById(R.id.draft).performClick();
        click(android.R.id.button1);
        assertEquals("Please select year and month", BusinessScreens.message());
        // No month row is stored for the refused draft.
        assertNull(state("doctor", 11, thisYear(), "4", ""));
    }

    @Test
    public void instituteBusinessIsSubmitted() {
        View institutes = page(BusinessScreens.businessFromHomeAlert(13), 2);
        // Employee 13's institutes of month 1 of this year list one row.
        RecyclerView list = fetch(institutes, thisYear(), 1, 1);
        assertEquals("Sanjeevani Kidney Centre", text(row(list, 0), R.id.dname));
        ((EditText) row(list, 0).findViewById(R.id.amount)).setText("40000");
        institutes.findViewById(R.id.submit).performClick();
        click(android.R.id.button1);
        TestSession.waitUntil(() -> "Data successfully inserted".equals(BusinessScreens.message()));

        // Party 205 is the institute whose amount was typed.
        assertEquals("40000", amount("institute", 13, thisYear(), "1", "205"));
        assertEquals(1, ((Number) state("institute", 13, thisYear(), "1", "").get("is_emp_submit")).intValue());
    }

    @Test
    public void stockistBusinessOfAWeekIsSubmittedWithTheMonthSoFar() {
        View stockists = page(BusinessScreens.businessFromHomeAlert(11), 1);
        Spinner years = stockists.findViewById(R.id.year);
        // Stockists are kept by week, so year, month and week are all chosen.
        years.setSelection(((ArrayAdapter<String>) years.getAdapter()).getPosition("2025"));
        ((Spinner) stockists.findViewById(R.id.month)).setSelection(3);
        Spinner weeks = stockists.findViewById(R.id.week);
        // the year and the month each fetch the weeks, whose answers each select the first week: Week3 is picked once all are in
        TestSession.waitUntil(() -> text(stockists, R.id.status).equals("Melvero business for year,month and week selected is approved.") && !BusinessScreens.loading());
        // Position 2 is the third week.
        weeks.setSelection(2);
        RecyclerView list = stockists.findViewById(R.id.cardList);
        // Submit is visible once the third week's rows are loaded.
        TestSession.waitUntil(() -> stockists.findViewById(R.id.submit).isShown());
        assertEquals("Week3 15-21 Mar", weeks.getSelectedItem());
        ((EditText) row(list, 0).findViewById(R.id.amount)).setText("4000");
        ((EditText) row(list, 1).findViewById(R.id.amount)).setText("1000");

        stockists.findViewById(R.id.submit).performClick();
        // Earlier weeks show their stored totals, and this week shows the typed 4000 + 1000 =
        // 5000.0. The month total is 6200 + 3800 + 5000 = 15000.0.
        assertEquals("Week1 - Rs. 6200\nWeek2 - Rs. 3800\nWeek3 - Rs. 5000.0\n\nTotal for month - Rs. 15000.0\n\n"
                + "Total melvero business for Week3 is Rupees 5000.0\n(Rupees Five Thousand)\n\n"
                + "Are you sure you want to submit the business for the month,year and week selected?", BusinessScreens.message());
        click(android.R.id.button1);
        TestSession.waitUntil(() -> "Data successfully inserted".equals(BusinessScreens.message()));

        Map<String, Object> week3 = state("stockist", 11, "2025", "3", "Week3");
        assertEquals(1, ((Number) week3.get("is_emp_submit")).intValue());
        // One business row is stored for each typed stockist of the week.
        assertEquals(2, store().select("business", b -> "Week3".equals(b.get("week"))).size());
    }

    /** The manager's doctor business tab with Ravi's month of 2025 (employees: prompt, all, Ravi, Sunita). */
    private static View ravisMonth(int month) {
        // Employee 10 is the manager, who gets the doctor tab with an employee choice on the week
        // spinner.
        View team = page(BusinessScreens.businessFromHomeAlert(10), 0);
        Spinner years = team.findViewById(R.id.year);
        years.setSelection(((ArrayAdapter<String>) years.getAdapter()).getPosition("2025"));
        ((Spinner) team.findViewById(R.id.month)).setSelection(month);
        ((Spinner) team.findViewById(R.id.week)).setSelection(2);
        return team;
    }

    @Test
    public void managerApprovesASubordinatesSubmittedMonth() {
        // Month 3 is a month of 2025 the subordinate has already submitted.
        View team = ravisMonth(3);
        RecyclerView list = team.findViewById(R.id.cardList);
        TestSession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // For the manager, a submitted month loads the subordinate's stored total and turns submit
        // into UNLOCK.
        assertEquals("23500.5", text(team, R.id.total));
        assertEquals("UNLOCK", text(team, R.id.submit));

        team.findViewById(R.id.approve).performClick();
        click(android.R.id.button1);
        // Approval is confirmed and then answered with the message success.
        TestSession.waitUntil(() -> "success".equals(BusinessScreens.message()));
        Map<String, Object> march = state("doctor", 11, "2025", "3", "");
        assertEquals(1, ((Number) march.get("is_suh_approved")).intValue());
        // approved_by holds the manager's id as text.
        assertEquals("10", march.get("approved_by"));
    }

    @Test
    public void unlockWithoutAReasonIsRefused() {
        View team = ravisMonth(2);
        // Waits for a submitted month, where submit shows UNLOCK.
        TestSession.waitUntil(() -> "UNLOCK".equals(text(team, R.id.submit)) && team.findViewById(R.id.submit).isShown());

        team.findViewById(R.id.submit).performClick();
        // Unlocking asks for a reason in a dialog, and OK is pressed with the reason left empty.
        BusinessScreens.dialog().findViewById(R.id.ok).performClick();
        assertEquals("Please enter reason to unlock", ShadowToast.getTextOfLatestToast());
        // The refused unlock leaves the month submitted.
        assertEquals(1, ((Number) state("doctor", 11, "2025", "2", "").get("is_emp_submit")).intValue());
    }
}
