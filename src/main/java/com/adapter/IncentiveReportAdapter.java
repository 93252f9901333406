/*
 * Binds each JSONObject in the given list to one inflated row and shows the whole record as text
 * in that row's single TextView. The adapter keeps a reference to the caller's list, so when the
 * caller changes that list it must notify the adapter before the rows change on screen.
 */
package com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Rows of the yearly incentive report, shown as the server sends them: each field of a row on its
 * own line, "field: value", in the order of the row.
 */
public class IncentiveReportAdapter extends RecyclerView.Adapter<IncentiveReportAdapter.ViewHolder> {
    private final ArrayList<JSONObject> rows;

    public IncentiveReportAdapter(ArrayList<JSONObject> rows) {
        this.rows = rows;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.incentive_report_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject row = rows.get(position);
        StringBuilder text = new StringBuilder();
        Iterator<String> keys = row.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A newline goes in only before the second and later fields. So a one-field row has no
            // trailing break, and an empty object gives empty text.
            if (text.length() > 0) {
                text.append("\n");
            }
            // Underscores in a key become spaces, and opt gives the value as stored, so
            // {"total_amount": 500} shows as "total amount: 500" and a JSON null shows as the word
            // null.
            text.append(key.replace('_', ' ')).append(": ").append(row.opt(key));
        }
        holder.details.setText(text.toString());
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView details;

        public ViewHolder(View itemView) {
            super(itemView);
            details = itemView.findViewById(R.id.details);
        }
    }
}
