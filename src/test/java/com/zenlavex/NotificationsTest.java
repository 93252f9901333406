package com.zenlavex;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * J89 notifications, from the home menu: the notifications the device received, newest first.
 * Nothing in the app writes the notification table: the push receiver that would is not part of
 * the sources (it needs the push service), so the test stores two as a delivered push would.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void listsTheReceivedNotificationsNewestFirst() {
        MainActivityDrawer home = TestSession.home(11);
        SQLiteDatabase db = new DataBaseHelper(home).getWritableDatabase();
        db.execSQL("INSERT INTO notification(Message, Visit_id, date, type) VALUES (?, ?, ?, ?)",
                new Object[]{"Tour plan for January approved", "0", "2026-12-01 10:00:00", "tour"});
        db.execSQL("INSERT INTO notification(Message, Visit_id, date, type) VALUES (?, ?, ?, ?)",
                new Object[]{"New visit added: Dr. Mehta", "W101", "2026-12-02 09:00:00", "visit"});
        db.close();

        android.app.Activity notifications = TestSession.openFromMenu(home, R.id.Notification);
        ListView list = notifications.findViewById(R.id.lst);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("New visit added: Dr. Mehta", ((Map<?, ?>) list.getAdapter().getItem(0)).get("Message"));
        assertEquals("2026-12-02 09:00:00", ((Map<?, ?>) list.getAdapter().getItem(0)).get("date"));
        assertEquals("Tour plan for January approved", ((Map<?, ?>) list.getAdapter().getItem(1)).get("Message"));
    }
}
