/*
 * Turns a list of StockTallyPojo rows into list items and, on a tap, starts SubmitStockTally with
 * that row's fields as extras. The constructor supplies the list, the host Activity and the isDash
 * flag. setParams supplies month and year, which are read only when a row is tapped, so it must
 * run before the first tap or those extras are null. updateList swaps the whole list. Each view
 * holder reads the adapter's current list when tapped, so a tap after an update uses the new data.
 */
package com.Melvero;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.R;

import java.util.ArrayList;

/**
 * Binds stock tally rows for one employee and period, and opens SubmitStockTally for the tapped
 * melvero.
 */
public class StockTallyAdapter extends RecyclerView.Adapter<StockTallyAdapter.Cuztome> {

    /**
     * This is the caller's list reference; it may be null, which getItemCount reports as zero
     * rows.
     */
    ArrayList<StockTallyPojo> stockTallyPojos;
    /**
     * This must be an Activity and not a plain Context, because the click handler calls
     * startActivityForResult on it and the bind step reads string resources from it.
     */
    Activity context;

    /**
     * Not used for display; it is passed through unchanged as the "isDash" extra to
     * SubmitStockTally.
     */
    boolean isDash;
    String month, year, emp_id;

    public void setParams(String month, String year, String emp_id) {
        this.month = month;
        this.year = year;
        this.emp_id = emp_id;
    }

    public StockTallyAdapter(ArrayList<StockTallyPojo> stockTallyPojos, Activity context, boolean isDash) {
        this.stockTallyPojos = stockTallyPojos;
        this.context = context;
        this.isDash = isDash;
    }

    @Override
    public Cuztome onCreateViewHolder( ViewGroup viewGroup, int i) {
        // The row is inflated with no parent, so the layout params of its root in the XML are
        // dropped. The next line sets full width and content height in their place.
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stock_main_row_layout, null);
        rootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new Cuztome(rootView);
    }

    @Override
    public void onBindViewHolder(Cuztome cuztome, int i) {

        cuztome.melvero_name.setText(stockTallyPojos.get(i).getFirm_name());
        // total_value is already a String, so it is shown exactly as the server formatted it,
        // after the Rs resource prefix.
        cuztome.sec_total.setText(context.getResources().getString(R.string.Rs) + stockTallyPojos.get(i).getTotal_value());
        // The empty-string prefix turns the int into text; TextView.setText(int) would instead
        // treat the number as a string resource id.
        cuztome.sec_qty.setText("" + stockTallyPojos.get(i).getTotal_qty());

        Log.d("closingValueQ", "" + stockTallyPojos.get(i).getClosing_value_t());
        Log.d("closingValueQ", "" + stockTallyPojos.get(i).getClosing_qty_t());
        cuztome.closing_value.setText(context.getResources().getString(R.string.Rs) + stockTallyPojos.get(i).getClosing_value_t());
        cuztome.closing_qty.setText("" + stockTallyPojos.get(i).getClosing_qty_t());

        // Status 0 shows only submitted_status, 1 gives "status-name", and 2 gives
        // "status(Submitted by-name)". Any other status sets no text, so a reused holder keeps
        // whatever the previous row showed.
        if(stockTallyPojos.get(i).getStatus() == 0) {
            cuztome.submitted_by.setText("" + stockTallyPojos.get(i).getSubmitted_status());
        } else if(stockTallyPojos.get(i).getStatus() == 1) {
            cuztome.submitted_by.setText(stockTallyPojos.get(i).getSubmitted_status() + "-" + stockTallyPojos.get(i).getSubmitted_by());
        } else if (stockTallyPojos.get(i).getStatus() == 2) {
            cuztome.submitted_by.setText(stockTallyPojos.get(i).getSubmitted_status() + "(Submitted by-" + stockTallyPojos.get(i).getSubmitted_by() + ")");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        return stockTallyPojos == null ? 0 : stockTallyPojos.size();
    }

    public void updateList(ArrayList<StockTallyPojo> stockTallyPojos) {
        this.stockTallyPojos = stockTallyPojos;
        // The new list replaces the old reference, and every visible row is rebound because no
        // finer change is reported.
        notifyDataSetChanged();
    }

    public class Cuztome extends RecyclerView.ViewHolder {

        TextView melvero_name, sec_total, sec_qty, submitted_by, closing_value, closing_qty;

        public Cuztome( View v) {
            super(v);
            // Makes the whole row a tap target for the listener set below.
            v.setClickable(true);

            melvero_name = (TextView) v.findViewById(R.id.melvero_name);
            sec_qty = (TextView) v.findViewById(R.id.sec_qty);
            sec_total = (TextView) v.findViewById(R.id.sec_total);
            closing_qty = (TextView) v.findViewById(R.id.closing_qty);
            closing_value = (TextView) v.findViewById(R.id.closing_value);
            submitted_by = (TextView) v.findViewById(R.id.submitted_by);

            // The position is read at tap time rather than bind time, so it follows moves. If the
            // row is being removed, getAdapterPosition returns -1 and get throws; the catch then
            // only prints the trace, and no screen opens.
            v.setOnClickListener(v1 -> {
                try {
                    Intent intent  = new Intent(context, SubmitStockTally.class);
                    intent.putExtra("month", month);
                    intent.putExtra("year", year);
                    intent.putExtra("isDash", isDash);
                    intent.putExtra("melvero_id", stockTallyPojos.get(getAdapterPosition()).getId());
                    intent.putExtra("melvero_name", stockTallyPojos.get(getAdapterPosition()).getFirm_name());
                    intent.putExtra("submitted_status", stockTallyPojos.get(getAdapterPosition()).getSubmitted_status());
                    intent.putExtra("status", stockTallyPojos.get(getAdapterPosition()).getStatus());
                    intent.putExtra("submitted_by_id", stockTallyPojos.get(getAdapterPosition()).getSubmitted_by_id());
                    intent.putExtra("reject_reason", stockTallyPojos.get(getAdapterPosition()).getReject_reason());
                    Log.d("reject_reason", "reject_reason " + stockTallyPojos.get(getAdapterPosition()).getReject_reason());
                    // Always true from this list, whatever the row's stk_assigned_to holds.
                    intent.putExtra("is_melvero_assigned_to_me", true);

                    // Request code 101 routes the result back to the host Activity's
                    // onActivityResult.
                    context.startActivityForResult(intent, 101);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }


}
