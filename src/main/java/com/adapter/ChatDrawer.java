package com.adapter;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenlavex.ChatCustomListView;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.LoginActivity;
import com.zenlavex.R;
import com.zenlavex.chatAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One-to-one chat with a wall user (extras other_user_name, sentById; type "user", a chat outside
 * any group, group_id "0"). The messages are kept in wall_message; the ones newer than the last
 * one fetched for this person (last_chat) come from wall/fetchMessages, a written message goes
 * through wall/postMessage and is then fetched like the others. A pushed message from this
 * person (com.customize.DISPLAY_MESSAGE) fetches again.
 */
public class ChatDrawer extends AppCompatActivity implements ApiCallInterface {

    private static final int FETCH_MESSAGES = 1;
    private static final int SEND_MESSAGE = 2;

    String other_user_name, sentById, myId, myName, dbname;
    ListView chat_list;
    EditText chat_text;
    AsyncCalls asyncCalls;

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                JSONObject message = new JSONObject(intent.getExtras().getString("message"));
                if (message.getString("posted_by").equals(sentById) && message.getString("group_id").equals("0")) {
                    fetchMessages();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_screen);
        Bundle extras = getIntent().getExtras();
        other_user_name = extras.getString("other_user_name");
        sentById = extras.getString("sentById");
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        myId = prefs.getString("userId", "");
        myName = prefs.getString("username", "");
        dbname = prefs.getString("dbname", "");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DataBaseHelper.setDateNameToToolbar(toolbar, myName);
        TextView txt = toolbar.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        }
        txt.setText(other_user_name);
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        chat_list = findViewById(R.id.chat_list);
        chat_text = findViewById(R.id.chat_text);
        Button send = findViewById(R.id.send);
        send.setOnClickListener(v -> sendMessage());
        showMessages();
        fetchMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(messageReceiver, new IntentFilter("com.customize.DISPLAY_MESSAGE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(messageReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The messages between the user and this person, oldest first.
     */
    private void showMessages() {
        ArrayList<chatAdapter> messages = new ArrayList<>();
        SQLiteDatabase db = new DataBaseHelper(this).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT text, dated_created, posted_by, posted_to, fileurl, sender_name FROM wall_message"
                        + " WHERE group_id='0' AND ((posted_by=? AND posted_to=?) OR (posted_by=? AND posted_to=?))"
                        + " ORDER BY dated_created, id",
                new String[]{myId, sentById, sentById, myId});
        while (cursor.moveToNext()) {
            String fileurl = cursor.getString(4);
            messages.add(new chatAdapter(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    fileurl == null || fileurl.isEmpty() ? "0" : fileurl, cursor.getString(5), "0"));
        }
        cursor.close();
        db.close();
        chat_list.setAdapter(new ChatCustomListView(this, messages));
        chat_list.setSelection(messages.size() - 1);
    }

    private String lastChatId() {
        String last = "0";
        SQLiteDatabase db = new DataBaseHelper(this).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT last_chat_id FROM last_chat WHERE user_id=? AND group_id='0'", new String[]{sentById});
        if (cursor.moveToFirst()) {
            last = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return last;
    }

    private void fetchMessages() {
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("dbname", dbname));
        params.add(new BasicNameValuePair("user_id", myId));
        params.add(new BasicNameValuePair("other_user_id", sentById));
        params.add(new BasicNameValuePair("last_chat_id", lastChatId()));
        asyncCalls = new AsyncCalls(params, LoginActivity.BaseUrl + "wall/fetchMessages/format/json", this, this, FETCH_MESSAGES);
        asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void sendMessage() {
        String text = chat_text.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        if (!ConnectionDetector.checkNetworkStatus(this)) {
            Toast.makeText(this, "Please connect your internet to continue", Toast.LENGTH_LONG).show();
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("dbname", dbname));
        params.add(new BasicNameValuePair("posted_by", myId));
        params.add(new BasicNameValuePair("posted_to", sentById));
        params.add(new BasicNameValuePair("group_id", "0"));
        params.add(new BasicNameValuePair("sender_name", myName));
        params.add(new BasicNameValuePair("text", text));
        asyncCalls = new AsyncCalls(params, LoginActivity.BaseUrl + "wall/postMessage/format/json", this, this, SEND_MESSAGE);
        asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnTaskComplete(String result, int code) {
        try {
            JSONObject response = new JSONObject(result);
            if (code == SEND_MESSAGE) {
                if (response.getString("status").equalsIgnoreCase("success")) {
                    chat_text.setText("");
                    fetchMessages();
                } else {
                    Toast.makeText(this, "Message not sent, please try again", Toast.LENGTH_LONG).show();
                }
                return;
            }
            JSONArray results = response.getJSONArray("results");
            if (results.length() == 0) {
                return;
            }
            String last = lastChatId();
            SQLiteDatabase db = new DataBaseHelper(this).getWritableDatabase();
            for (int i = 0; i < results.length(); i++) {
                JSONObject m = results.getJSONObject(i);
                last = m.getString("chat_id");
                Cursor known = db.rawQuery("SELECT id FROM wall_message WHERE chat_id=?", new String[]{last});
                boolean stored = known.moveToFirst();
                known.close();
                if (stored) {
                    continue;
                }
                ContentValues cv = new ContentValues();
                cv.put("chat_id", last);
                cv.put("posted_by", m.getString("posted_by"));
                cv.put("posted_to", m.getString("posted_to"));
                cv.put("group_id", m.getString("group_id"));
                cv.put("sender_name", m.getString("sender_name"));
                cv.put("text", m.getString("text"));
                cv.put("dated_created", m.getString("dated_created"));
                cv.put("fileurl", m.optString("fileurl", "0"));
                db.insert("wall_message", null, cv);
            }
            ContentValues lastChat = new ContentValues();
            lastChat.put("user_id", sentById);
            lastChat.put("group_id", "0");
            lastChat.put("last_chat_id", last);
            if (db.update("last_chat", lastChat, "user_id=? AND group_id='0'", new String[]{sentById}) == 0) {
                db.insert("last_chat", null, lastChat);
            }
            db.close();
            showMessages();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (asyncCalls != null) {
            asyncCalls.cancelTask();
            asyncCalls.cancel(true);
        }
    }
}
