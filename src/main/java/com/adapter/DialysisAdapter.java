/*
 * Shows one editable card per StatesPoJo in a RecyclerView and writes the user's edits back into
 * those same objects. Each item carries its figures as a JSON string in its stats data:
 * onBindViewHolder parses that string into the text fields, and the holder's text watchers call
 * setDatatoJson to rebuild it from the fields as the user types. The adapter-wide isMonthly flag
 * picks one of two layouts and JSON shapes. One has no_of_transplant counts plus medicine,
 * supplier and customer fields. The other has operating days, no_of_hd_machine, a centre name and
 * no_of_dialysis counts. Draft and save buttons check the medicine rule, update the item's flags
 * and report its position to the host through OnDataSaveImpl.
 */
package com.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.R;

import java.util.ArrayList;

import org.json.JSONObject;
import com.zenlavex.DataBaseHelper;

public class DialysisAdapter extends RecyclerView.Adapter<DialysisAdapter.Cuztome> {

    Activity activity;
    /**
     * Shared with the host: watchers and buttons write into these objects in place, so the host
     * reads the edits from the same list it passed in.
     */
    ArrayList<StatesPoJo> statesPoJos;
    /**
     * Receives every row event; each call passes the row's adapter position, which the host uses
     * to index statesPoJos.
     */
    OnDataSaveImpl onDataSave;
    /**
     * Chooses the row layout and the JSON shape; it is read when each holder is built, on every
     * bind, on every JSON rebuild and in the button checks.
     */
    boolean isMonthly = false;

    /**
     * The adapter never reassigns the mode passed here, so every holder and every bind use the
     * same layout.
     */
    public DialysisAdapter(Activity activity, ArrayList<StatesPoJo> statesPoJos, OnDataSaveImpl onDataSave, boolean isMonthly) {
        this.activity = activity;
        this.statesPoJos = statesPoJos;
        this.onDataSave = onDataSave;
        this.isMonthly = isMonthly;
    }

