/*
 * Shows a stock tally for one item. It reads the host activity's intent extras, loads that item's
 * stock entries from the database by the "melvero id" extra, and lists them as formatted dates.
 * The bundle and list fields are shared with the click listeners. Tapping a date passes the
 * bundle, with the date added, to View_stock_new_by_date. The add icon passes it to GetStock after
 * marking the type and replacing empty email extras with "0".
 */
package com.zalnevan;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StockDetailFragment extends Fragment {
    Bundle bundle;
    ArrayList<String> list = new ArrayList<>();
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // When the activity was started without extras this is null, so the name label stays
        // unset, the list stays empty and the add icon does nothing.
        bundle = getActivity().getIntent().getExtras();


        Toolbar tool = (Toolbar) getActivity().findViewById(R.id.toolbar);
         TextView textView = (TextView) tool.findViewById(R.id.txtdate);
        textView.setText("Stock Tally");

        View view = inflater.inflate(R.layout.listview_show_stock_particular, container, false);
        ImageView addDrug = (ImageView) view.findViewById(R.id.adddrug);
        Button button = (Button) view.findViewById(R.id.Submit);
        ListView lst = (ListView) view.findViewById(R.id.lst);

        // The submit button from the shared layout has no role on this screen.
        button.setVisibility(View.GONE);

        if (bundle != null) {
            TextView txt = (TextView) view.findViewById(R.id.stckname);
            txt.setText(bundle.getString("melvero name"));

            DataBaseHelper dh = new DataBaseHelper(getActivity());
            // Replaces the empty initial list; the adapter below expects each entry to be a
            // day-month-year string in dd-MM-yyyy form.
            list = dh.fetchdata_particular_stck_stock(bundle.getString("melvero id"));
        }

        addDrug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bundle == null) {
                    return;
                }
                // Re-putting a key with its own value leaves it unchanged, so "type" is the only
                // new entry among these five.
                bundle.putString("melvero id", bundle.getString("melvero id"));
                bundle.putString("melvero name", bundle.getString("melvero name"));
                bundle.putString("dist_email", bundle.getString("dist_email"));
                bundle.putString("stck_email", bundle.getString("stck_email"));
                bundle.putString("type", "getstock");
                // getString returns null for a missing key, so both email extras must be present
                // before this comparison runs.
                if(bundle.getString("dist_email").equalsIgnoreCase("")){
                    bundle.putString("dist_email","0");
                }
                if(bundle.getString("stck_email").equalsIgnoreCase("")){
                    bundle.putString("stck_email", "0");
                }

                GetStock gt = new GetStock();
                gt.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, gt).
                        addToBackStack("neworder").commit();


            }
        });
        // With no entries, a single placeholder row is shown through a plain adapter instead of
        // the date adapter.
        if (list.size() > 0) {
            CustomAdapter adapter = new CustomAdapter(getActivity(), list);
            lst.setAdapter(adapter);
        } else {
            ArrayList<String> l = new ArrayList<>();
            l.add("No item added");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, l);
            lst.setAdapter(adapter);

        }
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no data, the only visible row is the placeholder, which has no matching
                // list entry, so taps are ignored.
                if (list.size() == 0) {
                    return;
                }
                open_show_data(bundle.getString("melvero name"), bundle.getString("melvero id"), list.get(position));
            }
        });


        return view;
    }

    /**
     * Stores the tapped entry under "date" in the shared bundle and swaps it into the frame; the
     * back-stack entry lets Back return to this list.
     */
    private void open_show_data(String name, String id, String s) {

        View_stock_new_by_date gt = new View_stock_new_by_date();
        bundle.putString("date", s);
        gt.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, gt).
                addToBackStack("neworder").commit();
    }


    /**
     * Renders each stored date string as one row of the stock list.
     */
    class CustomAdapter extends ArrayAdapter<String> {
        ArrayList<String> arrayList;
        Activity activity;

        public CustomAdapter(Activity activity, ArrayList<String> row) {
            super(activity, R.layout.recyclerview_for_stock_detail, row);
            this.activity = activity;
            arrayList = row;


        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // A new row view is inflated on every call; convertView is not reused.
            View vi = inflater.inflate(R.layout.recyclerview_for_stock_detail, null, true);
            TextView datetxt = (TextView) vi.findViewById(R.id.datetxt);

            try {


                String s = arrayList.get(position);

                // Converts the stored dd-MM-yyyy text into a two-digit day, an English
                // three-letter month and the year, written with a space and a comma before the
                // year.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM ,yyyy", Locale.ENGLISH);
                Date sd = null;
                try {
                    sd = sdf.parse(s);
                    datetxt.setText("Stock of date " + sdf2.format(sd));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } catch (Exception j) {
                j.printStackTrace();
            }
            return vi;
        }
    }


}
