/*
 * Tests screens opened through BusinessScreens.openIncentive after the past-business alert. YEAR
 * comes from the clock, so month labels and financial years move with the run date, while LAST
 * stays the year before the current one. Each helper opens a screen and selects its year, month
 * and employee spinners. It then waits until the list holds the expected row count and the loader
 * is gone. Tests act through the dialog on top, then check the list and the backend rows read with
 * store(). Every refusal test checks a message or field error and that no row was written.
 */
package com.zalnevan;

import static com.zalnevan.BusinessScreens.dialog;
import static com.zalnevan.BusinessScreens.financialYear;
import static com.zalnevan.BusinessScreens.row;
import static com.zalnevan.BusinessScreens.store;
import static com.zalnevan.BusinessScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * The incentive dashboard of home: the monthly achievement against the target submitted by the
 * representative and approved by the manager, the product-wise achievement, the
 * yearly incentive report and the doctor business of a vacant territory that the manager
 * enters in its place (Impersonate).
 */
@RunWith(RobolectricTestRunner.class)
public class IncentiveTest {

    /**
     * This is read once when the class loads, from the current date.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    /** Last financial year: all its months are over, so achievements may be entered. */
    private static final String LAST = financialYear(YEAR - 1);

    /**
     * Rows match when emp_id and month equal the given numbers as text and year equals the given
     * string. The result is empty when none match.
     */
    private static List<Map<String, Object>> achievements(int emp, String year, int month) {
        return store().select("achievements", a -> Store.text(a.get("emp_id")).equals(String.valueOf(emp))
                && year.equals(a.get("year")) && Store.text(a.get("month")).equals(String.valueOf(month)));
    }

