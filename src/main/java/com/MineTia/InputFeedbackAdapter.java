/*
 * Feeds a list of InputPOJO entries into feedback_input_item rows and reuses a row view whenever
 * the list hands one back. Each row shows the entry's input name and its status text. The date
 * helper below does not take part in row binding.
 */
package com.MineTia;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlavex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InputFeedbackAdapter extends ArrayAdapter<InputPOJO> {
    /**
     * This is the same list instance that is passed to the superclass, so getView reads exactly
     * the entries the ArrayAdapter counts.
     */
    ArrayList<InputPOJO> inputs;
    public InputFeedbackAdapter(Context context, ArrayList<InputPOJO> inputs) {
        super(context, 0, inputs);
        this.inputs = inputs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listitemView = convertView;
        // Only fresh rows are inflated. A recycled view already has both TextViews, so only their
        // text is reset below.
        if(listitemView == null) {
            listitemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.feedback_input_item, parent, false);
        }

        TextView inputName = (TextView) listitemView.findViewById(R.id.input_name);
        TextView date = (TextView) listitemView.findViewById(R.id.date);

        inputName.setText(inputs.get(position).getInput_name());
        Log.d("FetchInputC", "List "+inputs.get(position).getStatus());
        // The view with id date receives the status string, not a date.
        date.setText(inputs.get(position).getStatus());

        return  listitemView;
    }

    /**
     * Reformats a yyyy-MM-dd string as dd-MMM-yyyy, with the month abbreviation taken from the
     * default locale. Unparseable input is logged and null is returned.
     */
    public String parseDateToddMMyyyy(String time) {
        String outputPattern = "dd-MMM-yyyy";
        String inputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
