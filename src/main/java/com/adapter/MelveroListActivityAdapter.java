/*
 * Turns a list of Melvero_Chemist_ToDo records into cards of four text fields, and turns a card
 * tap into an intent for Add_order_list_view_main, started through the hosting fragment. The list
 * can be swapped with setarr, and a null list reads as empty. A tap does nothing when the holder
 * has no adapter position. When ConnectionDetector reports no network, the tap shows an alert
 * instead of opening the form.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.Melvero.Add_order_list_view_main;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.Melvero_Chemist_ToDo;
import com.zenlavex.R;

import java.util.ArrayList;

/**
 * Rows of the stockist/retailer/distributor lists: firm name, type, contact number and city. A
 * tap opens the order form for that firm, as a distributor order ("Dist") or a stockist/retailer
 * order ("Stck").
 */
public class MelveroListActivityAdapter extends RecyclerView.Adapter<MelveroListActivityAdapter.CustomViewHolder> {

    private ArrayList<Melvero_Chemist_ToDo> arrayList;
    private Context mContext;
    private Fragment fragment;

    public MelveroListActivityAdapter(Context context, ArrayList<Melvero_Chemist_ToDo> arrayList, Fragment fragment) {
        this.mContext = context;
        this.arrayList = arrayList;
        this.fragment = fragment;
    }

    /**
     * Replaces only the list reference and does not notify. The caller must trigger a refresh so
     * that the rows shown and the indexes read on a tap match the new list.
     */
    public void setarr(ArrayList<Melvero_Chemist_ToDo> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data has
        // arrived.
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_stckretailer_item, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int i) {
        holder.Name.setText(arrayList.get(i).getName());
        holder.type.setText(arrayList.get(i).getType());
        holder.contectNo.setText(arrayList.get(i).getContact_number());
        holder.locationvalue.setText(arrayList.get(i).getAddress());
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView Name, type, contectNo, locationvalue;

        public CustomViewHolder(View view) {
            super(view);
            view.setClickable(true);
            Name = (TextView) view.findViewById(R.id.DrName);
            type = (TextView) view.findViewById(R.id.qualification);
            contectNo = (TextView) view.findViewById(R.id.DateTime);
            locationvalue = (TextView) view.findViewById(R.id.locationValue);

            // The listener is set once per holder, not on each bind, so it looks up the row's
            // current adapter position at tap time instead of keeping one from creation.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes back while the holder is being removed or before a pending
                    // layout pass, so the tap is dropped rather than indexing the list with it.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Melvero_Chemist_ToDo melvero = arrayList.get(getAdapterPosition());
                    // Offline, the alert is shown over the fragment's activity and nothing is
                    // started.
                    if (!ConnectionDetector.checkNetworkStatus(mContext)) {
                        DataBaseHelper.open_alert_dialog(fragment.getActivity(), "", "Internet Connection Required");
                        return;
                    }
                    Intent intent = new Intent(mContext, Add_order_list_view_main.class);
                    // Distributors order by customer code alone, as in the distributor list.
                    if ("DISTRIBUTOR".equalsIgnoreCase(melvero.getType())) {
                        intent.putExtra("melvero_id", "0");
                        intent.putExtra("from", "Dist");
                    } else {
                        // Every type other than DISTRIBUTOR falls here, in any letter case and
                        // including a null type, since "DISTRIBUTOR".equalsIgnoreCase(null) is
                        // false.
                        intent.putExtra("melvero_id", melvero.getId());
                        intent.putExtra("from", "Stck");
                    }
                    // Customer code, name and an institute code of "0" are sent for both kinds of
                    // firm.
                    intent.putExtra("customer_code", melvero.getCustomer_code());
                    intent.putExtra("institute_code", "0");
                    intent.putExtra("name", melvero.getName());
                    // The form is launched through the fragment rather than mContext, so it starts
                    // from the fragment's host activity.
                    fragment.startActivity(intent);
                }
            });
        }
    }
}
