/*
 * Shows a read-only RecyclerView list of DoctorBusinessTodo rows, each either a name-and-amount
 * row (view_type 0) or a section header (view_type 1). getItemViewType and onBindViewHolder both
 * read view_type, so the holder class built in onCreateViewHolder matches the cast made in
 * onBindViewHolder.
 */
package com.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.R;

import java.util.ArrayList;

public class TargetAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list, read by position on every bind, so edits to it need a notify call on the
     * adapter.
     */
    ArrayList<DoctorBusinessTodo> doctorToDos;
    Activity activity;
    String pool_name;

    public TargetAdapter(ArrayList<DoctorBusinessTodo> patientList, Activity activity,
                         String pool_name) {
        this.activity = activity;
        this.doctorToDos = patientList;
        this.pool_name = pool_name;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's sizing, so these params give each
        // row full width and content height.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.traget_row_layout,
                        null);
                view.setLayoutParams(lp);
                viewHolder = new CustomeView(view);
                break;

            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_header, null);
                view.setLayoutParams(lp);
                viewHolder = new header(view);
                break;

            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (doctorToDos.get(position).getView_type()) {
            case 0:
                CustomeView customeView = (CustomeView) holder;
                customeView.dname.setText(doctorToDos.get(position).getClient_name());
                // The amount column shows the row's client_id value as it stands, with no
                // formatting.
                customeView.amount.setText(doctorToDos.get(position).getClient_id());
                break;

            case 1:
                header header = (header) holder;
                header.txtType.setText(doctorToDos.get(position).getClient_name());
                // The pool label is shown as "Pool-" plus the name only when pool_name is neither
                // null nor empty. Otherwise it is cleared and hidden, so a recycled header does
                // not keep an old label.
                if (pool_name != null && !pool_name.equalsIgnoreCase("")) {
                    header.pool_name.setText("Pool-" + pool_name);
                    header.pool_name.setVisibility(View.VISIBLE);
                } else {
                    header.pool_name.setText(null);
                    header.pool_name.setVisibility(View.GONE);
                }
                break;
            default:
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Passes view_type 0 and 1 through and returns -1 for anything else.
        switch (doctorToDos.get(position).getView_type()) {
            case 0:

                return 0;
            case 1:

                return 1;
            default:
                return -1;
        }
    }

    @Override
    public int getItemCount() {
        return doctorToDos.size();
    }

    /**
     * Static holder with only the two text views, with no click or edit handling and no use of
     * adapter state.
     */
    public static class CustomeView extends RecyclerView.ViewHolder {

        TextView dname, amount;

        public CustomeView(View itemView) {
            super(itemView);

            dname = (TextView) itemView.findViewById(R.id.dname);
            amount = (TextView) itemView.findViewById(R.id.amount);

        }

    }

    public static class header extends RecyclerView.ViewHolder {
        TextView txtType, pool_name;

        public header(View itemView) {
            super(itemView);

            txtType = (TextView) itemView.findViewById(R.id.header);
            pool_name = (TextView) itemView.findViewById(R.id.pool_name);
        }
    }
}
