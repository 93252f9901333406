package com.Melvero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.MelveroTabs;
import com.google.android.material.tabs.TabLayout;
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

import java.util.List;

/**
 * J69 browse the retailers, melveros and distributors: the user's own approved firms and the
 * team's, in two tabs; a tap opens the firm's order form.
 */
@RunWith(RobolectricTestRunner.class)
public class MelveroTabsTest {

    @Before
    public void signIn() {
        TestSession.backend();
        Context context = RuntimeEnvironment.getApplication();
        TestSession.signIn(context, 11);
        // the firms as the master download (J34) keeps them
        SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
        firm(db, "401", "Sharma Distributors", "MELVERO", "STK401", "1", 1, 0);
        firm(db, "402", "Apollo Retail", "RETAILER", "RTL402", "0", 1, 0);
        firm(db, "405", "Gupta Pharma Agencies", "DISTRIBUTOR", "DST405", "1", 0, 1);
        db.close();
    }

    private static void firm(SQLiteDatabase db, String id, String name, String type, String code, String approved,
                             int forme, int team) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("firm_name", name);
        cv.put("contact_number", "98100" + id);
        cv.put("city", "Delhi");
        cv.put("type", type);
        cv.put("is_approved", approved);
        cv.put("customer_code", code);
        cv.put("forme", forme);
        cv.put("team", team);
        db.insert("melvero_chemist_new", null, cv);
    }

    private static String firmName(RecyclerView list, int position) {
        return ((TextView) OrderScreens.row(list, position).findViewById(R.id.DrName)).getText().toString();
    }

    @Test
    public void myApprovedFirmsAndTheTeamsAreListedAndATapOpensTheOrderForm() {
        MelveroTabs tabs = Robolectric.buildActivity(MelveroTabs.class).setup().get();
        ShadowLooper.idleMainLooper();
        TabLayout tabLayout = tabs.findViewById(R.id.tabanim_tabs);
        assertEquals("MY LIST", tabLayout.getTabAt(0).getText().toString());
        assertEquals("TEAM", tabLayout.getTabAt(1).getText().toString());

        List<Fragment> pages = tabs.getSupportFragmentManager().getFragments();
        RecyclerView mine = pages.get(0).getView().findViewById(R.id.cardList);
        RecyclerView team = pages.get(1).getView().findViewById(R.id.cardList);
        assertEquals(1, mine.getAdapter().getItemCount());
        assertEquals("Sharma Distributors", firmName(mine, 0));
        assertEquals(1, team.getAdapter().getItemCount());
        assertEquals("Gupta Pharma Agencies", firmName(team, 0));

        OrderScreens.row(mine, 0).performClick();
        Intent form = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Add_order_list_view_main.class.getName(), form.getComponent().getClassName());
        assertEquals("401", form.getStringExtra("melvero_id"));
        assertEquals("Stck", form.getStringExtra("from"));
        assertEquals("STK401", form.getStringExtra("customer_code"));
    }
}
