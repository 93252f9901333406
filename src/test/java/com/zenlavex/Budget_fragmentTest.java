package com.zenlavex;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * J45: the budget of the month, the heads' caps against the expenses kept locally. Its hub
 * (ViewBudget) compiles only with set B, so a plain activity hosts the fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class Budget_fragmentTest {

    private Context context;

    @Before
    public void signIn() {
        TestSession.backend();
        context = RuntimeEnvironment.getApplication();
        TestSession.signIn(context, 11);
    }

    private static void insert(SQLiteDatabase db, String table, String... pairs) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) cv.put(pairs[i], pairs[i + 1]);
        db.insert(table, null, cv);
    }

    @Test
    public void headsShowWhatIsLeftOfTheirCapThisMonth() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
        insert(db, "head", "head_id", "1", "title", "Stay", "monthly_cap", "3000", "is_active", "1");
        insert(db, "head", "head_id", "2", "title", "Photocopy", "monthly_cap", "500", "is_active", "1");
        insert(db, "expense", "head", "Stay", "head_id", "1", "date", today, "amount", "1200", "is_approved", "1");
        insert(db, "expense", "head", "Stay", "head_id", "1", "date", today, "amount", "300", "is_approved", "0");
        db.close();

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Budget_fragment()).commitNow();

        assertEquals("3500.0", ((TextView) host.findViewById(R.id.totalamt)).getText().toString());
        assertEquals("2000.0", ((TextView) host.findViewById(R.id.leftamt)).getText().toString());
        ListView list = host.findViewById(R.id.lst);
        assertEquals(2, list.getAdapter().getCount());
        View stay = list.getAdapter().getView(0, null, list);
        assertEquals("Stay", ((TextView) stay.findViewById(R.id.text)).getText().toString());
        assertEquals("1500.0", ((TextView) stay.findViewById(R.id.amount)).getText().toString());
    }
}