    /** Target vs achievement of an employee (position in the employee list) for last year, listed. */
    private static TargetAchFragment targetVsAchievement(int empId, int employee) {
        // Tiles are found by their label, including its line break.
        TargetAchFragment screen = (TargetAchFragment) BusinessScreens.openIncentive(BusinessScreens.pastBusinessAlert(TestSession.home(empId)), "Target Vs\nAchievement");
        Spinner employees = screen.findViewById(R.id.empspinner);
        // The employee position must exist in the adapter before it can be selected.
        TestSession.waitUntil(() -> employees.getAdapter() != null && employees.getAdapter().getCount() > employee);
        ((Spinner) screen.findViewById(R.id.year)).setSelection(1);
        employees.setSelection(employee);
        RecyclerView list = screen.findViewById(R.id.cardList2);
        // the year and the employee each fetch the table: it is used once every answer is in
        TestSession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 13 && !BusinessScreens.loading());
        return screen;
    }

    @Test
    public void representativeSubmitsTheAchievementOfAMonth() {
        // Employee 11 picks itself at position 1 of the employee list.
        TargetAchFragment screen = targetVsAchievement(11, 1);
        RecyclerView list = screen.findViewById(R.id.cardList2);
        assertEquals("April-" + (YEAR - 1), text(row(list, 1), R.id.dname));
        assertEquals("100000", text(row(list, 1), R.id.amount));
        row(list, 1).performClick();
        ((EditText) dialog().findViewById(R.id.achievement)).setText("90000");
        dialog().findViewById(R.id.submit).performClick();
        TestSession.waitUntil(() -> "Achievement submitted".equals(BusinessScreens.message()));
        // The status is awaited separately because the list reloads after the message is shown.
        TestSession.waitUntil(() -> "SUBMITTED".equals(text(row(list, 1), R.id.status)));
        // get(0) assumes the submit stored a row; with none it throws.
        assertEquals("90000", Store.text(achievements(11, LAST, 1).get(0).get("amount")));
    }

    @Test
    public void anEmptyAchievementIsRefused() {
        RecyclerView list = targetVsAchievement(11, 1).findViewById(R.id.cardList2);
        // Row 4 is month 4. The dialog is submitted with the achievement left empty.
        row(list, 4).performClick();
        dialog().findViewById(R.id.submit).performClick();
        assertEquals("Please enter achievement", BusinessScreens.message());
        assertTrue(achievements(11, LAST, 4).isEmpty());
    }

    @Test
    public void managerApprovesASubmittedAchievement() {
        // Manager 10 picks employee 11 at position 2. Row 2 is month 2, which already holds a
        // submission.
        RecyclerView list = targetVsAchievement(10, 2).findViewById(R.id.cardList2);
        assertEquals("SUBMITTED", text(row(list, 2), R.id.status));
        row(list, 2).performClick();
        // The dialog opens prefilled with the submitted amount.
        assertEquals("95000", ((EditText) dialog().findViewById(R.id.achievement)).getText().toString());
        ((EditText) dialog().findViewById(R.id.remark)).setText("Verified with the stockist statements");
        dialog().findViewById(R.id.approve).performClick();
        TestSession.waitUntil(() -> "Achievement approved".equals(BusinessScreens.message()));
        Map<String, Object> may = achievements(11, LAST, 2).get(0);
        // Approval sets status 2 and copies the amount into approved_amount. approved_by is stored
        // as the text "10".
        assertEquals(2, ((Number) may.get("status")).intValue());
        assertEquals("95000", may.get("approved_amount"));
        assertEquals("10", may.get("approved_by"));
    }

    /** The product achievements of last year's month (1 = April) of an employee (position in the list), listed. */
    private static RecyclerView productAchievements(int empId, int month, int employee) {
        ProductAchievement screen = (ProductAchievement) BusinessScreens.openIncentive(BusinessScreens.pastBusinessAlert(TestSession.home(empId)), "Product \nAchievement");
        Spinner employees = screen.findViewById(R.id.empSpinner);
        TestSession.waitUntil(() -> employees.getAdapter() != null);
        ((Spinner) screen.findViewById(R.id.yearSpinner)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.monthSpinner)).setSelection(month);
        // The month is set before the employee, and the list is used only once three rows are in
        // and the loader is gone.
        employees.setSelection(employee);
        RecyclerView list = screen.findViewById(R.id.productAchievementRv);
        TestSession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && !BusinessScreens.loading());
        return list;
    }

    @Test
    public void productAchievementOfAGroupIsSubmitted() {
        // Employee 11, month 1 (April of LAST), with the employee at position 1.
        RecyclerView list = productAchievements(11, 1, 1);
        assertEquals("Cardiostat 10mg", text(row(list, 0), R.id.productName));
        assertEquals("Not submitted", text(row(list, 0), R.id.status));

        row(list, 1).performClick();
        LinearLayout products = dialog().findViewById(R.id.productList);
        ((EditText) products.getChildAt(1)).setText("40");
        ((EditText) products.getChildAt(3)).setText("15");
        dialog().findViewById(R.id.submitProduct).performClick();
        TestSession.waitUntil(() -> "Submitted".equals(text(row(list, 0), R.id.status)));
        assertEquals("Employee: 15", text(row(list, 1), R.id.byEmp));
        Map<String, Object> saved = store().find("product_achievements", "emp_code", "EMP011");
        assertEquals("1", saved.get("status"));
        // products is stored as JSON text, checked here by substring for the 40 entered.
        assertTrue(Store.text(saved.get("products")).contains("\"achievement_by_emp\":\"40\""));
    }

    @Test
    public void managerDecidesNoProductAchievementWithoutARemark() {
        // Manager 10 opens month 2 for the employee at position 2.
        RecyclerView list = productAchievements(10, 2, 2);
        row(list, 0).performClick();
        EditText remark = dialog().findViewById(R.id.remark);
        // For the manager, the submit button reads Approve.
        assertEquals("Approve", text(dialog().getWindow().getDecorView(), R.id.submitProduct));
        dialog().findViewById(R.id.submitProduct).performClick();
        assertEquals("Enter Remark", remark.getError().toString());
        // Months are stored as text such as month2. No such row means nothing was sent.
        assertTrue(store().select("product_achievements", p -> "month2".equals(p.get("month"))).isEmpty());
    }

    @Test
    public void incentiveReportShowsTheIncentiveOfEachApprovedMonth() {
        String thisYear = financialYear(YEAR);
        IncentiveReport report = (IncentiveReport) BusinessScreens.openIncentive(BusinessScreens.pastBusinessAlert(TestSession.home(11)), "Incentive");
        Spinner years = report.findViewById(R.id.year);
        years.setSelection(((ArrayAdapter<String>) years.getAdapter()).getPosition(thisYear));
        RecyclerView list = report.findViewById(R.id.cardList2);
        // Only one month of this financial year is expected in the report.
        TestSession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The details read 110000 against 100000, shown as 110 percent, with an incentive of 2200.
        assertEquals("month: June-" + YEAR + "\ntarget: 100000\nachievement: 110000\nachievement percent: 110\nincentive: 2200",
                text(row(list, 0), R.id.details));
    }

    /** Impersonate from the manager's incentive dashboard: the vacant territory and January chosen, its doctors loaded. */
    private static SubOrdinateDoctorBusimessVacant vacantBusiness() {
        SubOrdinateDoctorBusimessVacant screen = (SubOrdinateDoctorBusimessVacant) BusinessScreens.openIncentive(BusinessScreens.pastBusinessAlert(TestSession.home(10)), "Impersonate");
        // The territory spinner reuses the id week.
        Spinner territories = screen.findViewById(R.id.week);
        // Two entries are expected. Position 1 is the vacant territory, which loads its doctors.
        TestSession.waitUntil(() -> territories.getAdapter() != null && territories.getAdapter().getCount() == 2);
        territories.setSelection(1);
        ((Spinner) screen.findViewById(R.id.month)).setSelection(1);
        RecyclerView list = screen.findViewById(R.id.cardList);
        TestSession.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && !BusinessScreens.loading());
        assertEquals("Noida HQ", territories.getSelectedItem().toString());
        return screen;
    }

    @Test
    public void managerSavesTheDoctorBusinessOfAVacantTerritoryThroughImpersonate() {
        SubOrdinateDoctorBusimessVacant screen = vacantBusiness();
        RecyclerView list = screen.findViewById(R.id.cardList);
        assertEquals("Dr. Chawla", text(row(list, 0), R.id.dname));
        ((EditText) row(list, 0).findViewById(R.id.amount)).setText("27650");
        screen.findViewById(R.id.submit).performClick();
        // button1 is the positive button of the confirmation dialog shown on submit.
        BusinessScreens.click(android.R.id.button1);
        TestSession.waitUntil(() -> "Data successfully inserted".equals(BusinessScreens.message()));
        // The row is stored under employee 20, not under manager 10 who entered it, with the
        // doctor's party_id.
        assertEquals("27650", Store.text(store().find("business", "emp_id", "20").get("amount")));
        assertEquals("231", Store.text(store().find("business", "emp_id", "20").get("party_id")));
    }

    @Test
    public void impersonateSavesNoMonthThatIsNotChosen() {
        SubOrdinateDoctorBusimessVacant screen = vacantBusiness();
        ((Spinner) screen.findViewById(R.id.month)).setSelection(0);
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.submit).performClick();
        BusinessScreens.click(android.R.id.button1);
        // The confirmation still appears, but saving is refused, so no business row exists for
        // employee 20.
        assertEquals("Please select year and month", BusinessScreens.message());
        assertNull(store().find("business", "emp_id", "20"));
    }
}
