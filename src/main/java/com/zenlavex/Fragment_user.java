package com.zenlavex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.adapter.ApiCallInterface;
import com.adapter.AsyncCalls;
import com.adapter.ChatDrawer;
import com.utils.ResponseCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_user extends Fragment implements ApiCallInterface {
    AsyncCalls asyncCalls;
    ListView lst;
    TextView sync;
    ArrayList<WallToDo> wallToDos;
    Bitmap bitmap;
    String ID, Name;
    String Db_Name;
    String cust_id;
    String user_id, user_communication, Posted_by;
    ImageView imageView;
    String sentById;

    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WakeLocker.acquire(getActivity());
            String newMessage = intent.getExtras().getString("message");
            try {
                JSONObject jsonObject = new JSONObject(newMessage);
                Posted_by = jsonObject.getString("posted_by");
                String group_id = jsonObject.getString("group_id");
                if (group_id.equals("0")) {

                    if (listPos.containsKey(Posted_by)) {
                        DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
                        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
                        Cursor cursor = db.rawQuery("SELECT ticker FROM wall_user_admin Where Uid=?", new String[]{Posted_by});
                        if (cursor.moveToFirst()) {
                            wallToDos = new ArrayList<>();
                            do {
                                int count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("ticker")));
                                count++;
                                ContentValues cv = new ContentValues();
                                cv.put("ticker", count);
                                db.update("wall_user_admin", cv, "Uid=?", new String[]{Posted_by});
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                        db.close();
                        FetchDataFromDataBase();
                    }
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            WakeLocker.release();
        }
    };
    Map<String, Integer> listPos = new HashMap<>();

    @Override
    public void onResume() {
        super.onResume();
        FetchDataFromDataBase();

    }


    public Fragment_user() {
    }

    String division_id_user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().registerReceiver(mHandleMessageReceiver, new IntentFilter("com.customize.DISPLAY_MESSAGE"));

        SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        ID = prefs.getString("userId", null);
        Db_Name = prefs.getString("dbname", null);
        cust_id = prefs.getString("customerId", null);
        user_id = prefs.getString("userId", null);
        division_id_user = prefs.getString("division_id", "");
        View rootView = inflater.inflate(R.layout.userlist, container, false);
        lst = (ListView) rootView.findViewById(R.id.lst);
        sync = (TextView) rootView.findViewById(R.id.syncuser);
        sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector.checkNetworkStatus(getActivity());
                if (ConnectionDetector.checkNetworkStatus(getActivity())) {
                    callApi();
                } else {
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setMessage("Please check your internet connection.");
                    alertDialog.setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            if (ConnectionDetector.checkNetworkStatus(getActivity())) {
                                callApi();
                            } else {
                                dialog.cancel();
                                alertDialog.show();

                            }

                        }
                    });
                    alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            getActivity().finish();
                        }
                    });


                    alertDialog.show();
                }


            }
        });
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!lst.getItemAtPosition(position).toString().equalsIgnoreCase("No users found")) {
                    Name = wallToDos.get(position).getUserName();
                    sentById = wallToDos.get(position).getUserId();
                    Log.d("other_user_name", Name);
                    Log.d("sentById", sentById);
                    DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
                    SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("ticker", "0");
                    db.update("wall_user_admin", cv, "Uid=?", new String[]{sentById});
                    db.close();
                    Intent intent = new Intent(getActivity(), ChatDrawer.class);
                    intent.putExtra("other_user_name", Name);
                    intent.putExtra("type", "user");
                    intent.putExtra("sentById", sentById);
                    startActivity(intent);
                }
            }
        });
        return rootView;
    }

    private void FetchDataFromDataBase() {
        DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
        SQLiteDatabase db = dataBaseHelper.getReadableDatabase();
        int count = 0;
        Cursor cursor = db.rawQuery("SELECT * FROM wall_user_admin where role='root' OR role='admin' OR role ='Administrator'", null);
        if (cursor.moveToFirst()) {
            wallToDos = new ArrayList<>();
            do {
                WallToDo wallToDo;


                String user_id = cursor.getString(cursor.getColumnIndex("Uid"));

                String other_user_name = cursor.getString(cursor.getColumnIndex("Name"));
                String counter_msg = cursor.getString(cursor.getColumnIndex("ticker"));
                String role = cursor.getString(cursor.getColumnIndex("role"));
                listPos.put(user_id, count);
                wallToDo = new WallToDo(other_user_name, user_id, counter_msg, role);
                wallToDos.add(wallToDo);
                count++;
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        if (wallToDos != null) {

            if (wallToDos.size() > 0) {
                Collections.sort(wallToDos);
                User_List_Adapter customArrayAdapterUser = new User_List_Adapter(getActivity(), wallToDos);
                lst.setAdapter(customArrayAdapterUser);
                sync.setVisibility(View.GONE);

            }
        } else {
            final ArrayList<String> arrayList = new ArrayList<String>();
            arrayList.add("No users found");
            sync.setVisibility(View.VISIBLE);
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, arrayList);
            lst.setAdapter(arrayAdapter);
        }

    }

    // List root and admin users division-wise
    private void callApi() {
        String url = LoginActivity.BaseUrl + "setting/fetchRootAdminByDivision/format/json";
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("databasename", Db_Name));
        params.add(new BasicNameValuePair("key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("divisionId", division_id_user));
        Log.d("apiData", params.toString());
        asyncCalls = new AsyncCalls(params, url, getActivity(), this, ResponseCodes.FETCH_USER_LIST);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncCalls.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            asyncCalls.execute();
    }

    @Override
    public void OnTaskComplete(String caller, int requestCode) {
        if (requestCode == 27) {
            try {
                Log.d("resUsers", caller);
                JSONObject jsonObject = new JSONObject(caller);
                JSONArray root = jsonObject.getJSONArray("root");
                JSONArray admin = jsonObject.getJSONArray("admin");
                DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
                SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                db.delete("wall_user_admin", null, null);
                db.close();
                for (int i = 0; i < root.length(); i++) {
                    JSONObject r = root.getJSONObject(i);
                    SQLiteDatabase db1 = dataBaseHelper.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("Uid", r.getString("id"));
                    cv.put("Name", r.getString("username"));
                    cv.put("ticker", "0");
                    cv.put("role", r.getString("role"));
                    db1.insert("wall_user_admin", null, cv);
                    db1.close();
                }
                for (int i = 0; i < admin.length(); i++) {
                    JSONObject a = admin.getJSONObject(i);
                    SQLiteDatabase db2 = dataBaseHelper.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put("Uid", a.getString("user_id"));
                    cv.put("Name", a.getString("name"));
                    cv.put("ticker", "0");
                    cv.put("role", a.getString("role"));
                    db2.insert("wall_user_admin", null, cv);
                    db2.close();
                }
                FetchDataFromDataBase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        Log.d("onDestroy", "CreateTour");
        if (asyncCalls != null) {
            asyncCalls.cancel(true);
            asyncCalls.cancelTask();
        }
        super.onDestroy();
        getActivity().unregisterReceiver(mHandleMessageReceiver);
    }

    public class User_List_Adapter extends ArrayAdapter<WallToDo> {

        private final Activity context;
        ArrayList<WallToDo> wall;

        public User_List_Adapter(Activity context, ArrayList<WallToDo> list) {

            super(context, R.layout.user_chat_list, list);
            this.context = context;
            this.wall = list;

        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            LayoutInflater inflater = context.getLayoutInflater();
            View rowView = inflater.inflate(R.layout.user_chat_list, null, true);

            TextView name = (TextView) rowView.findViewById(R.id.name);
            TextView ticker = (TextView) rowView.findViewById(R.id.ticker);
            String ticks = wall.get(position).getTicker();
            if (ticks.equalsIgnoreCase("0")) {
                ticker.setVisibility(View.INVISIBLE);
            } else {
                ticker.setVisibility(View.VISIBLE);
                ticker.setText("" + ticks);
            }
            name.setText(wall.get(position).getUserName());
            return rowView;
        }

    }
}
