/*
 * Exercises FAQ_Drawer in two roles. Opened from home's FAQ menu item, it lists questions in an
 * expandable list, and expanding a group swaps its arrows and inserts the answer as the next child
 * row. Reached from the leave approvals screen's Support item, it offers buttons that start
 * MyTickets and AddTicket, checked through TestSession.nextStarted.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.adapter.FAQ_Drawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;
import com.zenlavex.supportticket.AddTicket;
import com.zenlavex.supportticket.MyTickets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * FAQ and support: the home menu's FAQ lists the questions, a tap on one opens its answer and
 * turns its arrow; the support page (the leave approvals' menu "Support") leads to the tickets.
 */
@RunWith(RobolectricTestRunner.class)
public class FAQTest {

    @Test
    public void listsTheQuestionsAndATapExpandsTheAnswer() {
        // openFromMenu returns the started screen. The same FAQ_Drawer class also serves the
        // Support page below, told apart by its toolbar title.
        FAQ_Drawer faq = (FAQ_Drawer) TestSession.openFromMenu(TestSession.home(11), R.id.faq);
        assertEquals("FAQ", ((TextView) faq.findViewById(R.id.toolbar).findViewById(R.id.txt)).getText().toString());
        ExpandableListView list = faq.findViewById(R.id.lvExp);
        // The adapter holds nine question groups.
        assertEquals(9, list.getExpandableListAdapter().getGroupCount());
        View first = list.getChildAt(0);
        assertEquals(" How to add doctor in app ?", ((TextView) first.findViewById(R.id.lblListHeader)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.closeArrow).getVisibility());

        // An item click at flat position 0 toggles group 0. The looper is then idled so the list
        // redraws its rows.
        list.performItemClick(first, 0, list.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(list.isGroupExpanded(0));
        // Rows are read again after expanding because the list rebinds them, and the arrows have
        // swapped.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.openArrow).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.closeArrow).getVisibility());
        // The answer is now child 1, which pushes the second question down to child 2.
        assertEquals("Go to doctor list -> on the top right -> click on + icon",
                ((TextView) list.getChildAt(1).findViewById(R.id.lblListItem)).getText().toString());
        assertEquals("Sync is already running ?",
                ((TextView) list.getChildAt(2).findViewById(R.id.lblListHeader)).getText().toString());
    }

    @Test
    public void theSupportPageLeadsToTheTickets() {
        // Employee 10's leave screen opens the approvals screen, which is built from the intent it
        // started.
        Activity leave = TestSession.openFromMenu(TestSession.home(10), R.id.Leave);
        leave.findViewById(R.id.lay_leave_approval).performClick();
        Activity approvals = org.robolectric.Robolectric.buildActivity(com.TalviNex.Leave_admin.class, TestSession.nextStarted(leave)).setup().get();
        FAQ_Drawer support = (FAQ_Drawer) TestSession.openFromMenu(approvals, R.id.hyperlinkk);
        assertEquals("Support", ((TextView) support.findViewById(R.id.toolbar).findViewById(R.id.txt)).getText().toString());

        support.findViewById(R.id.mytickets).performClick();
        // Each nextStarted call reads the latest intent, so each button is clicked and checked in
        // turn.
        assertEquals(MyTickets.class.getName(), TestSession.nextStarted(support).getComponent().getClassName());
        support.findViewById(R.id.raiseticket).performClick();
        Intent raise = TestSession.nextStarted(support);
        assertEquals(AddTicket.class.getName(), raise.getComponent().getClassName());
        // The default is true, so this passes only if AddTicket was sent isEdit set to false.
        assertEquals(false, raise.getBooleanExtra("isEdit", true));
    }
}
