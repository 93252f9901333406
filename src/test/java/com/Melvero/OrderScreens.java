package com.Melvero;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * What the order and stock tests share: the alert the user sees, the pages of a tabbed screen and
 * the rows of a list laid out in full.
 */
public final class OrderScreens {

    /**
     * Only static helpers, so it is never instantiated.
     */
    private OrderScreens() {
    }

    /** The screen that this one started, built with the Intent it started it with. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Asserts the screen class first, then builds it with the same Intent so its extras are
        // there.
        android.content.Intent intent = TestSession.nextStarted(from);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The stockists' "Stockists and visits" dashboard, with its tile at this position tapped. */
    public static com.adapter.MelveroActivity dashboardTile(Activity stockists, int tile) {
        org.robolectric.Shadows.shadowOf(stockists).clickMenuItem(R.id.action_melvero_dash);
        com.adapter.MelveroActivity dashboard = next(stockists, com.adapter.MelveroActivity.class);
        android.widget.GridView tiles = dashboard.findViewById(R.id.gridview);
        // Without this the GridView has no child views and getChildAt returns null.
        org.robolectric.Shadows.shadowOf(tiles).populateItems();
        tiles.getChildAt(tile).findViewById(R.id.main).performClick();
        return dashboard;
    }

    /** The page of this class in a tabbed screen, once its list has loaded. */
    public static <T extends Fragment> T page(FragmentActivity screen, Class<T> type) {
        // Only the first page of the class is returned.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                RecyclerView list = fragment.getView().findViewById(R.id.cardList);
                // Done once the page has no list, its list has an adapter, or its R.id.cloud view
                // shows.
                TestSession.waitUntil(() -> list == null || list.getAdapter() != null
                        || fragment.getView().findViewById(R.id.cloud).getVisibility() == View.VISIBLE);
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The name on a firm's row. */
    public static String firmName(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.DrName)).getText().toString();
    }

    /** Picks the action of the firm dialog ("Open order form", "View previous order"...) and taps OK. */
    public static void choose(String action) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup actions = dialog.findViewById(R.id.radiogroupId);
        for (int i = 0; i < actions.getChildCount(); i++) {
            RadioButton choice = (RadioButton) actions.getChildAt(i);
            // The match is on exact text. An action that matches nothing leaves the choice
            // untouched, and OK is still tapped.
            if (choice.getText().toString().equals(action)) {
                choice.performClick();
            }
        }
        dialog.findViewById(R.id.btnOk).performClick();
    }

    /** The message of the alert dialog showing on top, or null. */
    static String alertMessage() {
        AlertDialog dialog = alert();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static AlertDialog alert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, skipping dialogs already dismissed.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof AlertDialog && dialogs.get(i).isShowing()) {
                return (AlertDialog) dialogs.get(i);
            }
        }
        return null;
    }

    /** Lays the list out tall enough for every row to be bound, and returns the row at this position. */
    public static View row(RecyclerView list, int position) {
        // 1080 by 20000 px, so every row of these short lists is bound. A row past 20000 px has no
        // holder and this throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
