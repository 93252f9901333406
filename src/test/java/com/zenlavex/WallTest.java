/*
 * Drives the wall screen through Robolectric, step by step, for the user signed in by
 * `TestSession.home(11)`. The steps are: sync the people list, raise an unread count with a push,
 * open the chat, send a reply and see the pushed answer. `TestSession` supplies the home screen,
 * the backend store, the push and the polling waits. Each step waits on visible state that the
 * step before it produces, so the order of the steps cannot change.
 */
package com.zenlavex;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.ChatDrawer;
import com.adapter.WallDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * The wall, from the home menu: the admins of the user's division and the root users; a
 * message the push service delivers from one counts on their row,
 * the chat with them shows it with the earlier messages, a written message reaches them, and their
 * answer shows in the open chat when it is pushed.
 */
@RunWith(RobolectricTestRunner.class)
public class WallTest {

    /**
     * Push payload with sender id 2, the id the sent message is later addressed to, and `group_id`
     * "0", the same group the answer row uses.
     */
    private static final String PUSH_FROM_NEHA = "{\"posted_by\":\"2\",\"group_id\":\"0\"}";

    @Test
    public void chatWithAnAdminShowsPushedMessagesAndSendsAnswers() {
        WallDrawer wall = (WallDrawer) TestSession.openFromMenu(TestSession.home(11), R.id.Wall);
        ListView people = wall.findViewById(R.id.lst);
        // Before any sync, the adapter holds one placeholder string instead of people, so item 0
        // is compared as text.
        assertEquals("No users found", people.getAdapter().getItem(0));
        wall.findViewById(R.id.syncuser).performClick();
        // The `instanceof` check keeps the wait from ending on a list that has two items but is
        // not yet the synced people list.
        TestSession.waitUntil(() -> people.getAdapter().getCount() == 2 && people.getAdapter().getItem(0) instanceof WallToDo);
        assertEquals("Neha Gupta", ((WallToDo) people.getAdapter().getItem(0)).getUserName());
        assertEquals("Vikram Mehta", ((WallToDo) people.getAdapter().getItem(1)).getUserName());

        // The push names only the sender, so the count of 1 must land on the matching row, which
        // is row 0.
        TestSession.push("RECEIVE", "message", PUSH_FROM_NEHA);
        TestSession.waitUntil(() -> "1".equals(((WallToDo) people.getAdapter().getItem(0)).getTicker()));
        // Passing a null `convertView` makes the adapter inflate a fresh row from its current
        // data, not reuse a view drawn before the push.
        View neha = people.getAdapter().getView(0, null, people);
        assertEquals("1", ((TextView) neha.findViewById(R.id.ticker)).getText().toString());

        people.performItemClick(neha, 0, 0);
        // `nextStarted` takes the intent the row click fired, so the chat is built with whatever
        // extras the wall put into it.
        ChatDrawer chat = Robolectric.buildActivity(ChatDrawer.class, TestSession.nextStarted(wall)).setup().get();
        assertEquals("Neha Gupta", ((TextView) chat.findViewById(R.id.toolbar).findViewById(R.id.txt)).getText().toString());
        ListView messages = chat.findViewById(R.id.chat_list);
        TestSession.waitUntil(() -> TestSession.visibleTexts(messages).contains("Please send this week's stock report."));

        ((EditText) chat.findViewById(R.id.chat_text)).setText("Sent it this morning.");
        chat.findViewById(R.id.send).performClick();
        TestSession.waitUntil(() -> TestSession.visibleTexts(messages).contains("Sent it this morning."));
        Store store = TestSession.backend().store();
        List<Map<String, Object>> sent = store.select("chat_messages", m -> "Sent it this morning.".equals(m.get("text")));
        // The sent row names 101 as poster and 2, the push's sender, as addressee.
        assertEquals("101", sent.get(0).get("posted_by"));
        assertEquals("2", sent.get(0).get("posted_to"));

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("posted_by", "2");
        answer.put("posted_to", "101");
        answer.put("group_id", "0");
        answer.put("sender_name", "Neha Gupta");
        answer.put("text", "Thanks, got it.");
        answer.put("dated_created", sent.get(0).get("dated_created"));
        store.insert("chat_messages", answer);
        // Inserting the answer into the store alone changes nothing on screen; the second push
        // with the same payload is what makes the open chat show it.
        TestSession.push("RECEIVE", "message", PUSH_FROM_NEHA);
        TestSession.waitUntil(() -> TestSession.visibleTexts(messages).contains("Thanks, got it."));
    }
}
