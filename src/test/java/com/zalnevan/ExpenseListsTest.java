package com.zalnevan;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J45, J46 and J40: the earlier TA/DA claims, the earlier mobile recharges, and the pending leaves
 * that hold up a half's submission, each from its data. The fragments' hubs compile only with set B,
 * so a plain activity hosts them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpenseListsTest {

    private Context context;

    @Before
    public void signIn() {
        TestSession.backend();
        context = RuntimeEnvironment.getApplication();
        TestSession.signIn(context, 11);
    }

    private static View host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void preClaimsListTheClaimedExpenses() {
        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("head", "Travelling");
        cv.put("head_id", "-1");
        cv.put("date", "2026-12-01");
        cv.put("amount", "240");
        cv.put("kms", "40");
        cv.put("is_approved", "0");
        cv.put("expense_id_server", "1");
        cv.put("updated_kms_TA", "55");
        cv.put("updated_amt_TA", "330");
        cv.put("claim_reason", "Detour via Ghaziabad");
        db.insert("expense", null, cv);
        cv.clear();
        cv.put("expense_id", "1");
        db.insert("claim_history", null, cv);
        db.close();

        View view = host(new PreClaims());
        RecyclerView list = view.findViewById(R.id.cardList);
        assertEquals(View.GONE, view.findViewById(R.id.cloud).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        View card = row(list, 0);
        assertEquals("TA", text(card, R.id.txtid));
        assertEquals("01 Dec ,2026", text(card, R.id.Date));
        assertEquals("Orignal :240", text(card, R.id.orignalamt));
        assertEquals("Claimed :330", text(card, R.id.claimamt));
    }

    @Test
    public void previousRechargesAreListed() {
        new DataBaseHelper(context).insert_in_to_rechargehistory("11", "REF1001", "199", "9800000011",
                "100", "Recharge Success", "TXN55", "1", "2026-12-05 10:42:00");

        View view = host(new Previous_recharges());
        RecyclerView list = view.findViewById(R.id.cardList);
        assertEquals(View.GONE, view.findViewById(R.id.submit).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        View card = row(list, 0);
        assertEquals("199", text(card, R.id.amtValue));
        assertEquals("9800000011", text(card, R.id.numberValue));
        assertEquals("2026-12-05", text(card, R.id.date));
        assertEquals("10:42:00", text(card, androidx.loader.R.id.time));
    }

    @Test
    public void withoutRechargesTheEmptyPictureShows() {
        View view = host(new Previous_recharges());
        assertEquals(View.VISIBLE, view.findViewById(R.id.cloud).getVisibility());
    }

    @Test
    public void pendingLeavesAreListedByDate() {
        Intent intent = new Intent(context, Expense_leave_pendin.class).putExtra("dates", "2026-12-08,2026-12-04");
        Expense_leave_pendin activity = Robolectric.buildActivity(Expense_leave_pendin.class, intent).setup().get();

        LinearLayout lay = activity.findViewById(R.id.lay);
        assertEquals(2, lay.getChildCount());
        assertEquals("04 Dec ,2026", ((TextView) lay.getChildAt(0)).getText().toString());
        assertEquals("08 Dec ,2026", ((TextView) lay.getChildAt(1)).getText().toString());
        assertEquals("Pending Leave(s)", text(activity.findViewById(R.id.toolbar), R.id.txt));
    }
}
