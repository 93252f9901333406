/*
 * Binds a list of visit objects to stck_visit_item rows showing firm, city, contact and a short
 * start date. A tap starts the check-in screen with the tapped visit as the "data_obj" extra. The
 * list is held by reference, so changes the caller makes show once the adapter is notified.
 */
package com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.MelveroCheckinActivity;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.util.ArrayList;

/**
 * Rows of the melvero/distributor visits: firm, city, contact person and number, and the visit
 * date. A tap opens the check-in/check-out screen of that visit (the visit as "data_obj").
 */
public class AdapterMelveroVisit extends RecyclerView.Adapter<AdapterMelveroVisit.CustomViewHolder> {

    private Activity activity;
    private ArrayList<MelveroVisitPojo> arrayList;

    public AdapterMelveroVisit(Activity activity, ArrayList<MelveroVisitPojo> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stck_visit_item, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int i) {
        MelveroVisitPojo visit = arrayList.get(i);
        holder.Drname.setText(visit.getFirm_name());
        holder.drAddress.setText(visit.getCity());
        holder.cpname.setText(visit.getContact_person());
        holder.DRPhone.setText(visit.getContact_number());
        // The start date is shortened by DataBaseHelper.convert_date_short_form before display.
        holder.dateVal.setText(DataBaseHelper.convert_date_short_form(visit.getStart_date()));
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView Drname, drAddress, cpname, DRPhone, dateVal;

        public CustomViewHolder(View view) {
            super(view);
            Drname = (TextView) view.findViewById(R.id.Drname);
            drAddress = (TextView) view.findViewById(R.id.drAddress);
            cpname = (TextView) view.findViewById(R.id.cpname);
            DRPhone = (TextView) view.findViewById(R.id.DRPhone);
            dateVal = (TextView) view.findViewById(R.id.dateVal);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while the row is being removed or the layout is
                    // pending, so the tap is ignored then.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(activity, MelveroCheckinActivity.class);
                    // The position is read at tap time, not bind time, so a row that has moved
                    // since it was bound still opens its current visit.
                    intent.putExtra("data_obj", arrayList.get(getAdapterPosition()));
                    activity.startActivity(intent);
                }
            });
        }
    }
}
