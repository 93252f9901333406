package com.zenlavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import standin.Store;

/**
 * Notifications, from the home menu: the messages the push service delivered to the device
 * (a chat message by its text; a push without a message is none), newest first, with the time they came. The registration id that the push service gives the
 * device reaches the server with the signed-in employee.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void listsTheDeliveredMessagesNewestFirst() {
        MainActivityDrawer home = TestSession.home(11);
        // After the action come key-value pairs of the push's extras.
        TestSession.push("RECEIVE", "message", "Tour plan for January approved", "visit_id", "0", "type", "tour");
        // This push has no message, so it adds no entry.
        TestSession.push("RECEIVE", "type", "visit");
        // A chat push carries JSON and is listed by its "text".
        TestSession.push("RECEIVE", "message", "{\"id\":\"2\",\"posted_by\":\"2\",\"posted_to\":\"101\",\"group_id\":\"0\","
                + "\"sender_name\":\"Neha Gupta\",\"text\":\"Please send this week's stock report.\"}");
        TestSession.push("RECEIVE", "message", "New visit added: Dr. Mehta", "visit_id", "W101", "type", "visit");

        android.app.Activity notifications = TestSession.openFromMenu(home, R.id.Notification);
        ListView list = notifications.findViewById(R.id.lst);
        // Four pushes give three entries, because the one without a message is left out.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("New visit added: Dr. Mehta", ((Map<?, ?>) list.getAdapter().getItem(0)).get("Message"));
        // Locale.ENGLISH keeps the date's digits in ASCII, matching the stored text.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        assertTrue(((String) ((Map<?, ?>) list.getAdapter().getItem(0)).get("date")).startsWith(today));
        assertEquals("Please send this week's stock report.", ((Map<?, ?>) list.getAdapter().getItem(1)).get("Message"));
        assertEquals("Tour plan for January approved", ((Map<?, ?>) list.getAdapter().getItem(2)).get("Message"));
    }

    @Test
    public void theDeviceRegistersWithTheSignedInEmployee() {
        TestSession.home(11);
        TestSession.push("REGISTRATION", "registration_id", "APA91b-device-of-ravi");
        Store store = TestSession.backend().store();
        // The registration reaches the server asynchronously.
        TestSession.waitUntil(() -> store.find("push_registrations", "emp_id", 11) != null);
        assertEquals("APA91b-device-of-ravi", store.find("push_registrations", "emp_id", 11).get("reg_id"));
    }
}
