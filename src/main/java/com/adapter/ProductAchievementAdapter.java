/*
 * Binds a list of ProductAchievementModel rows, showing a header block only on rows whose isGroup
 * is 1. It forwards each tap to the OnClickListener given at construction. statusText turns the
 * status code into a label. The adapter keeps the caller's list, so the screen changes that list
 * and then notifies the adapter.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.R;

import java.util.ArrayList;

/**
 * Product achievement list: one row per product, with the group's unit and status above the first
 * product of each group. A tap on any row hands its product to the listener, which opens the
 * group's entry or approval dialog.
 */
public class ProductAchievementAdapter extends RecyclerView.Adapter<ProductAchievementAdapter.ViewHolder> {

    /**
     * Implemented by the screen that opens the dialog of the tapped product's group.
     */
    public interface OnClickListener {
        /**
         * Receives the model bound to the tapped row; the adapter changes nothing itself.
         */
        void onClick(ProductAchievementModel pmodel);
    }

    private final Context context;
    private final ArrayList<ProductAchievementModel> list;
    private final OnClickListener onClickListener;

    public ProductAchievementAdapter(Context context, ArrayList<ProductAchievementModel> list, OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_achievement_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProductAchievementModel model = list.get(position);
        // The header is hidden explicitly on other rows because holders are recycled; otherwise a
        // holder that last showed a group row would keep its header.
        if (model.getIsGroup() == 1) {
            holder.groupLay.setVisibility(View.VISIBLE);
            holder.unit.setText("Unit: " + model.getUnit());
            holder.status.setText(statusText(model.getStatus()));
        } else {
            holder.groupLay.setVisibility(View.GONE);
        }
        holder.productName.setText(model.getProductName());
        // A null achievement is shown as "Employee: null", since string concatenation prints null
        // as text.
        holder.byEmp.setText("Employee: " + model.getAchievementByEmp());
        holder.byManager.setText("Manager: " + model.getAchievementByManager());
        // The listener is set again on every bind, so a recycled holder reports the model bound
        // now, not the first one it showed.
        holder.itemView.setOnClickListener(v -> onClickListener.onClick(model));
    }

    /**
     * A status of "2" gives "Approved". Any value other than "1", "2" or "3", including "0", null
     * or an unknown code, gives "Not submitted".
     */
    private String statusText(String status) {
        if ("1".equals(status)) {
            return "Submitted";
        } else if ("2".equals(status)) {
            return "Approved";
        } else if ("3".equals(status)) {
            return "Rejected";
        }
        return "Not submitted";
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout groupLay;
        TextView unit, status, productName, byEmp, byManager;

        public ViewHolder(View itemView) {
            super(itemView);
            groupLay = itemView.findViewById(R.id.groupLay);
            unit = itemView.findViewById(R.id.unit);
            status = itemView.findViewById(R.id.status);
            productName = itemView.findViewById(R.id.productName);
            byEmp = itemView.findViewById(R.id.byEmp);
            byManager = itemView.findViewById(R.id.byManager);
        }
    }
}
