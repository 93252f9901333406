/*
 * onCreateView reads the intent extras and loads the active heads into two parallel lists behind
 * the head spinner. For an edit it then fills the form from the stored row. Submit checks that a
 * head and an amount are present and calls saveExpense. saveExpense writes or updates the expense
 * row, adds a change_log row with Is_Sync "0" pointing at it, and finishes the activity with
 * RESULT_OK.
 */
package com.zenlavex;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Offline form to add an expense for a date, or to edit one, hosted by AddExpenseDrawer. The
 * intent carries "date", "mode" ("add" or "edit") and, when editing, the local row id
 * "exp_id_row". The expense is kept in the local expense table with a change_log row, and the
 * synchronisation sends it to the server later.
 */
public class ExpenseTracker extends Fragment {
    Spinner headSpinner;
    EditText amount_edt, remark_edt;
    String date_selected, mode, row_id;
    /**
     * Parallel lists: index i of each matches spinner position i. getHeads clears both, so a
     * reload never doubles entries.
     */
    ArrayList<String> head_ids = new ArrayList<String>();
    ArrayList<String> head_titles = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expense_entry_form, container, false);

        // The extras are required. mode defaults to "add", and an edit without exp_id_row behaves
        // as an add.
        Bundle b = getActivity().getIntent().getExtras();
        date_selected = b.getString("date");
        mode = b.getString("mode", "add");
        row_id = b.getString("exp_id_row");

        TextView date_txt = (TextView) view.findViewById(R.id.exp_date);
        headSpinner = (Spinner) view.findViewById(R.id.exp_head);
        amount_edt = (EditText) view.findViewById(R.id.exp_amount);
        remark_edt = (EditText) view.findViewById(R.id.exp_remark);
        Button submit = (Button) view.findViewById(R.id.exp_submit);

        date_txt.setText(DataBaseHelper.convert_date_short_form(date_selected));
        // Heads must load before the adapter is built and before getExpenseRow, which looks up the
        // stored head_id in head_ids.
        getHeads();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, head_titles);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        headSpinner.setAdapter(adapter);

        if (mode.equalsIgnoreCase("edit") && row_id != null) {
            getExpenseRow();
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no active heads the spinner is empty and its position is -1, caught here.
                if (headSpinner.getSelectedItemPosition() < 0) {
                    Toast.makeText(getActivity(), "Please select head", Toast.LENGTH_LONG).show();
                    return;
                }
                String amount = amount_edt.getText().toString().trim();
                // The amount is trimmed first, so one made only of spaces counts as empty.
                if (amount.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
                    return;
                }
                saveExpense(amount, remark_edt.getText().toString().trim());
            }
        });
        return view;
    }

    /**
     * The active heads of the local head table, one entry per head_id.
     */
    private void getHeads() {
        head_ids.clear();
        head_titles.clear();
        SQLiteDatabase db = new DataBaseHelper(getActivity()).getReadableDatabase();
        // group by head_id keeps one row per head_id when the table holds duplicates; SQLite picks
        // which row's title is kept.
        Cursor cursor = db.rawQuery("SELECT * FROM head WHERE is_active = 1 group by head_id ", null);
        if (cursor.moveToFirst()) {
            do {
                head_ids.add(cursor.getString(cursor.getColumnIndex("head_id")));
                head_titles.add(cursor.getString(cursor.getColumnIndex("title")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }

    private void getExpenseRow() {
        SQLiteDatabase db = new DataBaseHelper(getActivity()).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM expense WHERE id=?", new String[]{row_id});
        if (cursor.moveToFirst()) {
            amount_edt.setText(cursor.getString(cursor.getColumnIndex("amount")));
            remark_edt.setText(cursor.getString(cursor.getColumnIndex("remark")));
            // A head that is no longer active is missing from head_ids, giving -1. The spinner
            // then stays on its first head.
            int index = head_ids.indexOf(cursor.getString(cursor.getColumnIndex("head_id")));
            if (index >= 0)
                headSpinner.setSelection(index);
        }
        cursor.close();
        db.close();
    }

    private void saveExpense(String amount, String remark) {
        int position = headSpinner.getSelectedItemPosition();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("amount", amount);
        contentvalues.put("remark", remark);
        contentvalues.put("head", head_titles.get(position));
        contentvalues.put("head_id", head_ids.get(position));

        DataBaseHelper helper = new DataBaseHelper(getActivity());
        SQLiteDatabase myDatabase = helper.getWritableDatabase();
        long _id;
        String action;
        // An edit changes only amount, remark and head. The stored date, is_approved and
        // date_created stay as they are.
        if (mode.equalsIgnoreCase("edit") && row_id != null) {
            myDatabase.update("expense", contentvalues, "id=?", new String[]{row_id});
            // The log row points at the existing id; a non-numeric exp_id_row throws
            // NumberFormatException here.
            _id = Long.parseLong(row_id);
            action = "exp_edit";
        } else {
            contentvalues.put("date", date_selected);
            contentvalues.put("is_approved", "0");
            contentvalues.put("date_created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
            // insert returns the new row id, or -1 when it fails, and that value becomes Work_id
            // in the log.
            _id = myDatabase.insert("expense", null, contentvalues);
            action = "exp_add";
        }
        // The same ContentValues is reused for the log row. Clearing it keeps the expense columns
        // out of change_log.
        contentvalues.clear();
        contentvalues.put("Action", action);
        contentvalues.put("Is_Sync", "0");
        contentvalues.put("Work_id", _id);
        // change_log dates use dd-MM-yyyy, while the expense's date_created uses yyyy-MM-dd.
        contentvalues.put("dateCreated", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()));
        myDatabase.insert("change_log", null, contentvalues);
        myDatabase.close();

        Toast.makeText(getActivity(), "Expense saved", Toast.LENGTH_SHORT).show();
        // RESULT_OK tells the calling screen that an expense was saved.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
