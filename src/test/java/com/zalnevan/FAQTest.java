package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenlavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J68 FAQ: the questions are listed, a tap on one opens its answer and turns its arrow.
 * (Its host, FAQ_Drawer, is not in the build yet: the fragment is shown in a plain activity.)
 */
@RunWith(RobolectricTestRunner.class)
public class FAQTest {

    @Test
    public void listsTheQuestionsAndATapExpandsTheAnswer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FAQ()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ExpandableListView list = activity.findViewById(R.id.lvExp);
        assertEquals(9, list.getExpandableListAdapter().getGroupCount());
        View first = list.getChildAt(0);
        assertEquals(" How to add doctor in app ?", ((TextView) first.findViewById(R.id.lblListHeader)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.closeArrow).getVisibility());

        list.performItemClick(first, 0, list.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());

        assertTrue(list.isGroupExpanded(0));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.openArrow).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.closeArrow).getVisibility());
        assertEquals("Go to doctor list -> on the top right -> click on + icon",
                ((TextView) list.getChildAt(1).findViewById(R.id.lblListItem)).getText().toString());
        assertEquals("Sync is already running ?",
                ((TextView) list.getChildAt(2).findViewById(R.id.lblListHeader)).getText().toString());
    }
}
