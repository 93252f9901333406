package com.zenlavex;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInBackend;
import standin.Store;

/**
 * Shared test set-up: one stand-in backend for the whole run (the app's address setting points at
 * it; each test starts from the seed's rows), and the way in as a user goes: the launcher, the PIN login against that backend and
 * the home screen.
 */
public final class TestSession {

    /**
     * These statics live as long as the class loader. seededFor is the Application the store was
     * last reset for.
     */
    private static StandInBackend backend;
    private static android.app.Application seededFor;

    private TestSession() {
    }

    /** The backend, its store back to the seed's rows at a test's first call (each test has its own Application). */
    public static synchronized StandInBackend backend() {
        try {
            if (backend == null) {
                // The backend is started on first use only.
                backend = StandInBackend.start(0);
            } else if (seededFor != org.robolectric.RuntimeEnvironment.getApplication()) {
                // The store is reset only when the Application changes, that is, in a new test.
                // Rows a test inserts earlier, such as tourToday's plan, survive its later calls.
                backend.store().reseed();
            }
        } catch (java.io.IOException e) {
            // Callers need not declare IOException: a failure to start or reseed fails the test.
            throw new AssertionError(e);
        }
        seededFor = org.robolectric.RuntimeEnvironment.getApplication();
        // each Robolectric sandbox (class loader) has its own backend: the setting follows the one in use
        System.setProperty(NativeCall.SERVER_PROPERTY, backend.url());
        return backend;
    }

