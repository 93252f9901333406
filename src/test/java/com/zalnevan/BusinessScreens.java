package com.zalnevan;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.DoctorBusinessActivity;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

import standin.Store;

/**
 * What the business, target, incentive and campaign tests share: the ways in from home (the alert
 * that asks for the business, the dashboard tiles), the employees the master download stores, and
 * reading dialogs and lists.
 */
final class BusinessScreens {

    private BusinessScreens() {
    }

    static Store store() {
        return TestSession.backend().store();
    }

    /**
     * Signs in an employee whose business is due (a representative's last month not submitted, a
     * manager's team month not approved) and answers home's alert with DO IT NOW: the business screen.
     */
    static DoctorBusinessActivity businessFromHomeAlert(int empId) {
        // Only manager 10 signs in with the masters downloaded; the others go straight to home.
        MainActivityDrawer home = empId == 10 ? TestSession.homeWithMasters(empId) : TestSession.home(empId);
        // Fails with the message that is actually on top, or null when no dialog shows.
        if (!"Please submit your business.".equals(message())) throw new AssertionError(message());
        click(android.R.id.button1);
        return Robolectric.buildActivity(DoctorBusinessActivity.class, TestSession.nextStarted(home)).setup().get();
    }

    /**
     * Gets past home's alert that asks for the business as a user does: DO IT NOW, then Back from
     * the business screen it opens once its loads are in. Returns home.
     */
    static MainActivityDrawer pastBusinessAlert(MainActivityDrawer home) {
        if (!"Please submit your business.".equals(message())) throw new AssertionError(message());
        click(android.R.id.button1);
        org.robolectric.android.controller.ActivityController<DoctorBusinessActivity> business =
                Robolectric.buildActivity(DoctorBusinessActivity.class, TestSession.nextStarted(home)).setup();
        // Back is pressed only once no progress dialog shows, so every request of the screen has
        // answered.
        TestSession.waitUntil(() -> !loading());
        business.get().onBackPressed();
        // Takes the business screen through to destroyed, so it is no longer running when the test
        // goes on with home.
        business.pause().stop().destroy();
        return home;
    }

    /** The tab of the business screen at this position (0 doctors, 1 stockists, 2 institutes), shown. */
    static View page(DoctorBusinessActivity business, int position) {
        androidx.viewpager.widget.ViewPager pager = business.findViewById(R.id.tabanim_viewpager);
        pager.setCurrentItem(position);
        ShadowLooper.idleMainLooper();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; the page
        // exists only after the pager has moved to it and the looper has run.
        Fragment page = business.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tabanim_viewpager + ":" + position);
        return page.getView();
    }


    /** Taps the home dashboard's tile with this label and returns the screen it opens (null for a fragment). */
    static Activity openFromDashboard(Activity home, String label) {
        GridView grid = home.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                // Null when the tile swaps a fragment into home instead of starting a screen.
                return started(home);
            }
        }
        throw new AssertionError(label + " not on the dashboard");
    }

    /** Taps the reports dashboard's tile with this label (home, REPORTS) and returns the screen it opens. */
    static Activity openReport(MainActivityDrawer home, String label) {
        openFromDashboard(home, "REPORTS");
        // REPORTS shows a fragment in home's frame, so the tile's own return value is null and
        // unused.
        Fragment reports = home.getSupportFragmentManager().findFragmentById(R.id.frame);
        GridView grid = reports.getView().findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
                return started(home);
            }
        }
        throw new AssertionError(label + " not among the reports");
    }

    /** Taps the incentive dashboard's tile with this label (home, INCENTIVE) and returns the screen it opens. */
    static Activity openIncentive(MainActivityDrawer home, String label) {
        Activity dash = openFromDashboard(home, "INCENTIVE");
        GridView grid = dash.findViewById(R.id.gridview);
        // A one-element array lets the lambda hand back the tile it found.
        View[] tile = new View[1];
        TestSession.waitUntil(() -> {
            // The grid has no adapter until its fetch answers, so the check is repeated while
            // waiting.
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                tile[0] = grid.getAdapter().getView(i, null, grid);
                if (label.equals(text(tile[0], R.id.maintxt))) return true;
            }
            return false;
        });
        tile[0].findViewById(R.id.main).performClick();
        return started(dash);
    }

    /** The financial year that starts in April of this year ("2026-27"). */
    static String financialYear(int start) {
        // 2026 gives "2026-27": substring(2) keeps the last two digits of a four-digit year.
        return start + "-" + String.valueOf(start + 1).substring(2);
    }

    /** The screen the activity started, set up with the Intent it built, or null. */
    static Activity started(Activity from) {
        android.content.Intent intent = TestSession.nextStarted(from);
        if (intent == null) return null;
        try {
            // Builds the class named by the Intent's component, so any started screen can be set
            // up without naming it here.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The last shown dialog still showing (a progress dialog shown and dismissed later doesn't hide it), or null. */
    static Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The newest dialog comes first; a dismissed one is skipped for the one below it.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    /** A request's progress dialog is still on screen (AsyncCalls shows one for each request until its answer is in). */
    static boolean loading() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Only a ProgressDialog counts, so an open alert or picker doesn't read as loading.
            if (shown instanceof android.app.ProgressDialog && shown.isShowing()) return true;
        }
        return false;
    }

    /** The message of the dialog on top, or null. */
    static String message() {
        Dialog dialog = dialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Clicks a button (android.R.id.button1 positive, button2 negative) of the dialog on top. */
    static void click(int button) {
        // Throws NullPointerException when no dialog is showing.
        dialog().findViewById(button).performClick();
        // Runs the work the click posted before the caller reads the result.
        ShadowLooper.idleMainLooper();
    }

    /** Lays the list out tall enough for every row to be bound, and returns the row at this position. */
    static View row(RecyclerView list, int position) {
        // A 20000-pixel-tall layout binds every row; findViewHolderForAdapterPosition returns null
        // for a row that isn't bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String thisYear() {
        // Follows the device clock, like the year spinner's default choices.
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
}
