/*
 * Fills a RecyclerView from a list of HolidayModel items that mixes heading rows and holiday rows,
 * and picks each row's layout from the item's type field. Type 0 inflates holiday_header and shows
 * the item's holiday date text as the heading. Type 1 inflates holiday_main_data and shows the
 * title and the date.
 */
package com.TalviNex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.R;

import java.util.ArrayList;

public class MultiRec extends RecyclerView.Adapter {
    ArrayList<HolidayModel> dataSet;
    Context mContext;


    public static class header extends RecyclerView.ViewHolder {
        TextView txtType;

        public header(View headerview) {
            super(headerview);
            this.txtType = (TextView) headerview.findViewById(R.id.header);

        }
    }

    public static class data extends RecyclerView.ViewHolder {
        TextView datamain,datamaindate;




        public data(View dataview) {
            super(dataview);
            this.datamain = (TextView) dataview.findViewById(R.id.datamain);
            this.datamaindate = (TextView) dataview.findViewById(R.id.datamaindate);

        }
    }


    /**
     * Keeps the caller's list itself, not a copy, so changes made to it later show up once the
     * adapter is notified.
     */
    public MultiRec(ArrayList<HolidayModel> data,Context context) {
        this.dataSet = data;
        this.mContext=context;
    }

    /**
     * Type 0 maps to the heading view and type 1 to the holiday view; any other value gives -1.
     */
    @Override
    public int getItemViewType(int position) {


        // 0 = header row, 1 = holiday row
        switch (dataSet.get(position).type)
        {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder=null;
        switch (viewType) {
            case 0:
                 view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_header, parent, false);
                holder = new header(view);
                break;

            case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_main_data, parent, false);
                holder = new data(view);
                break;


        }
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int listPosition) {

        // A heading item carries its heading text in the holiday date field, which is what the
        // case 0 branch shows.
        HolidayModel object = dataSet.get(listPosition);
        switch (object.getType()) {
            case 0:
                ((header) holder).txtType.setText(object.getHoliday_date());


                break;


            case 1:
                if(mContext.getResources().getBoolean(R.bool.isTablet)) {
                    ((data) holder).datamain.setText("" + object.getHoliday_title());

                }
                else{
                    ((data) holder).datamain.setText("" + object.getHoliday_title());

                }
                ((data) holder).datamaindate.setText(object.getHoliday_date());


                break;
        }
    }


    @Override
    public int getItemCount() {
        // The count includes heading rows as well as holiday rows, because both come from the same
        // list.
        return dataSet.size();
    }}