    @Override
    public Cuztome onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null root, which drops the layout params of the XML root. The
        // next line therefore supplies full-width, wrap-height params for the row.
        View viewlayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialysis_row_layout, null);
        viewlayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new Cuztome(viewlayout);
    }

    @Override
    public void onBindViewHolder(Cuztome holder, int position) {

        // The institute name has no text watcher, so it can be set before the binding guard is
        // raised.
        holder.ins_name.setText(statesPoJos.get(position).getInstitute_name());

        // The flag is raised before any text is set so that the numeric watchers return at once.
        // Without it, clearing the fields below would call setDatatoJson and could overwrite this
        // item's stats with blank or recycled values before they are parsed.
        holder.binding = true;
        // Every numeric field and the centre name are cleared first, so a recycled holder shows
        // blanks rather than the previous row's numbers when this item's JSON lacks a key.
        holder.no_of_op_day_for_month.setText("");
        holder.no_of_op_day_for_month_total.setText("");
        holder.no_of_op_day_for_month_larenon.setText("");
        holder.no_of_hd_mc.setText("");
        holder.no_of_dia_total.setText("");
        holder.no_of_dia_larenon.setText("");
        holder.dialysis_center_name.setText("");

        try {

            // Stats_data is parsed fresh on every bind; if it is missing or malformed the catch
            // below leaves the fields cleared above blank.
            JSONObject jsonObject_state = new JSONObject(statesPoJos.get(position).getStats_data());
            // Monthly rows read only no_of_transplant; the other stats keys are not displayed in
            // this mode.
            if (isMonthly) {

                // getJSONObject throws if the key is missing. That jumps to the catch before the
                // medicine, supplier and customer fields below are set.
                JSONObject individual_data = jsonObject_state.getJSONObject("no_of_transplant");
                holder.supplier_name.setText(statesPoJos.get(position).getMelvero_name());
                holder.drug_spinner.setText(statesPoJos.get(position).getDrug_prescribed());
                holder.customer_name.setText(statesPoJos.get(position).getCustomer_name());
                holder.customer_contact.setText(statesPoJos.get(position).getCustomer_contactno());

                // -1 stands for a value that was never entered
                if (individual_data.getInt("total") == -1)
                    holder.no_of_op_day_for_month_total.setText("");
                else
                    holder.no_of_op_day_for_month_total.setText("" + individual_data.getInt("total"));

                // This uses the same -1 check as total. getInt also accepts the numeric strings
                // that setDatatoJson stores, so a stored "4" shows here as 4.
                if (individual_data.getInt("larenon") == -1)
                    holder.no_of_op_day_for_month_larenon.setText("");
                else
                    holder.no_of_op_day_for_month_larenon.setText("" + individual_data.getInt("larenon"));

            } else {

                // The value is checked with getInt but shown with getString. A stored "12"
                // displays as 12, while a stored -1 or "-1" leaves the field blank.
                if (jsonObject_state.getInt("no_of_op_day") == -1)
                    holder.no_of_op_day_for_month.setText("");
                else
                    holder.no_of_op_day_for_month.setText("" + jsonObject_state.getString("no_of_op_day"));


                if (jsonObject_state.getInt("no_of_hd_machine") == -1)
                    holder.no_of_hd_mc.setText("");
                else
                    holder.no_of_hd_mc.setText("" + jsonObject_state.getString("no_of_hd_machine"));

                // dialysis_center is optional when reading. Stats data that lacks it shows an
                // empty name instead of aborting the rest of the bind.
                if (jsonObject_state.has("dialysis_center")) {
                    Log.d("dialysis_center", "onBindViewHolder: dialysis_center " + jsonObject_state.getString("dialysis_center"));
                    holder.dialysis_center_name.setText(jsonObject_state.getString("dialysis_center"));
                } else {
                    holder.dialysis_center_name.setText("");
                }


                // The dialysis counts are read last. If no_of_dialysis is missing, the operating
                // days, machine count and centre name are already shown and only these two fields
                // stay blank.
                JSONObject individual_data = jsonObject_state.getJSONObject("no_of_dialysis");
                if (individual_data.getInt("total") == -1)
                    holder.no_of_dia_total.setText("");
                else
                    holder.no_of_dia_total.setText("" + individual_data.getInt("total"));

                if (individual_data.getInt("larenon") == -1)
                    holder.no_of_dia_larenon.setText("");
                else
                    holder.no_of_dia_larenon.setText("" + individual_data.getInt("larenon"));


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is lowered after the catch, so a parse failure cannot leave the holder's
        // watchers muted. From here on, typed text reaches setDatatoJson.
        holder.binding = false;

        // is_edit 0 marks a finished row: every input is disabled and both buttons are hidden.
        // Save sets is_edit to 0 and draft sets it to 1, so once rebound a saved row is read-only
        // while a drafted one stays editable.
        if (statesPoJos.get(position).getIs_edit() == 0) {

            holder.no_of_op_day_for_month.setEnabled(false);
            holder.no_of_op_day_for_month_total.setEnabled(false);
            holder.no_of_op_day_for_month_larenon.setEnabled(false);
            holder.no_of_hd_mc.setEnabled(false);
            holder.no_of_dia_total.setEnabled(false);
            holder.no_of_dia_larenon.setEnabled(false);
            holder.dialysis_center_name.setEnabled(false);

            holder.drug_spinner.setEnabled(false);
            holder.supplier_name.setEnabled(false);
            holder.customer_contact.setEnabled(false);
            holder.customer_name.setEnabled(false);

            holder.save.setVisibility(View.GONE);
            holder.draft.setVisibility(View.GONE);


        } else {


            // Every input is re-enabled explicitly because a recycled holder may come from a
            // read-only row.
            holder.no_of_op_day_for_month.setEnabled(true);
            holder.no_of_op_day_for_month_total.setEnabled(true);
            holder.no_of_op_day_for_month_larenon.setEnabled(true);
            holder.no_of_hd_mc.setEnabled(true);
            holder.no_of_dia_total.setEnabled(true);
            holder.dialysis_center_name.setEnabled(true);
            holder.no_of_dia_larenon.setEnabled(true);

            holder.drug_spinner.setEnabled(true);
            holder.supplier_name.setEnabled(true);
            holder.customer_contact.setEnabled(true);
            holder.customer_name.setEnabled(true);

            holder.save.setVisibility(View.VISIBLE);
            holder.draft.setVisibility(View.VISIBLE);

            // This check comes after the blanket enable and so overrides it. In monthly mode an
            // item can lock just the two transplant counts, while the medicine, supplier and
            // customer fields and the buttons stay usable.
            if (!statesPoJos.get(position).isNoOfTransplanMonthEditable() && isMonthly) {

                holder.no_of_op_day_for_month_larenon.setEnabled(false);
                holder.no_of_op_day_for_month_total.setEnabled(false);
            }

        }
    }


    @Override
    public int getItemCount() {
        // One card per item; an empty list shows no rows.
        return statesPoJos.size();
    }


    /**
     * Holds one card's views. Its constructor fixes the layout for the mode and wires the watchers
     * and buttons once. Each listener looks up the holder's position when the event fires, so it
     * acts on whatever item the holder is bound to at that moment.
     */
    public class Cuztome extends RecyclerView.ViewHolder {

        TextView ins_name, drug_spinner, supplier_name, no_of_op_day_for_month, no_of_op_day_for_month_larenon, no_of_op_day_for_month_hard, no_of_op_day_for_month_total, no_of_hd_mc, no_of_dia_total, no_of_dia_larenon;
        EditText dialysis_center_name, customer_contact, customer_name;
        LinearLayout no_op_day_for_month_lay, no_trnas_hard, no_sd_mc_hard, no_of_dia_hard, patient_lay, drug_lay, supplier_lay, dialysis_center_row;
        View no_op_day_for_month_lay_view, no_trnas_hard_view, no_sd_mc_hard_view, no_of_dia_hard_view, patient_drug_lay_view, dialysis_name_view;
        Button add_more_patient, save, draft;
        /**
         * True only while onBindViewHolder is writing the fields; setDatatoJson checks it to tell
         * programmatic text changes from typing.
         */
        boolean binding;

        public Cuztome(View itemView) {
            super(itemView);
            ins_name = itemView.findViewById(R.id.ins_name);


            no_op_day_for_month_lay = itemView.findViewById(R.id.no_op_day_for_month_lay);
            no_op_day_for_month_lay_view = itemView.findViewById(R.id.no_op_day_for_month_lay_view);
            no_of_op_day_for_month = itemView.findViewById(R.id.no_of_op_day_for_month);
            no_of_op_day_for_month_hard = itemView.findViewById(R.id.no_of_op_day_for_month_hard);

            no_of_op_day_for_month_total = itemView.findViewById(R.id.no_of_op_day_for_month_total);
            no_of_op_day_for_month_larenon = itemView.findViewById(R.id.no_of_op_day_for_month_larenon);

            no_trnas_hard = itemView.findViewById(R.id.no_trnas_hard);
            no_trnas_hard_view = itemView.findViewById(R.id.no_trnas_hard_view);
            no_of_hd_mc = itemView.findViewById(R.id.no_of_hd_mc);


            no_sd_mc_hard = itemView.findViewById(R.id.no_sd_mc_hard);
            no_sd_mc_hard_view = itemView.findViewById(R.id.no_sd_mc_hard_view);

            no_of_dia_total = itemView.findViewById(R.id.no_of_dia_total);
            no_of_dia_larenon = itemView.findViewById(R.id.no_of_dia_larenon);

            no_of_dia_hard = itemView.findViewById(R.id.no_of_dia_hard);
            no_of_dia_hard_view = itemView.findViewById(R.id.no_of_dia_hard_view);
            dialysis_name_view = itemView.findViewById(R.id.dialysis_name_view);

            patient_lay = itemView.findViewById(R.id.paitent_lay);
            dialysis_center_row = itemView.findViewById(R.id.dialysis_center_row);

            drug_lay = itemView.findViewById(R.id.drug_lay);
            supplier_lay = itemView.findViewById(R.id.supplier_lay);
            patient_drug_lay_view = itemView.findViewById(R.id.patient_drug_lay_view);

            save = itemView.findViewById(R.id.save);
            draft = itemView.findViewById(R.id.draft);

            drug_spinner = itemView.findViewById(R.id.drug_spinner);
            supplier_name = itemView.findViewById(R.id.supplier_name);
            customer_contact = itemView.findViewById(R.id.customer_contact);
            customer_name = itemView.findViewById(R.id.customer_name);
            add_more_patient = itemView.findViewById(R.id.add_more_patient);
            dialysis_center_name = itemView.findViewById(R.id.dialysis_center_name);


            // Visibility is set once per holder, not on each bind, so a holder keeps the layout
            // for the isMonthly value it was created under.
            if (isMonthly) {

                no_op_day_for_month_lay.setVisibility(View.GONE);
                no_op_day_for_month_lay_view.setVisibility(View.GONE);
                no_sd_mc_hard.setVisibility(View.GONE);
                no_sd_mc_hard_view.setVisibility(View.GONE);
                dialysis_name_view.setVisibility(View.GONE);
                dialysis_center_row.setVisibility(View.GONE);
                no_of_dia_hard.setVisibility(View.GONE);
                no_of_dia_hard_view.setVisibility(View.GONE);
                no_trnas_hard.setVisibility(View.VISIBLE);
                no_trnas_hard_view.setVisibility(View.VISIBLE);

                drug_spinner.setVisibility(View.VISIBLE);
                supplier_name.setVisibility(View.VISIBLE);
                customer_contact.setVisibility(View.VISIBLE);
                customer_name.setVisibility(View.VISIBLE);
                add_more_patient.setVisibility(View.VISIBLE);
                drug_lay.setVisibility(View.VISIBLE);
                patient_lay.setVisibility(View.VISIBLE);
                supplier_lay.setVisibility(View.VISIBLE);
                patient_drug_lay_view.setVisibility(View.VISIBLE);

            } else {

                no_op_day_for_month_lay.setVisibility(View.VISIBLE);
                no_op_day_for_month_lay_view.setVisibility(View.VISIBLE);
                dialysis_name_view.setVisibility(View.VISIBLE);
                no_sd_mc_hard.setVisibility(View.VISIBLE);
                no_sd_mc_hard_view.setVisibility(View.VISIBLE);
                no_of_dia_hard.setVisibility(View.VISIBLE);
                no_of_dia_hard_view.setVisibility(View.VISIBLE);
                no_trnas_hard.setVisibility(View.GONE);
                no_trnas_hard_view.setVisibility(View.GONE);

                drug_spinner.setVisibility(View.GONE);
                supplier_name.setVisibility(View.GONE);
                customer_contact.setVisibility(View.GONE);
                customer_name.setVisibility(View.GONE);
                add_more_patient.setVisibility(View.GONE);
                drug_lay.setVisibility(View.GONE);
                patient_lay.setVisibility(View.GONE);
                supplier_lay.setVisibility(View.GONE);
                patient_drug_lay_view.setVisibility(View.GONE);
                dialysis_center_row.setVisibility(View.VISIBLE);


            }

            // Setting text during onBindViewHolder also fires these watchers; the name and contact
            // ones write back into the item, while setDatatoJson skips writes during a bind.
            customer_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // The position is resolved when the text changes, so a recycled holder writes
                    // into the item it now shows, not the one it was created for.
                    statesPoJos.get(getAbsoluteAdapterPosition()).setCustomer_name(customer_name.getText().toString());
                }
            });

            customer_contact.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    statesPoJos.get(getAbsoluteAdapterPosition()).setCustomer_contactno(customer_contact.getText().toString());
                }
            });

            // These taps only report the position to the host; the adapter itself changes nothing
            // for them.
            add_more_patient.setOnClickListener(v -> onDataSave.OnAddMorePatient(getAbsoluteAdapterPosition()));

            // drug_spinner and supplier_name act as tap targets. The drug_spinner text is what
            // draft and save later copy into the item's drug prescribed value.
            drug_spinner.setOnClickListener(v -> onDataSave.OnMedicineSelection(getAbsoluteAdapterPosition()));
            supplier_name.setOnClickListener(v -> onDataSave.OnMelveroSelection(getAbsoluteAdapterPosition()));


            // Each numeric watcher rebuilds the whole stats JSON from every field of the card on
            // each change, rather than patching a single key.
            no_of_op_day_for_month.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                  setDatatoJson();
                }
            });

            no_of_dia_larenon.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                  setDatatoJson();
                }
            });

            no_of_dia_total.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                  setDatatoJson();
                }
            });

            no_of_hd_mc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                 setDatatoJson();
                }
            });

            no_of_op_day_for_month_total.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    setDatatoJson();
                }
            });

            no_of_op_day_for_month_larenon.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                  setDatatoJson();
                }
            });


            // Draft keeps the row editable. After the medicine check it copies name, contact and
            // medicine into the item, sets is_edit and is_draft to 1, rebuilds the stats JSON and
            // notifies the host.
            draft.setOnClickListener(v -> {

                Log.d("dataInt", "no_of_op_day " + no_of_op_day_for_month.getText().toString());
                Log.d("dataInt", "no_of_op_day total " + no_of_op_day_for_month_total.getText().toString().trim());
                Log.d("dataInt", "no_of_op_day larenon " + no_of_op_day_for_month_larenon.getText().toString().trim());
                Log.d("dataInt", "no_of_dia_total " + no_of_dia_total.getText().toString().trim());
                Log.d("dataInt", "no_of_dia_larenon " + no_of_dia_larenon.getText().toString().trim());
                Log.d("dataInt", "no_of_op_day_for_month " + no_of_op_day_for_month.getText().toString().trim());
                Log.d("dataInt", "no_of_hd_mc " + no_of_hd_mc.getText().toString().trim());


                // Stats is the larenon count from the transplant field, or 0 when that field is
                // blank. In non-monthly mode the isMonthly test below makes the value irrelevant.
                int Stats = 0;
                String selected_larenon = no_of_op_day_for_month_larenon.getText().toString().trim();
                if (!selected_larenon.isEmpty()) {

                    Stats = Integer.parseInt(selected_larenon);
                }
                Log.d("dataInt", "Stats " + Stats);

                // A medicine is required only for monthly rows with a positive larenon count. With
                // larenon "3" and no medicine, the dialog shows and nothing is stored; with
                // larenon blank or "0", the draft goes through without a medicine.
                if (drug_spinner.getText().toString().isEmpty() && isMonthly && Stats > 0) {

                    DataBaseHelper.open_alert_dialog(activity, "", activity.getString(R.string.select_prescribed_medicine));

                } else {

                    statesPoJos.get(getAbsoluteAdapterPosition()).setCustomer_name(customer_name.getText().toString());
                    statesPoJos.get(getAbsoluteAdapterPosition()).setCustomer_contactno(customer_contact.getText().toString());
                    statesPoJos.get(getAbsoluteAdapterPosition()).setDrug_prescribed(drug_spinner.getText().toString());
                    // is_edit 1 keeps every input enabled and both buttons visible on the next
                    // bind.
                    statesPoJos.get(getAbsoluteAdapterPosition()).setIs_edit(1);
                    statesPoJos.get(getAbsoluteAdapterPosition()).setIs_draft(1);
                    setDatatoJson();
                    Log.d("onDataSave", "Call");
                    // The host is notified only after the item's fields, flags and stats string
                    // are updated, so it sees the final values.
                    onDataSave.OnDataSave(getAdapterPosition());

                }


            });


            // Save runs the same check and copies as draft but sets is_edit and is_draft to 0,
            // which locks the row on its next bind.
            save.setOnClickListener(v -> {

                Log.d("dataInt", "no_of_op_day " + no_of_op_day_for_month.getText().toString());
                Log.d("dataInt", "no_of_op_day total " + no_of_op_day_for_month_total.getText().toString().trim());
                Log.d("dataInt", "no_of_op_day larenon " + no_of_op_day_for_month_larenon.getText().toString().trim());
                Log.d("dataInt", "no_of_dia_total " + no_of_dia_total.getText().toString().trim());
                Log.d("dataInt", "no_of_dia_larenon " + no_of_dia_larenon.getText().toString().trim());
                Log.d("dataInt", "no_of_op_day_for_month " + no_of_op_day_for_month.getText().toString().trim());
                Log.d("dataInt", "no_of_hd_mc " + no_of_hd_mc.getText().toString().trim());


                int Stats = 0;
                String selected_larenon = no_of_op_day_for_month_larenon.getText().toString().trim();
                if (!selected_larenon.isEmpty()) {

                    Stats = Integer.parseInt(selected_larenon);
                }
                Log.d("dataInt", "Stats " + Stats);
                if (drug_spinner.getText().toString().isEmpty() && isMonthly && Stats > 0) {

                    DataBaseHelper.open_alert_dialog(activity, "", activity.getString(R.string.select_prescribed_medicine));

                } else {
                    statesPoJos.get(getAbsoluteAdapterPosition()).setCustomer_name(customer_name.getText().toString());
                    statesPoJos.get(getAbsoluteAdapterPosition()).setCustomer_contactno(customer_contact.getText().toString());
                    statesPoJos.get(getAbsoluteAdapterPosition()).setDrug_prescribed(drug_spinner.getText().toString());
                    statesPoJos.get(getAbsoluteAdapterPosition()).setIs_edit(0);
                    statesPoJos.get(getAbsoluteAdapterPosition()).setIs_draft(0);
                    setDatatoJson();
                    Log.d("onDataSave", "Call");
                    onDataSave.OnDataSave(getAdapterPosition());


                }
            });


        }

        // Writes the current field values back into the item's stats JSON; empty fields are stored as "-1"
        private void setDatatoJson() {

            // Returns during a bind so text loaded from stored data is not echoed back. The flag
            // lives on the holder, so only this card's writes are skipped.
            if (binding) return;

            try {

                // The JSON is built from scratch and replaces the whole stats string, so any key
                // not written here is dropped. A monthly row, for example, keeps only
                // no_of_transplant.
                JSONObject jsonObject_state_data = new JSONObject();

                if (isMonthly) {

                    JSONObject individual_data = new JSONObject();
                    // Values are stored as trimmed strings, not numbers. With total blank and
                    // larenon "4", the result is
                    // {"no_of_transplant":{"total":"-1","larenon":"4"}}.
                    individual_data.put("total", (no_of_op_day_for_month_total.getText().toString().trim().isEmpty()) ? "-1" : no_of_op_day_for_month_total.getText().toString().trim());
                    individual_data.put("larenon", (no_of_op_day_for_month_larenon.getText().toString().trim().isEmpty()) ? "-1" : no_of_op_day_for_month_larenon.getText().toString().trim());
                    jsonObject_state_data.put("no_of_transplant", individual_data);

                } else {

                    JSONObject individual_data = new JSONObject();
                    individual_data.put("total", (no_of_dia_total.getText().toString().trim().isEmpty()) ? "-1" : no_of_dia_total.getText().toString().trim());
                    individual_data.put("larenon", (no_of_dia_larenon.getText().toString().trim().isEmpty()) ? "-1" : no_of_dia_larenon.getText().toString().trim());
                    // Non-monthly rows store no_of_op_day and no_of_hd_machine at the top level
                    // and the dialysis pair under no_of_dialysis, matching the keys
                    // onBindViewHolder reads.
                    jsonObject_state_data.put("no_of_op_day", (no_of_op_day_for_month.getText().toString().trim().isEmpty()) ? "-1" : no_of_op_day_for_month.getText().toString().trim());
                    jsonObject_state_data.put("no_of_hd_machine", (no_of_hd_mc.getText().toString().trim().isEmpty()) ? "-1" : no_of_hd_mc.getText().toString().trim());
                    // The centre name is the only value stored without the -1 placeholder; an
                    // empty name stays an empty string.
                    jsonObject_state_data.put("dialysis_center", dialysis_center_name.getText().toString().trim());
                    jsonObject_state_data.put("no_of_dialysis", individual_data);

                }

                String final_string = jsonObject_state_data.toString();
                Log.d("dataInt", "final stat " + final_string);
                // The string is written only if every put succeeded. Any exception before this
                // point, or from this lookup, is swallowed below and the item keeps its previous
                // stats string.
                statesPoJos.get(getAdapterPosition()).setStats_data(final_string);
            } catch (Exception e) {

            }

        }
    }


    /**
     * Host callbacks for a row; every method receives the row's adapter position, which indexes
     * the list the adapter was given.
     */
    public interface OnDataSaveImpl {

        /**
         * Fired by a tap on drug_spinner.
         */
        void OnMedicineSelection(int positon);

        /**
         * Fired by a tap on supplier_name.
         */
        void OnMelveroSelection(int positon);

        /**
         * Fired by draft and by save once the item's fields, flags and stats string are updated;
         * the item's is_draft value tells the two apart.
         */
        void OnDataSave(int position);

        /**
         * Fired by add_more_patient, which is shown only in monthly mode.
         */
        void OnAddMorePatient(int position);
    }

}
