/*
 * Shows one of two screens in the visit frame, chosen once in onCreate after the toolbar is set
 * up. One is the PromoteNew fragment, which gets the visit's JSON extras as arguments. The other
 * is a prescription editor built inline from SQLite. The editor reads the client's stored
 * prescription JSON into a map keyed by drug id, then lists the division's drugs against that map.
 * On SUBMIT it compares the rows with the same map, writes only when something differs, and always
 * returns the client id with RESULT_OK.
 */
package com.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Melvero.DrugToDo;
import com.zalnevan.PromoteNew;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Close a visit: hosts PromoteNew (products promoted, inputs given, the client's feedback notes).
 * Extras as the callers pass them: WoID, order, Client_id, name, promoted, prescribed, obj_abbr,
 * focus_product_client, ...; "prescribed" (the products prescribed, as a JSON object) and
 * "jsonObject_userConversion" go to the fragment as its arguments. The toolbar is public because
 * PromoteNew writes its title into it. With "is_promote_available" false (the client list's
 * "Update Rx", the conversion tab's rows) it shows the client's prescription instead.
 */
public class CloseVisitNew extends AppCompatActivity {

    /**
     * Set in onCreate before anything else uses it; prescription() also writes its heading into
     * the toolbar's txt view.
     */
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_screen_frame);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        DataBaseHelper.setDateNameToToolbar(toolbar, prefs.getString("username", null));
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager restores the fragment it already holds, so a new
        // PromoteNew is added only on first creation.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // getBoolean defaults to true, so a missing extra, or no extras at all, leads to
            // PromoteNew. Only an explicit false opens the editor, and the return keeps the
            // fragment from also being added.
            if (extras != null && !extras.getBoolean("is_promote_available", true)) {
                prescription(extras.getString("Client_id"), prefs.getString("division_id", ""));
                return;
            }
            // Without extras the fragment gets an empty bundle. A missing extra is put as a null
            // string.
            Bundle arguments = new Bundle();
            if (extras != null) {
                arguments.putString("prescribed", extras.getString("prescribed"));
                arguments.putString("jsonObject_userConversion", extras.getString("jsonObject_userConversion"));
            }
            PromoteNew promoteNew = new PromoteNew();
            promoteNew.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.visit_frame, promoteNew)
                    .commit();
        }
    }

    /**
     * The products of the division with those the client prescribes (Client.drug_prescribed_json,
     * [{"drug_id", "rank", "category"}]) and their top-5 ranks marked (RecViewForPrescriberNew).
     * SUBMIT keeps a change as the conversion tab (ProductBaseIncrease) reads it: the new
     * prescription on the client and a client_conversion row of today (is_product_ops 1); the
     * client id goes back to the caller.
     */
    private void prescription(String client_id, String division_id) {
        // With a non-null root, inflate attaches the layout to visit_frame and returns that root,
        // so the lookups below search the frame that now holds it.
        View view = getLayoutInflater().inflate(R.layout.new_close_layout_rec, findViewById(R.id.visit_frame));
        view.findViewById(R.id.progressBar_cyclic).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.toggleButton1)).setText("Prescribing");
        ((TextView) toolbar.findViewById(R.id.txt)).setText("Prescription of " + getIntent().getStringExtra("name"));
        SQLiteDatabase db = new DataBaseHelper(this).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT drug_prescribed_json FROM Client WHERE client_id=?", new String[]{client_id});
        // "0" stands for no row or a null column. This same value is later stored as old_value of
        // the conversion row.
        String old_value = cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "0";
        cursor.close();
        // Keyed by drug_id as a string. A duplicate drug_id keeps its last entry, and entries
        // parsed before a malformed element stay in the map.
        Map<String, JSONObject> prescribed = new HashMap<>();
        try {
            JSONArray array = new JSONArray(old_value);
            for (int i = 0; i < array.length(); i++) {
                prescribed.put(array.getJSONObject(i).getString("drug_id"), array.getJSONObject(i));
            }
        } catch (JSONException e) {
            // "0": nothing prescribed yet
        }
        ArrayList<DrugToDo> drugs = new ArrayList<>();
        int ranked = 0;
        // Column 1 is read as a string for the map lookup and as an int for the row, so both forms
        // must name the same id.
        cursor = db.rawQuery("SELECT drug_name, drug_id FROM drug WHERE division_id=? ORDER BY drug_name", new String[]{division_id});
        while (cursor.moveToNext()) {
            JSONObject drug = prescribed.get(cursor.getString(1));
            String rank = drug == null ? "0" : drug.optString("rank", "0");
            // Counts drugs with a rank other than "0". For stored
            // [{"drug_id":"7","rank":"2"},{"drug_id":"9","rank":"0"}], ranked is 1 and drug 7 is
            // labelled "Rank 2".
            ranked += rank.equals("0") ? 0 : 1;
            drugs.add(new DrugToDo(cursor.getString(0), drug != null, !rank.equals("0"), false, 0, drug == null ? "0" : drug.optString("category", "0"),
                    rank.equals("0") ? "0" : "Rank " + rank, 0, drug != null, cursor.getInt(1), 0, ""));
        }
        cursor.close();
        db.close();
        // The ranked count goes on the first row only. An empty division skips this to avoid an
        // index error.
        if (!drugs.isEmpty()) {
            drugs.get(0).setTopCount(ranked);
        }
        // the prescription images are kept nowhere that a source names
        RecViewForPrescriberNew adapter = new RecViewForPrescriberNew(this, drugs, (row, drug_id, drug, request) -> { });
        adapter.setEditable(true);
        RecyclerView list = view.findViewById(R.id.cardList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        Button submit = view.findViewById(R.id.next);
        submit.setText("SUBMIT");
        submit.setOnClickListener(v -> {
            // Each row is compared with its stored entry. A prescribed row is written with its
            // rank label stripped ("Rank 2" becomes "2", "0" stays "0"). It counts as a change
            // when it is new or its rank or category differs. A stored drug no longer prescribed
            // is listed as removed and is also a change.
            JSONArray new_value = new JSONArray();
            List<String> added = new ArrayList<>(), removed = new ArrayList<>(), all = new ArrayList<>();
            boolean changed = false;
            try {
                for (DrugToDo drug : drugs) {
                    JSONObject before = prescribed.get(String.valueOf(drug.getId()));
                    String rank = drug.getRank().replace("Rank ", "");
                    if (drug.getIsPrescribed()) {
                        new_value.put(new JSONObject().put("drug_id", String.valueOf(drug.getId())).put("rank", rank).put("category", drug.getCategory()));
                        all.add(drug.getDrugName());
                        if (before == null) added.add(drug.getDrugName());
                        changed |= before == null || !rank.equals(before.optString("rank", "0")) || !drug.getCategory().equals(before.optString("category", "0"));
                    } else if (before != null) {
                        removed.add(drug.getDrugName());
                        changed = true;
                    }
                }
            } catch (JSONException e) {
                // On a JSON error nothing is written and the screen stays open.
                return;
            }
            // With no change nothing is written, yet the caller still gets RESULT_OK and the
            // client id.
            if (changed) {
                SQLiteDatabase database = new DataBaseHelper(this).getWritableDatabase();
                ContentValues client = new ContentValues();
                client.put("drug_prescribed_json", new_value.toString());
                // When no Client row matches, nothing is updated, but the conversion row below is
                // still inserted.
                database.update("Client", client, "client_id=?", new String[]{client_id});
                ContentValues conversion = new ContentValues();
                conversion.put("client_id", client_id);
                conversion.put("old_value", old_value);
                conversion.put("new_value", new_value.toString());
                // Drug names are joined with commas, giving an empty string when a list is empty.
                conversion.put("product_added", String.join(",", added));
                conversion.put("product_removed", String.join(",", removed));
                conversion.put("all_prescirbed", String.join(",", all));
                conversion.put("is_user_conversion", 0);
                conversion.put("is_product_ops", 1);
                // visit_date uses the default locale and date_created uses Locale.ENGLISH.
                conversion.put("visit_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                conversion.put("date_created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
                database.insert("client_conversion", null, conversion);
                database.close();
            }
            // The caller's onActivityResult receives the id under "client_id".
            setResult(RESULT_OK, new Intent().putExtra("client_id", client_id));
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes without setResult, so the caller gets RESULT_CANCELED and nothing
        // is saved.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
