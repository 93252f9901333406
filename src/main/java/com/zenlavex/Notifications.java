package com.zenlavex;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The notifications received on this device (table notification), newest first: the message and
 * its date. Hosted by NotificationDrawer.
 */
public class Notifications extends Fragment {

    ListView lst;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notifications, container, false);
        lst = v.findViewById(R.id.lst);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        List<Map<String, String>> rows = new ArrayList<>();
        SQLiteDatabase db = new DataBaseHelper(getActivity()).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT Message, date FROM notification ORDER BY id DESC", null);
        while (cursor.moveToNext()) {
            Map<String, String> row = new HashMap<>();
            row.put("Message", cursor.getString(0));
            row.put("date", cursor.getString(1) == null ? "" : cursor.getString(1));
            rows.add(row);
        }
        cursor.close();
        db.close();
        if (rows.isEmpty()) {
            List<String> none = new ArrayList<>();
            none.add("No notifications found");
            lst.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, none));
        } else {
            lst.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                    new String[]{"Message", "date"}, new int[]{android.R.id.text1, android.R.id.text2}));
        }
    }
}
