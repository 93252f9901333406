/*
 * Shows a list of Employee rows in a RecyclerView, one card each, with no selection: the checkbox
 * in every card stays hidden. The constructor first reads division_id from "MyPrefs", then loads
 * that division's category labels and maxima from category_values into catHash. That order matters
 * because the query binds division_id. onBindViewHolder looks up the row's category in catHash to
 * show "name (count/max)", marks suspended rows, and fills city, category, priority and client id.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewSelectedDoctorsAdapter extends RecyclerView.Adapter<ViewSelectedDoctorsAdapter.Custome> {
    ArrayList<Employee> feedItemList;
    Activity context;
    SharedPreferences sharedpreferences;
    /**
     * Maps a category label to its max value as text; when labels repeat, the last row read wins.
     */
    private HashMap<String ,String> catHash;
    /**
     * Stays null when the preferences hold no "dbname" key.
     */
    String division_id;

    public ViewSelectedDoctorsAdapter(Activity context, ArrayList<Employee> feedItemList)
    {
        this.context = context;
        this.feedItemList = feedItemList;
        getSessionData();
        getCategoryData();
    }

    void getSessionData() {
        sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        if (sharedpreferences.contains("dbname")) {
            division_id = sharedpreferences.getString("division_id", "");
        }
    }
    private void getCategoryData()
    {
        catHash = new HashMap<>();
        String comparisonQuery = "SELECT cv.max,cv.label From category_values cv WHERE division_id=?";

        DataBaseHelper myDataBase = new DataBaseHelper(context);
        SQLiteDatabase db = myDataBase.getReadableDatabase();
        // If no row matches, moveToFirst is false and the map stays empty, so every name shows
        // without a count. The cursor and database are closed either way.
        Cursor cursor = db.rawQuery(comparisonQuery, new String[]{String.valueOf(division_id)});
        if (cursor.moveToFirst()) {
            do {
                String str1 = cursor.getString(cursor.getColumnIndex("label"));
                String str2 = cursor.getString(cursor.getColumnIndex("max"));
                catHash.put(str1,str2);
            } while (cursor.moveToNext());

        }

        cursor.close();
        db.close();
    }
    @Override
    public Custome onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflating with a null parent drops the root's layout params, so they are set again as
        // full width and wrap-content height.
        View rowView = inflater.inflate(R.layout.card_view_cal_add_visit, null);
        rowView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        Custome viewHolder = new Custome(rowView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Custome holder, int eachBean)
    {
        holder.DrName.setText(feedItemList.get(eachBean).getName());
        holder.City.setText(feedItemList.get(eachBean).getCity());
        // Every isActive branch below sets the checkbox to INVISIBLE, so it never shows but still
        // takes its space.
        holder.box.setVisibility(View.GONE);
        String catName=feedItemList.get(eachBean).getCat_name();
        // "CORE" uses the tab_indicator color and "Important" uses red; other categories keep the
        // color the text view already has.
        if(catName!=null&&!catName.equalsIgnoreCase("")){
            holder.qulification.setText(feedItemList.get(eachBean).getCat_name());
            if(feedItemList.get(eachBean).getCat_name().equalsIgnoreCase("CORE"))
            {
                holder.qulification.setTextColor(context.getResources().getColor(R.color.tab_indicator));
            }
            else if(feedItemList.get(eachBean).getCat_name().equalsIgnoreCase("Important"))
            {
                holder.qulification.setTextColor(context.getResources().getColor(R.color.Red));
            }
        }
        else{
            holder.qulification.setText("");
        }


        // The "Select Priority" placeholder is shown as blank, the same as null.
        if(feedItemList.get(eachBean).getClient_priority()!=null&&!feedItemList.get(eachBean).getClient_priority().equalsIgnoreCase("Select Priority")){
            holder.prio.setText(""+feedItemList.get(eachBean).getClient_priority());
        }
        else{
            holder.prio.setText("");
        }
        // isActive "0" and "3" are handled the same way, as "Doctor Suspended". In every branch, a
        // category max of "4" with a count of 2 turns name X into "X (2/4)".
        if (feedItemList.get(eachBean).getIsActive().equalsIgnoreCase("0"))
        {
            holder.box.setVisibility(View.INVISIBLE);
            holder.notsync.setVisibility(View.GONE);
            holder.inactive.setVisibility(View.VISIBLE);
            holder.inactive.setText("Doctor Suspended");
            String maxCat=catHash.get(catName);
            if(maxCat!=null && !maxCat.equals("")){
                holder.DrName.setText(feedItemList.get(eachBean).getName()+ " ("+feedItemList.get(eachBean).getCnt()+"/"+maxCat+")");
            }
            else{
                holder.DrName.setText(feedItemList.get(eachBean).getName());
            }

        }
        else if (feedItemList.get(eachBean).getIsActive().equalsIgnoreCase("3"))
        {
            holder.box.setVisibility(View.INVISIBLE);
            holder.notsync.setVisibility(View.GONE);
            holder.inactive.setVisibility(View.VISIBLE);
            holder.inactive.setText("Doctor Suspended");
            String maxCat=catHash.get(catName);
            if(maxCat!=null && !maxCat.equals("")){
                holder.DrName.setText(feedItemList.get(eachBean).getName()+ " ("+feedItemList.get(eachBean).getCnt()+"/"+maxCat+")");
            }
            else{
                holder.DrName.setText(feedItemList.get(eachBean).getName());
            }
        }
        else
        {

            holder.notsync.setVisibility(View.GONE);
            holder.inactive.setVisibility(View.GONE);
            holder.box.setVisibility(View.INVISIBLE);
            String maxCat=catHash.get(catName);
            if(maxCat!=null && !maxCat.equals("")){
                holder.DrName.setText(feedItemList.get(eachBean).getName()+ " ("+feedItemList.get(eachBean).getCnt()+"/"+maxCat+")");
            }
            else{
                holder.DrName.setText(feedItemList.get(eachBean).getName());
            }
        }

        // The client id is shown with a "#" prefix.
        holder.client_id.setText("#" + feedItemList.get(eachBean).getClient_id());

    }

    @Override
    public int getItemCount() {
        return feedItemList.size();
    }

    public class Custome extends RecyclerView.ViewHolder
    {
        TextView DrName, prio, client_id, qulification, City, getVisit;
        TextView notsync, inactive;
        CheckBox box;

        /**
         * Marks the card clickable and looks up each child view once, so binding does no
         * findViewById calls.
         */
        public Custome(View convertView)
        {
            super(convertView);
            convertView.setClickable(true);
            DrName = (TextView)convertView.findViewById(R.id.DrName);
            box = (CheckBox) convertView.findViewById(R.id.checkbox);
            notsync = (TextView) convertView.findViewById(R.id.notsync);
            inactive = (TextView) convertView.findViewById(R.id.inactive);
            qulification = (TextView) convertView.findViewById(R.id.quli);
            City = (TextView) convertView.findViewById(R.id.city);
            getVisit = (TextView) convertView.findViewById(R.id.getvisit);
            client_id = (TextView) convertView.findViewById(R.id.client_id);
            prio = (TextView) convertView.findViewById(R.id.prio);

        }
    }
}
