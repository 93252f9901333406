/*
 * Shows, for one melvero and one date, each stored stock entry's drugs with their opening, closing
 * and remaining stock. Matching stock_detail rows are read through one cursor. Each row's stock
 * text is cut at ",,," (or "-" as fallback), and its first part is parsed as a JSON array whose
 * drug_id values are looked up in the drug table for names. Every drug found yields a four-column
 * row in a vertical container, and each stock row ends with a hidden created-date label and a
 * divider. The toolbar title is set before querying; the container is attached and the database
 * closed only after the last row.
 */
package com.zalnevan;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same screen as the per-date stock tally, but each drug row shows opening, closing and remaining
 * stock. It needs a non-null arguments bundle holding "date", "melvero id" and "melvero name".
 */
public class View_stock_new_by_date extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        final SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // The incoming dd-MM-yyyy date is parsed and formatted again as dd MMM ,yyyy with an
        // English short month name for the toolbar title.
        SimpleDateFormat oldformat = new SimpleDateFormat("dd MMM ,yyyy", Locale.ENGLISH);
        try {
            String reportCapped = oldformat.format(format.parse(bundle.getString("date")));
            // This needs the hosting activity to have a toolbar with a txtdate view; otherwise the
            // method throws before any stock is read.
            Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            TextView txtDate = (TextView) toolbar.findViewById(R.id.txtdate);
            txtDate.setText("Stock Tally for " + reportCapped);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        View rootView = inflater.inflate(R.layout.order_detail, container, false);
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.main_layout);
        TextView txtHeader = (TextView) rootView.findViewById(R.id.Header);
        txtHeader.setText(bundle.getString("melvero name"));
        DataBaseHelper dbHelper = new DataBaseHelper(getActivity());
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Both arguments are bound as text, so date_created must hold the same string as the date
        // argument for a row to appear.
        Cursor curStck = database.rawQuery("Select * from stock_detail WHERE stck_id=? AND date_created=?",
                new String[]{String.valueOf(bundle.getString("melvero id")), String.valueOf(bundle.getString("date"))});
        final LinearLayout lnPrdt = new LinearLayout(getActivity());
        lnPrdt.setOrientation(LinearLayout.VERTICAL);
        Button btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
        Button btnOk = (Button) rootView.findViewById(R.id.btnOk);
        // Hiding both buttons keeps this screen display-only.
        btnCancel.setVisibility(View.GONE);
        btnOk.setVisibility(View.GONE);

        TextView textView = null;
        if (curStck.moveToFirst()) {
            do {

                String strStock = curStck.getString(curStck.getColumnIndex("stock_detail"));
                // Writes each raw stock text to the debug log under the tag "ooo" before it is
                // split.
                Log.d("ooo", strStock);
                // For example
                // [{"drug_id":"5","opening_stock":"10","closing_stock":"4","remain_stock":"6"}],,,0
                // splits into the array text and "0"; only the array part is used afterwards.
                String lastString[] = strStock.split(",,,");

                // falls back to "-" as separator when ",,," yields no second part
                try {
                    if (lastString[1].equalsIgnoreCase("0")) {
                    }
                } catch (Exception ex) {
                    lastString = strStock.split("-");
                    if (lastString[1].equalsIgnoreCase("0")) {
                    }
                }

                String dateCreate = curStck.getString(curStck.getColumnIndex("date_created"));


                try {
                    JSONArray jArray = new JSONArray(lastString[0]);
                    LinearLayout linearLayout1 = null;
                    // Each element needs drug_id, opening_stock, closing_stock and remain_stock;
                    // any missing key throws JSONException, which ends this stock row without its
                    // label and divider.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObj = jArray.getJSONObject(i);
                        // One query runs per array entry, taking the name from the drug row whose
                        // id matches.
                        Cursor curDrug = database.rawQuery("SELECT * from drug where drug_id=" + jObj.getString("drug_id"), null);
                        try {
                        // When no drug row matches, the entry is not shown at all; each extra
                        // match repeats the same stock figures on another line.
                        if (curDrug.moveToFirst()) {
                            do {
                                linearLayout1 = new LinearLayout(getActivity());
                                linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                                // Four weight-1 cells give the name, opening, closing and
                                // remaining values a quarter of the row width each.
                                linearLayout1.setWeightSum(4);
                                String drug_name = curDrug.getString(curDrug.getColumnIndex("drug_name"));
                                textView = new TextView(getActivity());
                                LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                textView.setPadding(0, 2, 2, 2);
                                textView.setGravity(Gravity.LEFT);
                                linearLayout1.addView(textView, layoutPara);
                                textView.setText(drug_name);
                                textView = new TextView(getActivity());
                                layoutPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                textView.setGravity(Gravity.CENTER);
                                textView.setPadding(0, 2, 2, 2);
                                textView.setText(jObj.getString("opening_stock"));
                                linearLayout1.addView(textView, layoutPara);

                                textView = new TextView(getActivity());
                                layoutPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                textView.setPadding(0, 2, 2, 2);
                                textView.setGravity(Gravity.CENTER);
                                textView.setText(jObj.getString("closing_stock"));
                                linearLayout1.addView(textView, layoutPara);

                                textView = new TextView(getActivity());
                                layoutPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                textView.setPadding(0, 2, 2, 2);
                                textView.setGravity(Gravity.CENTER);
                                textView.setText(jObj.getString("remain_stock"));
                                linearLayout1.addView(textView, layoutPara);

                                lnPrdt.addView(linearLayout1);
                            } while (curDrug.moveToNext());
                        }
                        } finally {
                            // The finally block closes the drug cursor even if a stock key is
                            // missing midway through building a row.
                            curDrug.close();
                        }


                    }
                    textView = new TextView(getActivity());
                    LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    // The created-date label is added but stays GONE, so it never occupies space.
                    textView.setVisibility(View.GONE);
                    textView.setGravity(Gravity.RIGHT);
                    if (dateCreate != null) {
                        textView.setText("Date Created :" + dateCreate);
                    }
                    lnPrdt.addView(textView, layoutPara);
                    View viewLine = new View(getActivity());
                    viewLine.setBackgroundColor(getResources().getColor(R.color.Dark_gray));
                    // The divider is one pixel high and spans the full width, marking where one
                    // stock row's entries end.
                    LinearLayout.LayoutParams layoutPara1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    lnPrdt.addView(viewLine, layoutPara1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } while (curStck.moveToNext());

        }
        // The container joins the layout only after all stock rows have been turned into views.
        linearLayout.addView(lnPrdt);
        curStck.close();
        // This is closed last because both the stock query and every drug query above run on this
        // one connection.
        database.close();
        return rootView;
    }
}
