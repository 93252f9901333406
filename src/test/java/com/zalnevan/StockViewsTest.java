/*
 * Robolectric test of the STOCK tab. It writes one stock row into the app's local SQLite database,
 * then opens Stockists from the menu and switches the pager to that tab. It narrows the
 * StockTallAll list by year and month, checks the row's caption, then clicks it and checks the
 * detail fragment put in the frame. The row is inserted and the database closed before the screen
 * opens. The main looper is idled after each selection or click so their listeners and fragment
 * transactions run before the next check.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.adapter.MelveroDrawer;
import com.google.android.material.tabs.TabLayout;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stock entered for stockists, in the STOCK tab of the menu's Stockists: every entry by
 * stockist and date, and the stock of one.
 */
@RunWith(RobolectricTestRunner.class)
public class StockViewsTest {

    /** A stock_detail row as the stock entry (GetStock) writes it: JSON lines, ",,,", the e-mail ids. */
    private static void stockRow(SQLiteDatabase db, String lines, String date) {
        // The date must be dd-MM-yyyy, since month and year are cut from fixed offsets:
        // "07-03-2026" gives month "03" (chars 3–4) and year "2026" (from char 6); a shorter date
        // throws StringIndexOutOfBoundsException. Id, type and name are fixed, so every call
        // writes the same stockist.
        ContentValues cv = new ContentValues();
        cv.put("stck_id", "401");
        cv.put("type", "MELVERO");
        cv.put("stck_name", "Sharma Distributors");
        cv.put("month", date.substring(3, 5));
        cv.put("year", date.substring(6));
        cv.put("stock_detail", lines + ",,,0");
        cv.put("date_created", date);
        db.insert("stock_detail", null, cv);
    }

    /**
     * Collects text depth-first in child order. TextView is tested before ViewGroup, so buttons
     * and edit fields count as text, while views of any other kind add nothing.
     */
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
    public void theStockEntriesAreListedAndOneIsShown() {
        MainActivityDrawer home = TestSession.homeWithMasters(11);
        SQLiteDatabase db = new DataBaseHelper(home).getWritableDatabase();
        stockRow(db, "[{\"drug_id\":\"303\",\"qty\":\"12\",\"pack\":\"Box\",\"product_name\":\"Liponorm 5mg\",\"unit_id\":\"1\"}]",
                "07-03-2026");
        db.close();
        MelveroDrawer stockists = (MelveroDrawer) TestSession.openFromMenu(home, R.id.melvero);
        // Checks that index 3 really is the STOCK tab before the pager is moved to that index.
        assertEquals("STOCK", ((TabLayout) stockists.findViewById(R.id.tabanim_tabs)).getTabAt(3).getText().toString());
        ((ViewPager) stockists.findViewById(R.id.tabanim_viewpager)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();

        // Picks the StockTallAll page out of all fragments the pager has attached; if several
        // match, the last one wins.
        StockTallAll all = null;
        for (Fragment page : stockists.getSupportFragmentManager().getFragments()) {
            if (page instanceof StockTallAll) all = (StockTallAll) page;
        }
        Spinner year = all.getView().findViewById(R.id.spnYear);
        year.setSelection(((ArrayAdapter<String>) year.getAdapter()).getPosition("2026"));
        ShadowLooper.idleMainLooper();
        ((Spinner) all.getView().findViewById(R.id.spnMonth)).setSelection(2);
        ShadowLooper.idleMainLooper();
        ListView list = all.getView().findViewById(R.id.lst);
        // Lays out the ListView's rows so getChildAt(0) returns a real row view.
        shadowOf(list).populateItems();
        assertEquals("Sharma Distributors   Stock of date 07 Mar ,2026",
                ((TextView) list.getChildAt(0).findViewById(R.id.datetxt)).getText().toString());

        shadowOf(list).performItemClick(0);
        ShadowLooper.idleMainLooper();

        Fragment shown = stockists.getSupportFragmentManager().findFragmentById(R.id.frame);
        assertTrue(shown instanceof ViewStockPatrDate);
        assertEquals("Stock Tally for 07 Mar ,2026", ((TextView) stockists.findViewById(R.id.txtdate)).getText().toString());
        // containsAll ignores order and duplicates; "12" and "Box" come from the qty and pack
        // fields of the JSON line written above.
        assertTrue(texts(shown.getView()).containsAll(Arrays.asList("Sharma Distributors", "Liponorm 5mg", "12", "Box")));
    }
}