    /**
     * Signs in the employee with this emp id (10 manager, 11 and 12 representatives) as a user does:
     * the launcher's Login button, then the employee's PIN in LoginActivity, against the
     * stand-in backend. Returns the LoginActivity, which shows the start-of-day pop-up.
     */
    public static LoginActivity login(int empId) {
        // The employee's row must be in the seed. Its PIN is typed below.
        Map<String, Object> emp = backend().store().find("employees", "id", empId);
        Login_OR_Signup launcher = Robolectric.buildActivity(Login_OR_Signup.class).setup().get();
        launcher.findViewById(R.id.login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(launcher)).setup().get();
        ((EditText) login.findViewById(R.id.pass)).setText(Store.text(emp.get("pin")));
        // Robolectric keeps one list of started screens for the app: an earlier sign-in's are let go, so the wait ends on this answer
        Shadows.shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.buttonid).performClick();
        // The wait ends either on the start-of-day pop-up (the R.id.back fragment) or on the
        // screen the login started.
        waitUntil(() -> login.getSupportFragmentManager().findFragmentById(R.id.back) != null
                || Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** Signs in and leaves the session behind; returns the employee's backend row. */
    public static Map<String, Object> signIn(Context context, int empId) {
        login(empId);
        return backend().store().find("employees", "id", empId);
    }

    /**
     * Signs in and answers the start-of-day pop-up with "Do it later", as a user who goes straight
     * to work does (a later sign-in of the day goes straight home): returns the home screen,
     * MainActivityDrawer, that it opens.
     */
    public static MainActivityDrawer home(int empId) {
        LoginActivity login = login(empId);
        // The pop-up shows only at the day's first sign-in. Otherwise the login has already
        // started home.
        if (login.getSupportFragmentManager().findFragmentById(R.id.back) != null) {
            Dialog startOfDay = ShadowDialog.getLatestDialog();
            startOfDay.findViewById(R.id.btnCancel).performClick();
            // Runs the cancel's work so that home's start is recorded before nextStarted reads it.
            ShadowLooper.idleMainLooper();
        }
        return Robolectric.buildActivity(MainActivityDrawer.class, nextStarted(login)).setup().get();
    }

    /**
     * Picks the drawer menu item (R.id.Leave, R.id.Client...) of a screen that carries the drawer, as
     * a user does, and returns the screen it opens, started with the Intent the code built (null
     * when the item opens none, e.g. it only shows a message).
     */
    public static android.app.Activity openFromMenu(android.app.Activity from, int itemId) {
        com.google.android.material.navigation.NavigationView menu = from.findViewById(R.id.navigation_view);
        menu.getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
        // Returns null when the item started no screen.
        return started(from);
    }

    /**
     * Home after the master data download that the sign-in starts: SessionService, run as
     * the system would run it, stores the clients, cities, specialities, the employees (all_mrs),
     * the expense heads, operators and claims, the offline quizzes and the masters of visits,
     * orders and the day (products, inputs, feedback forms, the month's tour plan, leaves and
     * attendance, firms).
     */
    public static MainActivityDrawer homeWithMasters(int empId) {
        MainActivityDrawer home = home(empId);
        masters();
        return home;
    }

    /** Runs the master data download that the sign-in started, SessionService, as the system would run it. */
    public static void masters() {
        android.content.Intent started;
        // Only location_service starts are skipped. An empty queue gives a null Intent and fails
        // the test.
        do {
            // a sync that an earlier sign-in of the test started is let go
            started = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (location_service.class.getName().equals(started.getComponent().getClassName()));
        // Any other service here means the sign-in did not start the download first.
        if (!SessionService.class.getName().equals(started.getComponent().getClassName())) throw new AssertionError(started);
        SessionService service = Robolectric.buildService(SessionService.class, started).create().get();
        // The start command is sent directly with the recorded Intent and start id 1.
        service.onStartCommand(started, 0, 1);
        // The download ends by stopping itself, which marks it done.
        waitUntil(() -> Shadows.shadowOf(service).isStoppedBySelf());
    }

    /**
     * "Synchronize" from the screen's drawer menu, with the sync it starts (location_service)
     * run once as the system would run it (the services started before it are let go), until it
     * is done.
     */
    public static void synchronize(android.app.Activity from) {
        com.google.android.material.navigation.NavigationView menu = from.findViewById(R.id.navigation_view);
        menu.getMenu().performIdentifierAction(R.id.Synchronize, 0);
        ShadowLooper.idleMainLooper();
        android.content.Intent sync = null;
        // All queued starts are drained, and the last location_service Intent is kept. If none was
        // queued, the service is built with a null Intent.
        for (android.content.Intent started; (started = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedService()) != null; ) {
            if (location_service.class.getName().equals(started.getComponent().getClassName())) sync = started;
        }
        Robolectric.buildService(location_service.class, sync).create().startCommand(0, 1);
        // the drawer's poll, on seeing the counters done, resets them as it hides its spinner
        View progress = from.findViewById(R.id.progress_spinner);
        // Either condition suffices, because the counters can be reset before this check sees them
        // at 1.
        waitUntil(() -> syncDone() || progress.getVisibility() == View.GONE);
    }

    /** The sync's three parts are done (the counters that the drawers' poll waits for). */
    public static boolean syncDone() {
        // Each of the three counters must be exactly 1.
        return CommonUtilities.count_of_patient == 1 && CommonUtilities.count_of_nurse == 1 && CommonUtilities.count_of_prescription == 1;
    }

    /** The phone's location: a fresh GPS fix here, with the location permissions granted. */
    public static void gpsFixAt(double latitude, double longitude) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The permissions are granted so that the app's location reads are not refused.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager manager = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(9f);
        fix.setTime(System.currentTimeMillis());
        // The provider is enabled so the last known fix is offered.
        Shadows.shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
    }

    /** The screen the activity started last, built with the Intent it handed over (null when it started none). */
    @SuppressWarnings("unchecked")
    public static <T extends android.app.Activity> T started(android.app.Activity from) {
        android.content.Intent intent = nextStarted(from);
        if (intent == null) return null;
        try {
            // The class comes from the Intent's component. The cast is unchecked, so a wrong T
            // fails at the caller's assignment.
            return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(android.app.Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The Intent of the next screen that the activity started, taken off both of Robolectric's lists. */
    public static android.content.Intent nextStarted(android.app.Activity activity) {
        // A screen started for a result is also recorded in the for-result list. Dropping that
        // entry stops a later call from seeing it again.
        Shadows.shadowOf(activity).getNextStartedActivityForResult();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (background tasks and HTTP calls), at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // Each round runs 10 ms of looper time and sleeps 10 ms, so background threads and HTTP
        // calls can progress in real time. 1000 rounds give about 10 s.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs anything the final round posted before the condition is checked one
        // more time.
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached in time");
    }

    /**
     * Delivers to the app what the push service would: its intent com.google.android.c2dm.intent.ACTION
     * (RECEIVE with a message's data, REGISTRATION with the device's registration_id) with these
     * extras (name, value, ...).
     */
    public static void push(String action, String... extras) {
        android.content.Intent intent = new android.content.Intent("com.google.android.c2dm.intent." + action);
        // Extras come in name/value pairs, so an odd count fails on the missing value.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // setPackage limits delivery to this app's receivers.
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(intent.setPackage(BuildConfig.APPLICATION_ID));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The employee's tour plan of today in the city with these clients (ids, comma separated),
     * approved by the manager on the server; the sign-in's download brings it.
     */
    public static void tourToday(int empId, String city, String clientIds) {
        Map<String, Object> plan = new java.util.LinkedHashMap<>();
        plan.put("emp_id", String.valueOf(empId));
        plan.put("visit_date", com.utils.Utils.getCurrentDate());
        plan.put("city", city);
        plan.put("client_ids", clientIds);
        plan.put("is_approved", "1");
        // The manager id is read as text from the employee's row, so the employee must exist.
        plan.put("approved_by", Store.text(backend().store().find("employees", "id", empId).get("manager_id")));
        backend().store().insert("tour_plans", plan);
    }

    /**
     * Home with today's visits of the approved tour plan: the plan of today (tourToday), the
     * sign-in with its download, and home opened again from the drawer menu, which makes the
     * plan's clients today's visits.
     */
    public static MainActivityDrawer homeWithTodaysTour(int empId, String city, String clientIds) {
        tourToday(empId, city, clientIds);
        return (MainActivityDrawer) openFromMenu(homeWithMasters(empId), R.id.home);
    }

    /**
     * Adds a visit of today from the client's row in the first tab of Clients, opened from the
     * drawer menu: the row, Add Visit (its first tap downloads the call objectives), "Yes"
     * and the call objective with this text, with a remark where the objective asks for one.
     * Returns the visit's work id.
     */
    public static String addVisitFromClientRow(android.app.Activity from, String client, String objective) {
        android.app.Activity clients = openFromMenu(from, R.id.Client);
        RecyclerView mine = ((androidx.fragment.app.FragmentActivity) clients).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tabanim_viewpager + ":0").getView().findViewById(R.id.cardList);
        View row = null;
        for (int i = 0; i < mine.getAdapter().getItemCount(); i++) {
            // If several rows match, the last one wins. With no match, row stays null and the
            // click below fails.
            if (client.equals(((TextView) row(mine, i).findViewById(R.id.name_entry)).getText().toString())) row = row(mine, i);
        }
        row.performClick();
        row.findViewById(R.id.addVisit).performClick();
        // The first tap downloads the call objectives behind a dialog. The wait lets that dialog
        // close before the second tap opens the add dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        row.findViewById(R.id.addVisit).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) add.findViewById(R.id.yes)).setChecked(true);
        ((android.widget.RadioButton) StartOfDayTest.withText(add.findViewById(R.id.radio_group), objective)).setChecked(true);
        if (add.findViewById(R.id.objective_remark).getVisibility() == View.VISIBLE) {
            ((EditText) add.findViewById(R.id.objective_remark)).setText("As planned");
        }
        add.findViewById(R.id.btnOk).performClick();
        android.database.sqlite.SQLiteDatabase db = new DataBaseHelper(from).getReadableDatabase();
        // The newest visit row (highest id) for the client's name gives the work id.
        String workId = android.database.DatabaseUtils.stringForQuery(db, "SELECT work_id FROM Workoder_today WHERE client_id=(SELECT client_id FROM Client WHERE DrName=?) ORDER BY id DESC LIMIT 1", new String[]{client});
        db.close();
        return workId;
    }

    /**
     * The close screen of today's visit to the client as a user reaches it: Visits from the
     * drawer menu, the client's row, "Go To Visit" (the check-in, CheckinDrawer) and its menu's
     * "Close visit". Work must have started.
     */
    public static com.adapter.CloseVisitNew closeScreen(android.app.Activity from, String client) {
        android.app.Activity visits = openFromMenu(from, R.id.Visits);
        RecyclerView list = ((androidx.fragment.app.FragmentActivity) visits).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.cardList);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The name is matched with a trailing space, so a client whose name only begins with
            // this one is not clicked.
            if (((TextView) row(list, i).findViewById(R.id.DrName)).getText().toString().startsWith(client + " ")) row(list, i).performClick();
        }
        // This clicks in the dialog of the last row that matched.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnComptLabel).performClick();
        android.app.Activity checkin = started(visits);
        Shadows.shadowOf(checkin).clickMenuItem(R.id.close_visit);
        com.adapter.CloseVisitNew close = started(checkin);
        ShadowLooper.idleMainLooper();
        return close;
    }

    /** The count on home's VISITS tile, today's visits ("" with none). */
    public static String visitsCount(android.app.Activity home) {
        android.widget.GridView tiles = home.findViewById(R.id.gridview);
        // Tile 0 is VISITS. Its view is built fresh from the adapter.
        return ((TextView) tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.count)).getText().toString();
    }

    /** The row view of the list's position, the list laid out on a phone's screen. */
    public static View row(RecyclerView list, int position) {
        // RecyclerView makes views only for laid-out positions. On this 1080×1920 screen,
        // positions beyond it return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The message of the dialog on screen, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed counts as none.
        if (dialog == null || !dialog.isShowing()) return null;
        // Only dialogs that use the platform's message view give a text.
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The texts a user sees in the view and its children, one per line. */
    public static String visibleTexts(View view) {
        StringBuilder all = new StringBuilder();
        // isShown leaves out views hidden by themselves or by an ancestor. Texts are collected
        // depth first.
        if (view instanceof TextView && view.isShown()) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
