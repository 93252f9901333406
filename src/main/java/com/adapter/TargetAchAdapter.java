/*
 * Binds a list of DoctorBusinessTodo rows into a RecyclerView that shows target and achievement
 * entries under section headers, and picks each row's layout from its view_type field.
 * getItemViewType and onBindViewHolder both switch on that field, so onCreateViewHolder builds a
 * CustomeView for 0 and a header for 1, and onBindViewHolder casts the holder to match. Row texts
 * and colours depend on the row's status and on isSenior, and isSenior also decides in the click
 * handler whether a tapped row reaches the OnRowClick callback.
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

public class TargetAchAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list, kept by reference and read by position on every bind and click, so any
     * change to it needs a matching notify call on the adapter before the next layout.
     */
    ArrayList<DoctorBusinessTodo> doctorToDos;
    Activity activity;
    /**
     * 0 selects the entry view, where an unsubmitted row offers "ADD". onBindViewHolder treats any
     * other value as the senior view, while the click handler checks for exactly 1.
     */
    int isSenior = 0;
    String pool_name;

    public TargetAchAdapter(ArrayList<DoctorBusinessTodo> doctorBusinessTodos,
                            Activity activity, String pool_name, int isSenior, OnRowClick onRowClick) {
        this.activity = activity;
        this.doctorToDos = doctorBusinessTodos;
        this.pool_name = pool_name;
        this.isSenior = isSenior;
        this.onRowClick = onRowClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with a null parent, which drops the layout root's own sizing, so these
        // params give every row full width and content height.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.target_row_layout_new,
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

    /**
     * Raised by a tap on a CustomeView with the tapped adapter position and its row, after the
     * filters in the CustomeView click listener.
     */
    public interface OnRowClick {
        void onRowClick(int position, DoctorBusinessTodo obj);
    }

    OnRowClick onRowClick;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switches on the row's own view_type rather than holder.getItemViewType(); the two agree
        // because getItemViewType maps the same field straight through.
        switch (doctorToDos.get(position).getView_type()) {
            case 0:
                CustomeView customeView = (CustomeView) holder;
                customeView.dname.setText(doctorToDos.get(position).getClient_name());
                customeView.amount.setText(doctorToDos.get(position).getClient_id());
                // Holders are recycled, so both achievement colours are reset to dark gray first.
                // Without this, a row bound after an unsubmitted one would keep the highlight
                // colour.
                customeView.ach_submitted.setTextColor(activity.getResources().getColor(R.color.Dark_gray));
                customeView.ach_approved.setTextColor(activity.getResources().getColor(R.color.Dark_gray));
                // Status codes are 0 not submitted, 1 submitted, 2 approved (with the supervisor's
                // figure in the approved column) and 3 rejected. A status outside 0–3 sets none of
                // the three texts, so the holder keeps whatever the previous bind left in them.
                if (isSenior == 0) {
                    if (doctorToDos.get(position).getStatus() == 0) {
                        ((CustomeView) holder).ach_submitted.setText("ADD" + "\n");
                        ((CustomeView) holder).ach_approved.setText(null);
                        // Only the entry view highlights the ADD prompt, which marks the row to
                        // tap.
                        customeView.ach_submitted.setTextColor(activity.getResources().getColor(R.color.NewBaseColor));
                        ((CustomeView) holder).status.setText("NOT SUBMITTED");
                    } else if (doctorToDos.get(position).getStatus() == 1) {

                        ((CustomeView) holder).ach_submitted.setText(doctorToDos.get(position).getAchievement() + "\n");
                        ((CustomeView) holder).ach_approved.setText(null);
                        ((CustomeView) holder).status.setText("SUBMITTED");
                    } else if (doctorToDos.get(position).getStatus() == 2) {

                        ((CustomeView) holder).ach_submitted.setText(doctorToDos.get(position).getAchievement() + "\n");
                        ((CustomeView) holder).ach_approved.setText(doctorToDos.get(position).getAchievement_supervisor());
                        ((CustomeView) holder).status.setText("APPROVED");
                    } else if (doctorToDos.get(position).getStatus() == 3) {

                        ((CustomeView) holder).ach_submitted.setText(doctorToDos.get(position).getAchievement() + "\n");
                        ((CustomeView) holder).ach_approved.setText(null);
                        ((CustomeView) holder).status.setText("REJECTED");
                    }
                } else {
                    // The senior view shows "-" for an unsubmitted row instead of an ADD prompt.
                    // Statuses 1–3 show the same as in the entry view.
                    if (doctorToDos.get(position).getStatus() == 0) {

                        ((CustomeView) holder).ach_submitted.setText("-" + "\n");
                        ((CustomeView) holder).ach_approved.setText(null);
                        ((CustomeView) holder).status.setText("NOT SUBMITTED");
                    } else if (doctorToDos.get(position).getStatus() == 1) {

                        ((CustomeView) holder).ach_submitted.setText(doctorToDos.get(position).getAchievement() + "\n");
                        ((CustomeView) holder).ach_approved.setText(null);
                        ((CustomeView) holder).status.setText("SUBMITTED");
                    } else if (doctorToDos.get(position).getStatus() == 2) {

                        ((CustomeView) holder).ach_submitted.setText(doctorToDos.get(position).getAchievement() + "\n");
                        ((CustomeView) holder).ach_approved.setText(doctorToDos.get(position).getAchievement_supervisor());
                        ((CustomeView) holder).status.setText("APPROVED");
                    } else if (doctorToDos.get(position).getStatus() == 3) {

                        ((CustomeView) holder).ach_submitted.setText(doctorToDos.get(position).getAchievement() + "\n");
                        ((CustomeView) holder).ach_approved.setText(null);
                        ((CustomeView) holder).status.setText("REJECTED");
                    }
                }


                // A row whose client_id is "Target" or whose achievement is "Achievement" (in any
                // case) is a column label row. It overwrites the status texts set above with the
                // labels Submitted, Achievement, Approved and Status, and shows the rupee icon.
                // Every other row hides the achievement header and its view and clears the icons,
                // again because holders are reused.
                if (doctorToDos.get(position).getClient_id().equalsIgnoreCase("Target") ||
                        doctorToDos.get(position).getAchievement().equalsIgnoreCase("Achievement") ) {
                    customeView.amount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rupees, 0, 0, 0);
                    customeView.ach_header.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rupees, 0, 0, 0);
                    ((CustomeView) holder).ach_header.setVisibility(View.VISIBLE);
                    ((CustomeView) holder).ach_view.setVisibility(View.VISIBLE);
                    ((CustomeView) holder).ach_submitted.setText("Submitted");
                    ((CustomeView) holder).ach_header.setText("Achievement");
                    ((CustomeView) holder).ach_approved.setText("Approved");
                    // Undoes the highlight set by the status-0 ADD branch, since a label row can
                    // carry status 0.
                    customeView.ach_submitted.setTextColor(activity.getResources().getColor(R.color.Dark_gray));
                    ((CustomeView) holder).status.setText("Status");


                } else {
                    customeView.ach_header.setVisibility(View.GONE);
                    customeView.ach_view.setVisibility(View.GONE);
                    customeView.amount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    customeView.ach_header.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // Applies the same label-row test to the amount icon again, with the same result
                // as the block above.
                if (doctorToDos.get(position).getClient_id().equalsIgnoreCase("Target") ||
                        doctorToDos.get(position).getAchievement().equalsIgnoreCase("Achievement")) {
                    customeView.amount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rupees, 0, 0, 0);
                } else {
                    customeView.amount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                break;

            case 1:
                header header = (header) holder;
                header.txtType.setText(doctorToDos.get(position).getClient_name());
                // For example, pool_name "North" shows "Pool-North". A null or "" value clears and
                // hides the view, so a recycled header does not keep an old label.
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
        // Passes view_type 0 and 1 straight through and returns -1 for any other value.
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

    public class CustomeView extends RecyclerView.ViewHolder {

        TextView dname, amount, ach_submitted, status, ach_approved, ach_header;
        View ach_view;

        public CustomeView(View itemView) {
            super(itemView);
            itemView.setClickable(true);

            dname = (TextView) itemView.findViewById(R.id.dname);
            ach_view = itemView.findViewById(R.id.ach_view);
            amount = (TextView) itemView.findViewById(R.id.amount);
            status = (TextView) itemView.findViewById(R.id.status);
            // Field names differ from the view ids: ach_submitted is ach_emp, ach_approved is
            // ach_super and ach_header is achievement.
            ach_submitted = (TextView) itemView.findViewById(R.id.ach_emp);
            ach_header = (TextView) itemView.findViewById(R.id.achievement);
            ach_approved = (TextView) itemView.findViewById(R.id.ach_super);
            // A tap is dropped when the holder has no adapter position (for example while it is
            // being removed), when the row's month_int is -1, and, only when isSenior is 1, when
            // the row's status is 0. Otherwise the position and row go to onRowClick.
            itemView.setOnClickListener(v -> {
                if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                if (doctorToDos.get(getAbsoluteAdapterPosition()).getMonth_int() == -1) {
                    return;
                }
                if (isSenior == 1) {
                    if (doctorToDos.get(getAbsoluteAdapterPosition()).getStatus() == 0) {
                        return;
                    }
                }
                onRowClick.onRowClick(getAbsoluteAdapterPosition(), doctorToDos.get(getAbsoluteAdapterPosition()));

            });
        }

    }

    /**
     * Section header holder. pool_name is the optional pool label shown beside the title.
     */
    public class header extends RecyclerView.ViewHolder {
        TextView txtType;
        TextView pool_name;

        public header(View itemView) {
            super(itemView);
            txtType = (TextView) itemView.findViewById(R.id.header);
            pool_name = (TextView) itemView.findViewById(R.id.pool_name);
        }
    }
}
