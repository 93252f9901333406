/*
 * Shows each row of the melvero_add_request_history table as a card and deletes a row when its
 * card's delete icon is tapped. onCreateView inflates the layout, hides the add icon and calls
 * FetchAll. FetchAll reads all rows into the shared arrayList and then either attaches a fresh
 * adapter or shows the cloud image when the table is empty. The inner adapter is handed that same
 * list instance. Each delete removes one row by Auto_id and calls FetchAll again, which rebuilds
 * the list and adapter from the table.
 */
package com.zalnevan;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;
import com.zenlavex.Melvero_Chemist_ToDo;

import java.util.ArrayList;

/**
 * Lists stored melvero add requests from the local database and lets each one be deleted.
 */
public class pre_add_stck extends Fragment {
    private ImageView imageView;
    private RecyclerView mRecyclerView;
    /**
     * Shared between FetchAll and the adapter, which reads rows by position; it is cleared and
     * refilled on every fetch.
     */
    private ArrayList<Melvero_Chemist_ToDo> arrayList = new ArrayList<>();
    private MyRecyclerAdapter_open adapter;
    private ImageView cloud;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_for_melvero, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.cardList);
        cloud = (ImageView) view.findViewById(R.id.cloud);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);

        imageView = (ImageView) view.findViewById(R.id.add);
        // The add icon is hidden because this screen only lists and deletes stored requests.
        imageView.setVisibility(View.GONE);

        // Must run after mRecyclerView and cloud are assigned, since FetchAll sets their
        // visibility and adapter.
        FetchAll();

        return view;
    }

    /**
     * Opens a readable database on each call, loads every stored request into arrayList and
     * switches between the list and the empty-state cloud image. It is used both for the first
     * load and after each delete.
     */
    void FetchAll() {

        SQLiteDatabase sqliteDb;
        DataBaseHelper db;
        db = new DataBaseHelper(getActivity());
        sqliteDb = db.getReadableDatabase();

        Cursor cursor = sqliteDb.rawQuery("SELECT * From melvero_add_request_history", null);
        // Clearing first keeps rows from being duplicated when this runs again after a delete. On
        // an empty table the list simply ends up empty.
        arrayList.clear();
        // moveToFirst returns false when the query has no rows, which selects the empty-state
        // branch below.
        if (cursor.moveToFirst()) {
            do {
                // Every column is read as a string, including the id and approval flag, to match
                // the constructor of Melvero_Chemist_ToDo.
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("firm_name"));
                String contactNo = cursor.getString(cursor.getColumnIndex("contact_number"));
                String address = cursor.getString(cursor.getColumnIndex("city"));
                String Type = cursor.getString(cursor.getColumnIndex("type"));
                String h_status = cursor.getString(cursor.getColumnIndex("is_approved"));
                String auto_id = cursor.getString(cursor.getColumnIndex("Auto_id"));

                // Argument order differs from the column order: name, contact number, city, type,
                // id, approval flag, Auto_id.
                Melvero_Chemist_ToDo sctd = new Melvero_Chemist_ToDo(name, contactNo, address, Type, id, h_status, auto_id);
                arrayList.add(sctd);
            } while (cursor.moveToNext());

            // A new adapter is built on every successful fetch instead of notifying the old one of
            // changes.
            adapter = new MyRecyclerAdapter_open(getActivity(), arrayList);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setVisibility(View.VISIBLE);
            cloud.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            cloud.setVisibility(View.VISIBLE);
        }
        // The cursor is closed before its database so no open cursor is left on a closed
        // connection.
        cursor.close();
        sqliteDb.close();
    }

    public class MyRecyclerAdapter_open extends RecyclerView.Adapter<MyRecyclerAdapter_open.CustomViewHolder> {
        ArrayList<Melvero_Chemist_ToDo> arrayList;

        public MyRecyclerAdapter_open(Context context, ArrayList<Melvero_Chemist_ToDo> mContactsList) {
            this.arrayList = mContactsList;
        }

        @Override
        public int getItemCount() {
            return arrayList != null ? arrayList.size() : 0;
        }

        public void onClick(View v) {

        }

        public class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView Name, type, contectNo, locationvalue;
            ImageView delete;

            public CustomViewHolder(View view) {
                super(view);
                view.setClickable(true);
                Name = (TextView) view.findViewById(R.id.DrName);
                type = (TextView) view.findViewById(R.id.qualification);
                contectNo = (TextView) view.findViewById(R.id.DateTime);
                locationvalue = (TextView) view.findViewById(R.id.locationValue);

                delete = (ImageView) view.findViewById(R.id.delete);
                delete.setVisibility(View.VISIBLE);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives NO_POSITION (-1) when the holder is not bound
                        // to a row. Returning early avoids calling arrayList.get(-1).
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        SQLiteDatabase sqliteDb;
                        DataBaseHelper db;
                        db = new DataBaseHelper(getActivity());
                        sqliteDb = db.getWritableDatabase();

                        // Matches on Auto_id, not the id column. Tapping the second card (position
                        // 1) deletes the row whose Auto_id equals arrayList.get(1).getAutoid().
                        sqliteDb.delete("melvero_add_request_history", "Auto_id=?",
                                new String[]{String.valueOf(arrayList.get(position).getAutoid())});

                        sqliteDb.close();
                        // Reloads from the table, so the list reflects the deletion. When the last
                        // row was removed, the recycler is hidden and the cloud image is shown.
                        FetchAll();


                    }
                });

            }
        }

        @Override
        public void onBindViewHolder(CustomViewHolder holder, int i) {
            holder.Name.setText(arrayList.get(i).getName());
            holder.type.setText(arrayList.get(i).getType());
            holder.contectNo.setText(arrayList.get(i).getContact_number());
            // The address field carries the city column read in FetchAll.
            holder.locationvalue.setText(arrayList.get(i).getAddress());

        }

        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // No parent is passed to inflate, so the card is not attached here; RecyclerView
            // attaches it when the holder is used.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_stckretailer_item, null);
            return new CustomViewHolder(view);
        }
    }
}
