/*
 * Builds a read-only stock tally for one melvero and one date from the stock_detail rows that
 * match both. Each row's stock text is decoded into a JSON array, and each entry's drug_id is
 * looked up in the drug table to get its name. Every drug found becomes a horizontal row of name,
 * quantity and pack in one vertical container. Each stock row then gets a hidden created-date
 * label and a one-pixel divider. The toolbar title is set from the date argument first, and the
 * database is closed only after all rows are built.
 */
package com.zalnevan;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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
 * Fragment that lists, for one melvero and one date, every stored stock entry as rows of drug
 * name, quantity and pack. It reads "date", "melvero id" and "melvero name" from its arguments,
 * so it needs a non-null arguments bundle.
 */
public class ViewStockPatrDate extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The date argument is expected as dd-MM-yyyy; it is parsed and shown again as dd MMM
        // ,yyyy with an English month abbreviation, so the numeric month becomes a three-letter
        // name.
        final SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat oldformat = new SimpleDateFormat("dd MMM ,yyyy", Locale.ENGLISH);
        try {
            String reportCapped = oldformat.format(format.parse(bundle.getString("date")));
            // This lookup needs the hosting activity to have a toolbar with a txtdate child;
            // without one, the method throws before any list is built.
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
        // The date argument is bound as it is, so only rows whose date_created text equals it
        // exactly are listed; String.valueOf turns a missing key into the text "null".
        Cursor curStck = database.rawQuery("Select * from stock_detail WHERE stck_id=? AND date_created=?",
                new String[]{String.valueOf(bundle.getString("melvero id")), String.valueOf(bundle.getString("date"))});
        final LinearLayout lnPrdt = new LinearLayout(getActivity());
        lnPrdt.setOrientation(LinearLayout.VERTICAL);
        Button btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
        Button btnOk = (Button) rootView.findViewById(R.id.btnOk);
        // Both layout buttons are hidden, so this screen only displays data and offers no actions.
        btnCancel.setVisibility(View.GONE);
        btnOk.setVisibility(View.GONE);

        TextView textView = null;
        if (curStck.moveToFirst()) {
            do {

                String strStock = curStck.getString(curStck.getColumnIndex("stock_detail"));
                // Stock text is expected as a JSON array, then ",,," and a trailing part; for
                // example [{"drug_id":"5","qty":"2","pack":"box"}],,,0 splits into the array text
                // and "0", and only the first part is parsed below.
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
                    // Every array element must carry drug_id, qty and pack; a missing key throws
                    // JSONException and stops processing of this stock row.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObj = jArray.getJSONObject(i);
                        Cursor curDrug = database.rawQuery("SELECT * from drug where drug_id=" + jObj.getString("drug_id"), null);
                        try {
                        // An entry whose drug_id matches no drug row adds nothing; several
                        // matching drug rows would each add a line with the same quantity and
                        // pack.
                        if (curDrug.moveToFirst()) {
                            do {
                                linearLayout1 = new LinearLayout(getActivity());
                                linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                                // Three children with weight 1 each split the row width into equal
                                // thirds for name, quantity and pack.
                                linearLayout1.setWeightSum(3);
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
                                textView.setText(jObj.getString("qty"));
                                linearLayout1.addView(textView, layoutPara);

                                textView = new TextView(getActivity());
                                layoutPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                textView.setPadding(0, 2, 2, 2);
                                textView.setGravity(Gravity.CENTER);
                                textView.setText(jObj.getString("pack"));
                                linearLayout1.addView(textView, layoutPara);
                                lnPrdt.addView(linearLayout1);
                            } while (curDrug.moveToNext());
                        }
                        } finally {
                            // Closing in finally releases the drug cursor even when reading qty or
                            // pack throws partway through a row.
                            curDrug.close();
                        }


                    }
                    textView = new TextView(getActivity());
                    LinearLayout.LayoutParams layoutPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    // The created-date label is added but kept GONE, so it takes no space on
                    // screen.
                    textView.setVisibility(View.GONE);
                    textView.setGravity(Gravity.RIGHT);
                    if (dateCreate != null) {
                        textView.setText("Date Created :" + dateCreate);
                    }
                    lnPrdt.addView(textView, layoutPara);
                    View viewLine = new View(getActivity());
                    viewLine.setBackgroundColor(getResources().getColor(R.color.Dark_gray));
                    // This one-pixel-high dark gray line separates consecutive stock rows.
                    LinearLayout.LayoutParams layoutPara1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    lnPrdt.addView(viewLine, layoutPara1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } while (curStck.moveToNext());

        }
        // The container is attached once, after every stock row has been processed.
        linearLayout.addView(lnPrdt);
        curStck.close();
        // This runs after the last cursor use, since every query above shares this one connection.
        database.close();
        return rootView;
    }
}
