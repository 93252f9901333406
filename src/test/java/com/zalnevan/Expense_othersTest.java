package com.zalnevan;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.adapter.AdminDrawer;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.NativeCall;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;



/**
 * The manager opens a representative's expenses of a month from the admin section (the home
 * dashboard's ADMIN tile, the team list, "Expenses"), and an expense's receipt that the backend
 * serves at the file address.
 */
@RunWith(RobolectricTestRunner.class)
public class Expense_othersTest {


    /**
     * Employee 10, with masters loaded, opens the admin section through its home tile.
     */
    static AdminDrawer openAdmin() {
        MainActivityDrawer home = TestSession.homeWithMasters(10);
        GridView tiles = home.findViewById(R.id.gridview);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            // The tile is found by its label, so the order of the tiles does not matter.
            if (tiles.getAdapter().getItem(i).equals("ADMIN")) tiles.performItemClick(null, i, 0);
        }
        return Robolectric.buildActivity(AdminDrawer.class, TestSession.nextStarted(home)).setup().get();
    }

    /** Taps the team member in the list and returns the pop-up of what to see. */
    private static Dialog tapMember(AdminDrawer admin, int position) {
        RecyclerView team = admin.findViewById(R.id.cardList);
        // The team row has to be laid out for findViewHolderForAdapterPosition to return it.
        team.findViewHolderForAdapterPosition(position).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The team member's expenses of the month, "Expenses" of the member's pop-up, the year and the month. */
    static ListView expensesOf(AdminDrawer admin, int member, LocalDate month) {
        Dialog options = tapMember(admin, member);
        RadioGroup group = options.findViewById(R.id.radiogroupId);
        ((RadioButton) group.getChildAt(1)).performClick();
        options.findViewById(R.id.ok).performClick();
        // Lets the screen the OK opens settle before its spinners are looked up.
        ShadowLooper.idleMainLooper();

        Spinner year = admin.findViewById(R.id.spnyear);
        year.setSelection(((ArrayAdapter<String>) year.getAdapter()).getPosition(String.valueOf(month.getYear())));
        ShadowLooper.idleMainLooper();
        ((Spinner) admin.findViewById(R.id.spnmr)).setSelection(month.getMonthValue() - 1);
        ListView list = admin.findViewById(R.id.xpense_month);
        // the screen loads the month as it opens and again for the year and the month picked, all into one list of its own: it is read once every load is in
        TestSession.waitUntil(() -> list.getAdapter() instanceof Expense_others.CustomAdapter && !BusinessScreens.loading());
        return list;
    }

    @Test
    public void representativesExpensesOfTheMonthAndTheirReceipt() {
        ListView list = expensesOf(openAdmin(), 0, LocalDate.of(2026, 12, 1));

        int stay = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds each row fresh, so rows off the screen are read
            // too.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.head)).getText().toString().equals("Stay")) {
                stay = i;
                assertEquals("Date :01-12-2026", ((TextView) row.findViewById(R.id.date)).getText().toString());
                assertEquals("1200", ((TextView) row.findViewById(R.id.amtvalue)).getText().toString());
                assertEquals(View.VISIBLE, row.findViewById(R.id.im6).getVisibility());
            }
        }
        // The Stay row is found by its head text, and that position is clicked to open its detail.
        list.performItemClick(null, stay, 0);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals(": Approved", ((TextView) detail.findViewById(R.id.Statusid)).getText().toString());
        LinearLayout images = detail.findViewById(R.id.imgview_lay);
        ImageView receipt = images.findViewById(R.id.img);
        // The receipt's content description holds its address: NativeCall.getFileURL() followed by
        // the path.
        assertEquals(NativeCall.getFileURL() + "expense/stay_receipt_3.png", receipt.getContentDescription().toString());
        // shown only when the backend served the file (Glide's onResourceReady)
        TestSession.waitUntil(() -> receipt.getVisibility() == View.VISIBLE);
    }

    @Test
    public void withoutAChoiceNothingOpens() {
        AdminDrawer admin = openAdmin();
        Dialog options = tapMember(admin, 0);
        options.findViewById(R.id.ok).performClick();

        assertEquals("Please select some option otherwise press cancel", ShadowToast.getTextOfLatestToast());
        // One fragment is all the admin screen holds without a choice, so no new screen was added.
        assertEquals(1, admin.getSupportFragmentManager().getFragments().size());
    }
}
