package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Business entry rows (J77/J78): the amount of a client is spelt out in rupees and paise in the
 * Indian system (EnglishNumberToWords, the rule the business totals rest on) and added to the total.
 * (The business screens are not in the build yet: the rows are shown in a plain activity's list.)
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessAmountTest {

    @Test
    public void amountIsShownInWordsWithLakhCroreAndPaiseAndAddsToTheTotal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSession.signIn(activity, 11);
        TextView total = new TextView(activity);
        ArrayList<DoctorBusinessTodo> rows = new ArrayList<>();
        rows.add(new DoctorBusinessTodo("201", "Dr. Mehta", 15000000f, "", "Delhi", true, DoctorBusinessTodo.TEXT_MAIN, "Cardiologist"));
        rows.add(new DoctorBusinessTodo("202", "Dr. Iyer", -1f, "", "Delhi", true, DoctorBusinessTodo.TEXT_MAIN, "Physician"));
        RecyclerView list = list(activity, new DoctorBusinessAdapter(rows, activity, total, false));

        View mehta = list.getChildAt(0);
        assertEquals("Rupees One Crore Fifty Lakh", text(mehta, R.id.inwords));
        assertEquals("", text(list.getChildAt(1), R.id.inwords));

        EditText amount = list.getChildAt(1).findViewById(R.id.amount);
        amount.setText("250075.5");
        assertEquals("Rupees Two Lakh Fifty Thousand Seventy Five and Fifty Paise", text(list.getChildAt(1), R.id.inwords));
        assertEquals(250075.5f, rows.get(1).getBusiness_amount(), 0f);
        assertEquals(String.valueOf(DoctorBusinessAdapter.round(15000000f + 250075.5f, 2)), total.getText().toString());

        amount.setText("0");
        assertEquals("", text(list.getChildAt(1), R.id.inwords));
        assertEquals("Rupees Twelve Crore Thirty Four Lakh Fifty Six Thousand Seven Hundred Eighty Nine and Five Paise",
                EnglishNumberToWords.convertToIndianCurrency("123456789.05"));
    }

    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
