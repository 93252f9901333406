package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.adapter.MelveroMainDrawer;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * J74 the stock entered for stockists, read from the local database: one stockist's stock of a
 * date, and the list of all entries leading to one.
 */
@RunWith(RobolectricTestRunner.class)
public class StockViewsTest {

    private Context context;
    private MelveroMainDrawer host;

    @Before
    public void signIn() {
        TestSession.backend();
        context = RuntimeEnvironment.getApplication();
        TestSession.signIn(context, 11);
        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
        for (String[] drug : new String[][]{{"301", "Cardiostat 10mg"}, {"303", "Liponorm 5mg"}}) {
            ContentValues cv = new ContentValues();
            cv.put("drug_id", drug[0]);
            cv.put("drug_name", drug[1]);
            db.insert("drug", null, cv);
        }
        db.close();
        host = Robolectric.buildActivity(MelveroMainDrawer.class).setup().get();
    }

    /** A stock_detail row as the stock entry screens write it: JSON lines, ",,,", the e-mail ids. */
    private void stockRow(String lines, String date, String month, String year) {
        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("stck_id", "401");
        cv.put("type", "Stockist");
        cv.put("stck_name", "Sharma Distributors");
        cv.put("month", month);
        cv.put("year", year);
        cv.put("stock_detail", lines + ",,,0");
        cv.put("date_created", date);
        db.insert("stock_detail", null, cv);
        db.close();
    }

    private void show(Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).addToBackStack("neworder").commit();
        ShadowLooper.idleMainLooper();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void stockOfADateShowsOpeningClosingAndRemaining() {
        stockRow("[{\"drug_id\":\"301\",\"product_name\":\"Cardiostat 10mg\",\"opening_stock\":\"40\",\"closing_stock\":\"25\","
                + "\"remain_stock\":\"15\",\"opening_price\":\"4800.00\",\"closing_price\":\"3000.00\",\"remain_price\":\"1800.00\"}]",
                "05-03-2026", "03", "2026");
        Bundle args = new Bundle();
        args.putString("melvero id", "401");
        args.putString("melvero name", "Sharma Distributors");
        args.putString("date", "05-03-2026");
        View_stock_new_by_date stock = new View_stock_new_by_date();
        stock.setArguments(args);

        show(stock);

        assertEquals("Stock Tally for 05 Mar ,2026", ((TextView) host.findViewById(R.id.txtdate)).getText().toString());
        List<String> shown = texts(stock.getView().findViewById(R.id.main_layout));
        assertEquals("Sharma Distributors", shown.get(0));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Cardiostat 10mg", "40", "25", "15")));
    }

    @Test
    public void allStockEntriesListAndOpenOne() {
        stockRow("[{\"drug_id\":\"303\",\"qty\":\"12\",\"pack\":\"Box\",\"product_name\":\"Liponorm 5mg\",\"unit_id\":\"1\"}]",
                "07-03-2026", null, null);
        StockTallAll all = new StockTallAll();
        show(all);
        ListView list = all.getView().findViewById(R.id.lst);
        shadowOf(list).populateItems();
        assertEquals("Sharma Distributors   Stock of date 07 Mar ,2026",
                ((TextView) list.getChildAt(0).findViewById(R.id.datetxt)).getText().toString());

        shadowOf(list).performItemClick(0);
        ShadowLooper.idleMainLooper();

        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.frame);
        assertTrue(shown instanceof ViewStockPatrDate);
        assertEquals("Stock Tally for 07 Mar ,2026", ((TextView) host.findViewById(R.id.txtdate)).getText().toString());
        assertTrue(texts(shown.getView()).containsAll(java.util.Arrays.asList("Liponorm 5mg", "12", "Box")));
    }

    @Test
    public void withoutStockEntriesTheListSaysSo() {
        StockTallAll all = new StockTallAll();
        show(all);
        ListView list = all.getView().findViewById(R.id.lst);
        shadowOf(list).populateItems();

        assertEquals("No item added", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
