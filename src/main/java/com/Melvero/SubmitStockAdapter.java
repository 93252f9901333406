/*
 * Shows one editable row per StockTallyPojo in a RecyclerView and writes each edit straight back
 * into those objects. onBindViewHolder copies every quantity and value into the row's fields,
 * showing the -10000 marker as an empty field. The Cuztomise holder attaches watchers that parse a
 * typed quantity, multiply it by the row's price, store the result as a two-decimal BigDecimal and
 * display it. After a secondary, closing or transit change, the holder totals that value over the
 * whole list and reports it through onValueUpdate. A spinner backed by one shared ArrayAdapter
 * sets the product type, and any type other than Regular shows the surplus fields.
 */
package com.Melvero;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.R;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubmitStockAdapter extends RecyclerView.Adapter<SubmitStockAdapter.Cuztomise> {

    /**
     * The list passed in by the caller, kept by reference; the watchers below change its elements
     * in place, so the caller sees every edit without any callback.
     */
    ArrayList<StockTallyPojo> stockTallyPojos;
    Activity activity;
    /**
     * Receives the recomputed secondary, closing and transit totals as plain strings.
     */
    onValueUpdate onValueUpdate;
    /**
     * Together with is_melvero_assigned_to_me, read only in the Cuztomise constructor to decide
     * whether a new holder's inputs are enabled.
     */
    int status;
    boolean is_melvero_assigned_to_me;
    /**
     * Spinner labels, with positions 0 to 2 in this order; the literal "Regular" is also compared
     * in onBindViewHolder and onItemSelected, so renaming it means changing those checks too.
     */
    List<String> spn_type_arr;
    /**
     * One adapter shared by every row's spinner, built once here so that binding a row allocates
     * nothing.
     */
    ArrayAdapter<String> dataAdapter;
    public SubmitStockAdapter( Activity activity,ArrayList<StockTallyPojo> stockTallyPojos, int status,onValueUpdate onValueUpdate,boolean is_melvero_assigned_to_me) {
        this.stockTallyPojos = stockTallyPojos;
        this.status = status;
        this.is_melvero_assigned_to_me = is_melvero_assigned_to_me;
        this.onValueUpdate = onValueUpdate;
        // Arrays.asList gives a fixed-size list, so labels cannot be added to or removed from
        // spn_type_arr later.
        spn_type_arr = Arrays.asList("Regular", "Slow Moving", "Not Moving");
        this.activity = activity;

        dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, spn_type_arr);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


    }

    /**
     * Swaps in a new list and rebinds every row; it does not call the sum methods, so the totals
     * reported to onValueUpdate change only on the next edit.
     */
    public void updateList(ArrayList<StockTallyPojo> stockTallyPojos)
    {
        this.stockTallyPojos = stockTallyPojos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return stockTallyPojos==null?0:stockTallyPojos.size();
    }

    @NonNull
    @Override
    public Cuztomise onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root layout params from the XML, which is why
        // full-width, wrap-height params are set explicitly on the next line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.submit_stock_row_layout,null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        return new Cuztomise(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Cuztomise holder, int position)
    {
        // Calling setText on the EditTexts in this method also runs the TextWatchers attached in
        // the Cuztomise constructor, because setText notifies a TextView's watchers.
        holder.drug_name.setText(stockTallyPojos.get(position).getpName());
        // The price is a double shown through string concatenation, so 12.5 shows as "12.5" with
        // no fixed decimals.
        holder.price.setText("" + stockTallyPojos.get(position).getpPrice());

        // -10000 marks a quantity the user has not entered; it is shown as an empty field rather
        // than as a number.
        if(stockTallyPojos.get(position).getPurchase_qty()!=-10000){
            holder.purchase_qty.setText("" + stockTallyPojos.get(position).getPurchase_qty());
        }
        else{
            holder.purchase_qty.setText("");
        }

        // The BigDecimal is compared through doubleValue, so a -10000 marker of any scale counts
        // as empty here.
        if(stockTallyPojos.get(position).getBigDecimal_purchasevalue().doubleValue()!=-10000){
            holder.purchase_value.setText("" + stockTallyPojos.get(position).getBigDecimal_purchasevalue());
        }
        else{
            holder.purchase_value.setText("");
        }

        if(stockTallyPojos.get(position).getSec_qty() != -10000) {
            holder.sec_qty.setText("" + stockTallyPojos.get(position).getSec_qty());
        }
        else {
            holder.sec_qty.setText("");
        }

        if(stockTallyPojos.get(position).getClosing_qty() != -10000) {
            holder.closing_qty.setText("" + stockTallyPojos.get(position).getClosing_qty());
        }
        else
        {
            holder.closing_qty.setText("");
        }

        // The test reads the double secondary value while the text shows the BigDecimal one; the
        // secondary watcher sets both together, to -10000.0 and -10000 when cleared.
        if(stockTallyPojos.get(position).getSec_value() != -10000) {
            holder.sec_value.setText("" + stockTallyPojos.get(position).getBigDecimal_secvalue());
        }
        else {
            holder.sec_value.setText("");
        }

        // Same split as the secondary value: the double closing value decides and the BigDecimal
        // closing value is shown, both written by the closing watcher.
        if(stockTallyPojos.get(position).getClosing_value() != -10000)
            holder.closing_value.setText("" + stockTallyPojos.get(position).getBigDecimal_closevalue());
        else{
            holder.closing_value.setText("");
        }

        // setSelection uses the position of the stored type in the shared adapter; the spinner
        // then calls onItemSelected, which writes the selected label back to the row.
        holder.spn_type.setAdapter(dataAdapter);
        holder.spn_type.setSelection(dataAdapter.getPosition(stockTallyPojos.get(position).getProduct_type()));

        // getProduct_type() is dereferenced here, so it must be non-null. Any type other than
        // Regular, ignoring case, shows the surplus fields, matching onItemSelected so a recycled
        // row reflects its own data straight away.
        if(!stockTallyPojos.get(position).getProduct_type().equalsIgnoreCase("Regular"))
        {
            holder.surplus_qty.setVisibility(View.VISIBLE);
            holder.surplus_qty_edt.setVisibility(View.VISIBLE);
            holder.surplus_value.setVisibility(View.VISIBLE);
            holder.surplus_value_edt.setVisibility(View.VISIBLE);
            holder.plan_of_action.setVisibility(View.VISIBLE);
        }
        else{
            holder.surplus_qty.setVisibility(View.GONE);
            holder.surplus_qty_edt.setVisibility(View.GONE);
            holder.surplus_value.setVisibility(View.GONE);
            holder.surplus_value_edt.setVisibility(View.GONE);
            holder.plan_of_action.setVisibility(View.GONE);
        }

        // Surplus data is bound even when the fields are hidden, so switching a row back to a
        // non-Regular type shows its earlier numbers again.
        if (stockTallyPojos.get(position).getSurplus_qty()!=-10000)
            holder.surplus_qty.setText(""+stockTallyPojos.get(position).getSurplus_qty());
        else
            holder.surplus_qty.setText("");

        if (stockTallyPojos.get(position).getBigDecimal_surplusvalue().doubleValue()!=-10000)
            holder.surplus_value.setText(""+stockTallyPojos.get(position).getBigDecimal_surplusvalue());
        else
            holder.surplus_value.setText("");

        // The plan of action is shown as stored, whether or not its field is visible.
        holder.plan_of_action.setText(""+stockTallyPojos.get(position).getPlan_of_action());

        if(stockTallyPojos.get(position).getNear_expery_qty()!=-10000)
            holder.expiry_qty.setText("" + stockTallyPojos.get(position).getNear_expery_qty());
        else
        {
            holder.expiry_qty.setText("");
        }

        if (stockTallyPojos.get(position).getTransit_qty()!=-10000)
            holder.transit_qty.setText("" + stockTallyPojos.get(position).getTransit_qty());
        else
        {
            holder.transit_qty.setText("");
        }



        // Near-expiry and transit values follow the same marker rule as the other BigDecimal
        // values.
        if(stockTallyPojos.get(position).getBigDecimal_nearexpvalue().doubleValue()!=-10000)
            holder.expiry_value.setText("" + stockTallyPojos.get(position).getBigDecimal_nearexpvalue());
        else
            holder.expiry_value.setText("");

        if(stockTallyPojos.get(position).getBigDecimal_transit_value().doubleValue()!=-10000.0)
            holder.transit_value.setText(""+stockTallyPojos.get(position).getBigDecimal_transit_value());
        else
            holder.transit_value.setText("");

        // The remark is always bound, with no marker check, unlike the numeric fields.
        holder.expiry_remark.setText("" + stockTallyPojos.get(position).getNear_exp_remark());

        // The test is written the other way round from the other fields but has the same effect:
        // -10000 shows an empty field.
        if(stockTallyPojos.get(position).getOpening_qty()==-10000)
            holder.opening_qty.setText("");
        else
            holder.opening_qty.setText(""+stockTallyPojos.get(position).getOpening_qty());

        if(stockTallyPojos.get(position).getBigDecimal_openingvalue().doubleValue()!=-10000.0)
            holder.opening_value.setText(""+stockTallyPojos.get(position).getBigDecimal_openingvalue());
        else
            holder.opening_value.setText("");



    }

    /**
     * Finds the row's views once, fixes their enabled state and attaches listeners. Each listener
     * looks up its row through getAdapterPosition when it fires, so a recycled holder edits
     * whichever row it shows at that moment.
     */
    public class Cuztomise extends RecyclerView.ViewHolder {

        TextView drug_name,price;
        EditText sec_qty,sec_value,closing_qty,closing_value,plan_of_action;
        Spinner spn_type;
        EditText surplus_qty,surplus_value,expiry_qty,expiry_value,expiry_remark,transit_qty,
                transit_value,opening_qty,opening_value,purchase_qty,purchase_value;
        TextInputLayout surplus_qty_edt,surplus_value_edt;


        public Cuztomise(@NonNull View itemView) {
            super(itemView);

            drug_name = itemView.findViewById(R.id.drug_name);
            price = itemView.findViewById(R.id.price);
            sec_qty = itemView.findViewById(R.id.sec_qty);
            sec_value = itemView.findViewById(R.id.sec_value);
            closing_qty = itemView.findViewById(R.id.closing_qty);
            closing_value = itemView.findViewById(R.id.closing_value);
            spn_type = itemView.findViewById(R.id.spn_type);
            plan_of_action = itemView.findViewById(R.id.plan_of_action);
            surplus_qty = itemView.findViewById(R.id.surplus_qty);
            surplus_value = itemView.findViewById(R.id.surplus_value);
            expiry_qty = itemView.findViewById(R.id.expiry_qty);
            expiry_value = itemView.findViewById(R.id.expiry_value);
            expiry_remark = itemView.findViewById(R.id.expiry_remark);
            surplus_qty_edt = itemView.findViewById(R.id.surplus_qty_edt);
            surplus_value_edt = itemView.findViewById(R.id.surplus_value_edt);
            transit_qty = itemView.findViewById(R.id.transit_qty);
            transit_value = itemView.findViewById(R.id.transit_value);
            opening_qty = itemView.findViewById(R.id.opening_qty);
            opening_value = itemView.findViewById(R.id.opening_value);
            purchase_qty = itemView.findViewById(R.id.purchase_qty);
            purchase_value = itemView.findViewById(R.id.purchase_value);
            // Multi-line input with horizontal scrolling off makes the text wrap, showing at most
            // 5 lines at a time.
            plan_of_action.setInputType( InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            plan_of_action.setHorizontallyScrolling(false);
            plan_of_action.setMaxLines(5);
            expiry_remark.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            expiry_remark.setHorizontallyScrolling(false);
            expiry_remark.setMaxLines(5);

            // Rows are editable only when status is 0 and the melvero is assigned to this user;
            // otherwise every input is disabled. This is read once per holder, so a later change
            // to either field does not reach holders already created.
            if(status!=0|| !is_melvero_assigned_to_me)
            {
                sec_qty.setEnabled(false);
                sec_value.setEnabled(false);
                closing_qty.setEnabled(false);
                closing_value.setEnabled(false);
                surplus_value.setEnabled(false);
                expiry_value.setEnabled(false);
                surplus_qty.setEnabled(false);
                expiry_qty.setEnabled(false);
                expiry_remark.setEnabled(false);
                plan_of_action.setEnabled(false);
                spn_type.setEnabled(false);
                spn_type.setClickable(false);
                opening_qty.setEnabled(false);
                opening_value.setEnabled(false);
                purchase_qty.setEnabled(false);
                purchase_value.setEnabled(false);




            }



            // Value fields are always computed from quantity times price, so they stay read-only
            // even when the row is editable.
            sec_value.setEnabled(false);
            closing_value.setEnabled(false);
            expiry_value.setEnabled(false);
            transit_value.setEnabled(false);
            surplus_value.setEnabled(false);

            // Keeps the purchase quantity and its derived purchase value in step; purchase has no
            // running total.
            purchase_qty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // An empty field or a lone "-" (the first character of a negative number being
                    // typed) stores the -10000 marker and returns before Integer.parseInt sees the
                    // text.
                    if(purchase_qty.getText().toString().isEmpty() || purchase_qty.getText().toString().equalsIgnoreCase("-"))

                    {
                        stockTallyPojos.get(getAdapterPosition()).setPurchase_qty(-10000);
                        stockTallyPojos.get(getAdapterPosition()).setBigDecimal_purchasevalue(new BigDecimal(-10000));
                        purchase_value.setText("");
                        return;
                    }
                    // Worked example: text "3" with a price of 12.5 gives 37.5, which is stored as
                    // the BigDecimal 37.50.
                    stockTallyPojos.get(getAdapterPosition()).setPurchase_qty(Integer.parseInt(purchase_qty.getText().toString()));
                    double purchaseTotal = Integer.parseInt(purchase_qty.getText().toString()) * stockTallyPojos.get(getAdapterPosition()).getpPrice();

                    // new BigDecimal(double) keeps the exact binary value, and setScale then
                    // rounds it half-even to 2 places; for example, 3 times 0.1 is
                    // 0.30000000000000004 and becomes 0.30.
                    BigDecimal Bigpurchase = new BigDecimal(purchaseTotal)
                            .setScale(2, BigDecimal.ROUND_HALF_EVEN);

                    stockTallyPojos.get(getAdapterPosition()).setBigDecimal_purchasevalue(Bigpurchase);
                    // purchase_value has no watcher of its own, so writing it here does not start
                    // another update.
                    purchase_value.setText(""+stockTallyPojos.get(getAdapterPosition()).getBigDecimal_purchasevalue());



                }
            });
            // Same steps as the purchase watcher, applied to the opening quantity and value; no
            // total is reported.
            opening_qty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if(opening_qty.getText().toString().isEmpty() || opening_qty.getText().toString().equalsIgnoreCase("-"))

                    {
                        stockTallyPojos.get(getAdapterPosition()).setOpening_qty(-10000);
                        stockTallyPojos.get(getAdapterPosition()).setBigDecimal_openingvalue(new BigDecimal(-10000));
                        opening_value.setText("");
                        return;
                    }
                    stockTallyPojos.get(getAdapterPosition()).setOpening_qty(Integer.parseInt(opening_qty.getText().toString()));
                    double openingTotal = Integer.parseInt(opening_qty.getText().toString()) * stockTallyPojos.get(getAdapterPosition()).getpPrice();

                    BigDecimal BigOpening = new BigDecimal(openingTotal)
                            .setScale(2, BigDecimal.ROUND_HALF_EVEN);

                    stockTallyPojos.get(getAdapterPosition()).setBigDecimal_openingvalue(BigOpening);
                    opening_value.setText(""+stockTallyPojos.get(getAdapterPosition()).getBigDecimal_openingvalue());



                }
            });
            // Same steps as the purchase watcher, but every path ends by re-totalling transit
            // values across the list.
            transit_qty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if(transit_qty.getText().toString().isEmpty() || transit_qty.getText().toString().equalsIgnoreCase("-"))

                    {
                        stockTallyPojos.get(getAdapterPosition()).setTransit_qty(-10000);
                        stockTallyPojos.get(getAdapterPosition()).setBigDecimal_transit_value(new BigDecimal(-10000));
                        transit_value.setText("");
                        // Summing after storing the marker makes the cleared row drop out of the
                        // reported transit total.
                        sumTransitValue();
                        return;
                    }
                    stockTallyPojos.get(getAdapterPosition()).setTransit_qty(Integer.parseInt(transit_qty.getText().toString()));
                    double transitTotal = Integer.parseInt(transit_qty.getText().toString()) * stockTallyPojos.get(getAdapterPosition()).getpPrice();

                    BigDecimal BigTransit = new BigDecimal(transitTotal)
                            .setScale(2, BigDecimal.ROUND_HALF_EVEN);

                    stockTallyPojos.get(getAdapterPosition()).setBigDecimal_transit_value(BigTransit);
                    transit_value.setText(""+stockTallyPojos.get(getAdapterPosition()).getBigDecimal_transit_value());
                    sumTransitValue();



                }
            });
            sec_qty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Uses equals rather than equalsIgnoreCase, which makes no difference for a
                    // lone "-".
                    if(sec_qty.getText().toString().isEmpty() ||sec_qty.getText().toString().equals("-"))
                    {
                        stockTallyPojos.get(getAdapterPosition()).setSec_qty(-10000);
                        // The double secondary value also gets the marker, because
                        // onBindViewHolder tests that field.
                        stockTallyPojos.get(getAdapterPosition()).setSec_value(-10000.0);
                        stockTallyPojos.get(getAdapterPosition()).setBigDecimal_secvalue(new BigDecimal(-10000));
                        sec_value.setText("");
                        sumSecondaryValue();
                        return;
                    }
                    stockTallyPojos.get(getAdapterPosition()).setSec_qty(Integer.parseInt(sec_qty.getText().toString()));
                    double secTotal = Integer.parseInt(sec_qty.getText().toString()) * stockTallyPojos.get(getAdapterPosition()).getpPrice();

                    BigDecimal BigSec = new BigDecimal(secTotal)
                            .setScale(2, BigDecimal.ROUND_HALF_EVEN);


                    // The double is rounded half-up through round while the BigDecimal is rounded
                    // half-even, so they can differ at an exact half: quantity 1 at price 0.125
                    // stores 0.13 as the double and 0.12 as the BigDecimal.
                    stockTallyPojos.get(getAdapterPosition()).setSec_value(round(secTotal,2));
                    stockTallyPojos.get(getAdapterPosition()).setBigDecimal_secvalue(BigSec);
                    sec_value.setText(""+stockTallyPojos.get(getAdapterPosition()).getBigDecimal_secvalue());
                    sumSecondaryValue();



                }
            });
            closing_qty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(closing_qty.getText().toString().isEmpty() || closing_qty.getText().toString().equalsIgnoreCase("-"))
                    {
                        stockTallyPojos.get(getAdapterPosition()).setClosing_qty(-10000);
                        stockTallyPojos.get(getAdapterPosition()).setClosing_value(-10000.0);
                        stockTallyPojos.get(getAdapterPosition()).setBigDecimal_closevalue(new BigDecimal(-10000));
                        closing_value.setText("" );
                        sumClosingValue();
                        return;
                    }
                    stockTallyPojos.get(getAdapterPosition()).setClosing_qty(Integer.parseInt(closing_qty.getText().toString()));
                    double closeTotal = Integer.parseInt(closing_qty.getText().toString()) * stockTallyPojos.get(getAdapterPosition()).getpPrice();


                    BigDecimal BigClose = new BigDecimal(closeTotal)
                            .setScale(2, BigDecimal.ROUND_HALF_EVEN);
                    // Unlike the secondary watcher, the double closing value keeps the unrounded
                    // product; only the BigDecimal is rounded to 2 places.
                    stockTallyPojos.get(getAdapterPosition()).setClosing_value(closeTotal);
                    stockTallyPojos.get(getAdapterPosition()).setBigDecimal_closevalue(BigClose);
                    Log.d("closBig","big value "+BigClose);
                    closing_value.setText(""+stockTallyPojos.get(getAdapterPosition()).getBigDecimal_closevalue());
                    sumClosingValue();



                }
            });

            // Fires when a label is picked and also after onBindViewHolder sets the adapter and
            // selection.
            spn_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override

                public void onItemSelected(AdapterView<?> parent, View view,

                                           int position, long id) {

                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is
                    // not tied to a row, and indexing the list with it would throw.
                    if(getAdapterPosition()==-1)
                    {
                        Log.d("errorArea","adpterpos -1");
                        return;
                    }
                   String selected_item = parent
                            .getItemAtPosition(position).toString();
                    // Toggles the same five views as onBindViewHolder, so the surplus fields
                    // appear as soon as the type changes.
                    if(selected_item.equalsIgnoreCase("Regular"))
                    {
                        surplus_qty.setVisibility(View.GONE);
                        surplus_qty_edt.setVisibility(View.GONE);
                        surplus_value.setVisibility(View.GONE);
                        surplus_value_edt.setVisibility(View.GONE);
                        plan_of_action.setVisibility(View.GONE);
                    }
                    else
                    {
                        surplus_qty.setVisibility(View.VISIBLE);
                        surplus_qty_edt.setVisibility(View.VISIBLE);
                        surplus_value.setVisibility(View.VISIBLE);
                        surplus_value_edt.setVisibility(View.VISIBLE);
                        plan_of_action.setVisibility(View.VISIBLE);
                    }
                    // Stores the label text itself, so the type saved on the row is always one of
                    // the three spinner strings.
                    stockTallyPojos.get(getAdapterPosition()).setProduct_type(selected_item);

                }

                @Override

                public void onNothingSelected(AdapterView<?> arg0) {

                }

            });

            // Same steps as the purchase watcher, applied to the surplus quantity and value; no
            // total is reported.
            surplus_qty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if(surplus_qty.getText().toString().isEmpty()||surplus_qty.getText().toString().equalsIgnoreCase("-"))
                    {
                        stockTallyPojos.get(getAdapterPosition()).setSurplus_qty(-10000);
                        stockTallyPojos.get(getAdapterPosition()).setBigDecimal_surplusvalue(new BigDecimal(-10000));
                        surplus_value.setText("");
                        return;
                    }
                    stockTallyPojos.get(getAdapterPosition()).setSurplus_qty(Integer.parseInt(surplus_qty.getText().toString()));
                    double surplusTotal = Integer.parseInt(surplus_qty.getText().toString()) * stockTallyPojos.get(getAdapterPosition()).getpPrice();

                    BigDecimal BigSurplus = new BigDecimal(surplusTotal)
                            .setScale(2, BigDecimal.ROUND_HALF_EVEN);
                    stockTallyPojos.get(getAdapterPosition()).setBigDecimal_surplusvalue(BigSurplus);
                    Log.d("surBig","big value "+BigSurplus);
                    surplus_value.setText(""+stockTallyPojos.get(getAdapterPosition()).getBigDecimal_surplusvalue());


                }
            });

            // Same steps as the purchase watcher, applied to the near-expiry quantity and value;
            // no total is reported.
            expiry_qty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    if(expiry_qty.getText().toString().isEmpty() || expiry_qty.getText().toString().equalsIgnoreCase("-"))
                    {
                        stockTallyPojos.get(getAdapterPosition()).setNear_expery_qty(-10000);
                        stockTallyPojos.get(getAdapterPosition()).setBigDecimal_nearexpvalue(new BigDecimal(-10000));
                        expiry_value.setText("");
                        return;
                    }
                    stockTallyPojos.get(getAdapterPosition()).setNear_expery_qty(Integer.parseInt(expiry_qty.getText().toString()));
                    double near_expeyeryTotal = Integer.parseInt(expiry_qty.getText().toString()) * stockTallyPojos.get(getAdapterPosition()).getpPrice();

                    BigDecimal Bignearexp = new BigDecimal(near_expeyeryTotal)
                            .setScale(2, BigDecimal.ROUND_HALF_EVEN);
                    stockTallyPojos.get(getAdapterPosition()).setBigDecimal_nearexpvalue(Bignearexp);
                    Log.d("expBig","big value "+Bignearexp);
                    expiry_value.setText(""+stockTallyPojos.get(getAdapterPosition()).getBigDecimal_nearexpvalue());



                }
            });
            // Text is trimmed before it is stored, so whitespace-only input is saved as an empty
            // string.
            plan_of_action.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(plan_of_action.getText().toString().trim().isEmpty())
                    {
                        stockTallyPojos.get(getAdapterPosition()).setPlan_of_action("");

                        return;
                    }
                    stockTallyPojos.get(getAdapterPosition()).setPlan_of_action(plan_of_action.getText().toString().trim());

                }
            });
            // Same trimming rule as the plan of action, applied to the near-expiry remark.
            expiry_remark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                  if(expiry_remark.getText().toString().trim().isEmpty())
                  {
                      stockTallyPojos.get(getAdapterPosition()).setNear_exp_remark("");
                      return;
                  }
                  stockTallyPojos.get(getAdapterPosition()).setNear_exp_remark(expiry_remark.getText().toString().trim());
                }
            });


            // On focus, a lone "0" is cleared so that typing replaces it; clearing runs the
            // purchase watcher, which stores the -10000 marker until a number is typed.
            purchase_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus)
                    {
                       if(purchase_qty.getText().toString().trim().equalsIgnoreCase("0"))
                       {
                           purchase_qty.setText("");
                       }
                    }
                }
            });
            opening_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus)
                    {
                        if(opening_qty.getText().toString().trim().equalsIgnoreCase("0"))
                        {
                            opening_qty.setText("");
                        }
                    }
                }
            });
            // For secondary, closing and transit, clearing a "0" on focus also re-reports that
            // total without this row.
            sec_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus)
                    {
                        if(sec_qty.getText().toString().trim().equalsIgnoreCase("0"))
                        {
                            sec_qty.setText("");
                        }
                    }
                }
            });
            closing_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus)
                    {
                        if(closing_qty.getText().toString().trim().equalsIgnoreCase("0"))
                        {
                            closing_qty.setText("");
                        }
                    }
                }
            });
            transit_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus)
                    {
                        if(transit_qty.getText().toString().trim().equalsIgnoreCase("0"))
                        {
                            transit_qty.setText("");
                        }
                    }
                }
            });
            expiry_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus)
                    {
                        if(expiry_qty.getText().toString().trim().equalsIgnoreCase("0"))
                        {
                            expiry_qty.setText("");
                        }
                    }
                }
            });
            surplus_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus)
                    {
                        if(surplus_qty.getText().toString().trim().equalsIgnoreCase("0"))
                        {
                            surplus_qty.setText("");
                        }
                    }
                }
            });


        }
        //Sum the closing value
        private void sumClosingValue()
        {
            // Totals come from the objects in the list rather than from views, so rows scrolled
            // off screen are counted too; with no rows counted, the result is "0" rather than
            // "0.00".
            BigDecimal Total = new BigDecimal(0);

            for (int j=0;j<stockTallyPojos.size();j++)
            {
                Log.d("SumValue","closevalue "+stockTallyPojos.get(j).getBigDecimal_closevalue());
                // A row is skipped only when the value's text is exactly "-10000", which is what
                // new BigDecimal(-10000) prints.
                if(!stockTallyPojos.get(j).getBigDecimal_closevalue().toString().equalsIgnoreCase("-10000")) {
                    Total = Total.add(stockTallyPojos.get(j).
                            getBigDecimal_closevalue());
                    // Rescaling after each add keeps two decimals; for example, 37.50 plus 12.25
                    // gives 49.75.
                    Total = Total.setScale(2, BigDecimal.ROUND_HALF_EVEN);
                }
            }
            Log.d("SumValue","Closing Total "+Total);
            // Reported as the BigDecimal's toString, for example "49.75".
            onValueUpdate.onClosingValeUpdate(Total.toString());
        }

        /**
         * Same loop as sumClosingValue, over the transit values, reported through
         * onTransitValeUpdate.
         */
        private void sumTransitValue()

        {//Sum the Transit value
            BigDecimal Total = new BigDecimal(0);

            for (int j=0;j<stockTallyPojos.size();j++)
            {
                Log.d("SumValue","transitSum "+stockTallyPojos.get(j).getBigDecimal_transit_value());
                if(!stockTallyPojos.get(j).getBigDecimal_transit_value().toString().equalsIgnoreCase("-10000")) {
                    Total = Total.add(stockTallyPojos.get(j).
                            getBigDecimal_transit_value());
                    Total = Total.setScale(2, BigDecimal.ROUND_HALF_EVEN);
                }
            }
            Log.d("SumValue","Closing Total "+Total);
            onValueUpdate.onTransitValeUpdate(Total.toString());
        }

        //Sum the secondary value
        private void sumSecondaryValue()
        {
            // Same loop as sumClosingValue, over the BigDecimal secondary values; the double
            // secondary values are not read.
            BigDecimal Total = new BigDecimal(0);

            for (int j=0;j<stockTallyPojos.size();j++)
            {
                Log.d("SumValue","secvalue "+stockTallyPojos.get(j).getBigDecimal_secvalue());
                if(!stockTallyPojos.get(j).getBigDecimal_secvalue().toString().equalsIgnoreCase("-10000")) {
                    Total = Total.add(stockTallyPojos.get(j).
                            getBigDecimal_secvalue());
                    Total = Total.setScale(2, BigDecimal.ROUND_HALF_EVEN);
                }
            }
            Log.d("SumValue","Secondary Total "+Total);
            onValueUpdate.onSecondaryValeUpdate(Total.toString());
        }
    }



    /**
     * Rounds half-up to the given number of places and returns the result as a double, so 0.30
     * comes back as 0.3.
     */
    public static double round(double value, int places) {
        // A negative number of places is rejected before any rounding takes place.
        if (places < 0) throw new IllegalArgumentException();

        // Built from the exact binary value of the double, so round(2.675, 2) gives 2.67, because
        // that double is slightly below 2.675.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Called by the holder's watchers on each secondary, closing or transit edit, with the
     * list-wide total as a string.
     */
    public interface onValueUpdate
    {
        void onSecondaryValeUpdate(String secondarySum);
        void onClosingValeUpdate(String closingSum);
        void onTransitValeUpdate(String transitSum);
    }

}
