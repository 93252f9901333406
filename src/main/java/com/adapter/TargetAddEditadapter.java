/*
 * Lists DoctorBusinessTodo rows for adding or editing targets: header rows (view_type 1) and
 * amount rows (view_type 0). Each amount field is enabled from isEditable, and a TextWatcher in
 * its holder writes accepted text back into the row's client_id, so the shared list holds the
 * edited figures. setDataTolist and round treat fixed list positions as quarter months and totals:
 * rows 1–3 sum into row 14, row 14 spreads back over rows 1–3 in thirds, and rows 4–6 sum into row
 * 15.
 */
package com.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class TargetAddEditadapter extends RecyclerView.Adapter {
    /**
     * Owned by the caller and changed in place by the amount watchers and by setDataTolist, so the
     * caller reads the edits from its own list.
     */
    ArrayList<DoctorBusinessTodo> doctorToDos;
    Activity activity;
    /**
     * Read only when each CustomeView is created, so changing it later does not affect holders
     * that already exist.
     */
    boolean isEditable;

    public TargetAddEditadapter(ArrayList<DoctorBusinessTodo> patientList, Activity activity,
                                boolean isEditable) {
        this.activity = activity;
        this.doctorToDos = patientList;
        this.isEditable = isEditable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_update_target_layout,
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
                // This setText also fires the holder's TextWatcher, so binding runs the same empty
                // and number checks as typing does.
                customeView.amount.setText(doctorToDos.get(position).getClient_id());
                break;

            case 1:
                header header = (header) holder;
                header.txtType.setText(doctorToDos.get(position).getClient_name());
                // Header rows in this adapter show only the title, with no pool label.
                break;
            default:
        }
    }

    @Override
    public int getItemViewType(int position) {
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

        TextView dname;
        TextView amount;

        public CustomeView(View itemView) {
            super(itemView);

            dname = (TextView) itemView.findViewById(R.id.dname);
            amount = (TextView) itemView.findViewById(R.id.amount);
            // A disabled field still shows its value but cannot be typed into, so its watcher then
            // fires only from setText on bind.
            amount.setEnabled(isEditable);
            amount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An emptied field is stored as "0" rather than as an empty string.
                    if (amount.getText().toString().equalsIgnoreCase("")) {
                        doctorToDos.get(getAdapterPosition()).setClient_id("0");
                        return;
                    }
                    // Only store the text when it is a valid number
                    try {
                        // The parsed value is discarded, because the parse only tests the text.
                        // For example, "12.5" is stored as typed, while "12a" is rejected and the
                        // row keeps its previous value.
                        Float.parseFloat(amount.getText().toString());
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                        return;
                    }

                    // The text itself is stored, not the parsed float, so input such as "05" is
                    // kept as written.
                    doctorToDos.get(getAdapterPosition()).setClient_id(amount.getText().toString());
                }
            });
        }

    }

    public static class header extends RecyclerView.ViewHolder {
        TextView txtType;

        public header(View itemView) {
            super(itemView);
            txtType = (TextView) itemView.findViewById(R.id.header);
        }
    }

    // Keeps a quarter's total in sync with its monthly values and spreads a total back over the months
    private void setDataTolist(int Quater) {
        // This lookup throws IndexOutOfBoundsException when Quater is past the end of the list,
        // before any row is changed.
        doctorToDos.get(Quater).getQuarter();
        // Positions 1–3 hold the first quarter's months and 14 its total. For example, "100",
        // "200" and "" parse as 100, 200 and 0, which gives "300.0" in row 14, because a double
        // joined with "" keeps its decimal point.
        if (Quater == 1 || Quater == 2 || Quater == 3) {
            // If any month text is not a number, NumberFormatException skips the write and row 14
            // keeps its old total.
            try {
                String first, firstsec, firstthree;
                first = doctorToDos.get(1).getClient_id();
                firstsec = doctorToDos.get(2).getClient_id();
                firstthree = doctorToDos.get(3).getClient_id();
                first = first.equalsIgnoreCase("") ? "0" : first;
                firstsec = firstsec.equalsIgnoreCase("") ? "0" : firstsec;
                firstthree = firstthree.equalsIgnoreCase("") ? "0" : firstthree;
                double afirst = Double.parseDouble(first);
                double asecc = Double.parseDouble(firstsec);
                double athird = Double.parseDouble(firstthree);

                double fisrtall = afirst + asecc + athird;
                String sum = round(fisrtall, 2) + "";
                doctorToDos.get(14).setClient_id(sum);
            } catch (NumberFormatException ex) {

            }
        }
        // Spreads the quarter total evenly. "300" gives "100.0" in rows 1–3, while "100" gives
        // 33.333…, rounded to "33.33" each, so the months then sum to 99.99. This parse has no
        // catch, so a non-numeric total throws NumberFormatException to the caller.
        if (Quater == 14) {
            String first;
            first = doctorToDos.get(14).getClient_id();

            first = first.equalsIgnoreCase("") ? "0" : first;
            double afirst = Double.parseDouble(first);
            double avg = afirst / 3;
            doctorToDos.get(1).setClient_id(round(avg, 2) + "");
            doctorToDos.get(2).setClient_id(round(avg, 2) + "");
            doctorToDos.get(3).setClient_id(round(avg, 2) + "");
        }
        // The same summing for the second quarter, with rows 4–6 going into row 15 and the same
        // catch behaviour.
        if (Quater == 4 || Quater == 5 || Quater == 6) {
            try {
                String second, secsec, secthr;
                second = doctorToDos.get(4).getClient_id();
                secsec = doctorToDos.get(5).getClient_id();
                secthr = doctorToDos.get(6).getClient_id();
                second = second.equalsIgnoreCase("") ? "0" : second;
                secsec = secsec.equalsIgnoreCase("") ? "0" : secsec;
                secthr = secthr.equalsIgnoreCase("") ? "0" : secthr;
                double asecond = Double.parseDouble(second);
                double asecsecond = Double.parseDouble(secsec);
                double athirdsecond = Double.parseDouble(secthr);
                double secondall = asecond + asecsecond + athirdsecond;
                String secondsum = round(secondall, 2) + "";
                doctorToDos.get(15).setClient_id(secondsum);
            } catch (NumberFormatException ex) {

            }
            if (Quater == 15) {
                String second;
                second = doctorToDos.get(15).getClient_id();

                second = second.equalsIgnoreCase("") ? "0" : second;
                double asecond = Double.parseDouble(second);
                double avg = asecond / 3;
                doctorToDos.get(4).setClient_id(round(avg, 2) + "");
                doctorToDos.get(5).setClient_id(round(avg, 2) + "");
                doctorToDos.get(6).setClient_id(round(avg, 2) + "");
            }
        }
    }

    /**
     * Rounds half up to the given number of decimal places, and a negative count throws
     * IllegalArgumentException. new BigDecimal(double) takes the exact binary value, so 2.675,
     * held as 2.67499999…, rounds to 2.67 and not 2.68.
     */
    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
}
