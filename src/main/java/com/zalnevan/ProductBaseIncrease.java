/*
 * Builds a screen with two client lists from the local SQLite database. The first list holds
 * active clients, flagged for the user or the team, whose ids appear in today's client_conversion
 * rows with is_user_conversion=0 and is_product_ops=1. getDataFromWorkOrder finds those ids and
 * passes them to getClientUser, which fills DrNamearr_user and binds recyclerView_.
 * getClientNonUser separately fills DrNamearr with active USER-type clients flagged for the user
 * and binds recyclerView_non_use. Both loads run when the view is created and run again from
 * onActivityResult whenever result data arrives, each opening and closing its own database handle.
 */
package com.zalnevan;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.ClientProductConversionAdapter;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.DoctorToDo;
import com.zenlavex.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Fragment that owns both lists and their empty-state texts; the two loads share only the
 * dataBaseHelper field, which each load replaces with a new helper.
 */
public class ProductBaseIncrease extends Fragment {

    //region Variables...
    private ArrayList<DoctorToDo> DrNamearr_user = new ArrayList<DoctorToDo>();
    /**
     * Backs the USER-type list; it is cleared at the start of each getClientNonUser call so a
     * reload replaces rows rather than appending.
     */
    private ArrayList<DoctorToDo> DrNamearr = new ArrayList<DoctorToDo>();

    /**
     * recyclerView_non_use (cardList2) shows the USER-type clients and recyclerView_ (cardList)
     * shows today's conversions.
     */
    RecyclerView recyclerView_non_use, recyclerView_;
    /**
     * Container of the conversion section; it ends visible on both branches of getClientUser.
     */
    LinearLayout olddata_lay;
    /**
     * textHard is the empty message for the USER list, and textHardold is the heading or empty
     * message for the conversion list.
     */
    TextView textHard, textHardold;

    //endregion

    //region Database helper
    DataBaseHelper dataBaseHelper;
    //endregion

    //region On create view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The views are looked up before either load runs, because both loads write to them
        // directly.
        View root = inflater.inflate(R.layout.conversion_layout, container, false);
        recyclerView_non_use = root.findViewById(R.id.cardList2);
        recyclerView_ = root.findViewById(R.id.cardList);
        olddata_lay = root.findViewById(R.id.olddata_lay);
        textHard = root.findViewById(R.id.textHard);
        textHardold = root.findViewById(R.id.olddatatext);
        // The conversion section starts visible with the "no conversion" text, which stays unless
        // getClientUser finds rows.
        olddata_lay.setVisibility(View.VISIBLE);
        // Each RecyclerView needs a layout manager before an adapter is set, or it shows nothing.
        recyclerView_non_use.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This default is the only text shown when no conversion ids exist today, because
        // getClientUser is then never called.
        textHardold.setText("No product conversion occurred during the day");
        // The two loads touch separate lists and views, so their order doesn't change the result.
        getDataFromWorkOrder();
        getClientNonUser();
        return root;
    }

    //endregion

    //region Get data from work order
    private void getDataFromWorkOrder() {
        // Time...
        Date c = Calendar.getInstance().getTime();
        // Console trace of the timestamp the day filter is derived from.
        System.out.println("Current time => " + c);
        // visit_date is compared as text, so it must be stored in this same yyyy-MM-dd form to
        // match.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Only the calendar day of the current time is kept, so any conversion row dated today
        // matches regardless of time.
        final String formattedDate = df.format(c);

        // Database initialisation...
        dataBaseHelper = new DataBaseHelper(getActivity());
        // A writable handle is opened although the method only reads.
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        // group_concat with no GROUP BY is an aggregate over all matching rows, so the query
        // returns one row whose c_id is a comma-joined id list. For example rows with client_id 12
        // and 40 give "12,40"; no matching rows give NULL.
        String query = "SELECT group_concat(client_id) as c_id FROM client_conversion " +
                "WHERE visit_date='" + formattedDate + "' AND " +
                "is_user_conversion=" + 0 + " AND is_product_ops=" + 1 + "  ";
        // The date and flag values are joined into the SQL text, so no selection arguments are
        // passed.
        Cursor cursor = db.rawQuery(query, null);
        // Because of the aggregate this loop runs once, so getClientUser is called at most once
        // per load.
        if (cursor.moveToFirst()) {
            do {
                try {
                    // getColumnIndex finds the "c_id" alias given in the query; the try block
                    // keeps a failure here from ending the load.
                    String c_id = cursor.getString(cursor.getColumnIndex("c_id"));
                    // A NULL c_id means nothing matched today, so the conversion list is left
                    // untouched.
                    if (c_id != null) {
                        getClientUser(c_id);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        // Logs the cursor row count, which is 1 here since the query aggregates.
        Log.d("productCoutnVisit", cursor.getCount() + "");
        // The cursor is closed before the database handle.
        cursor.close();
        db.close();
    }
    //endregion

    //region Get client user
    private void getClientUser(String c_id) {
        // Cleared first so a reload from onActivityResult doesn't duplicate rows.
        DrNamearr_user.clear();
        dataBaseHelper = new DataBaseHelper(getActivity());
        // A separate helper and handle are opened while the caller's cursor is still open.
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        // c_id is placed raw inside IN (...), so it must be a comma-separated list such as
        // "12,40", the form group_concat produces. Rows must also be active and flagged for the
        // user or the team.
        String client_query = "SELECT * FROM Client WHERE (is_for_me=1 OR is_for_team=1) AND " +
                "isActive=1 and client_id IN (" + c_id + ")";
        // Logs the full query so the id list can be checked.
        Log.d("Client_ids", client_query);
        // Rows come back in whatever order SQLite returns them, and the adapter receives them in
        // that order.
        Cursor cursor = db.rawQuery(client_query, null);
        if (cursor.moveToFirst()) {
            do {
                // Each column is looked up by name on every row, so a renamed column makes
                // getColumnIndex return -1 and the read fails.
                String drug_prescribed = cursor.getString(cursor
                        .getColumnIndex("drug_prescribed"));
                String id = cursor
                        .getString(cursor
                                .getColumnIndex("id"));
                String c_id_ = cursor
                        .getString(cursor
                                .getColumnIndex("client_id"));
                String DrName = cursor
                        .getString(cursor
                                .getColumnIndex("DrName"));
                String qualification = cursor
                        .getString(cursor
                                .getColumnIndex("qualification"));
                String Dr_zone = cursor
                        .getString(cursor
                                .getColumnIndex("Dr_zone"));
                String PPD = cursor
                        .getString(cursor
                                .getColumnIndex("PPD"));
                String isActive = cursor
                        .getString(cursor
                                .getColumnIndex("isActive"));
                String Drcity = cursor
                        .getString(cursor
                                .getColumnIndex("Drcity"));
                String assigned_to = cursor
                        .getString(cursor
                                .getColumnIndex("assigned_to"));
                String doc_type = cursor
                        .getString(cursor
                                .getColumnIndex("doc_type"));
                String doc_type_id = cursor
                        .getString(cursor
                                .getColumnIndex("doc_type_id"));
                // Doctor priority...
                String doc_priority = cursor
                        .getString(cursor
                                .getColumnIndex("doc_priority"));
                String doc_priority_id = cursor
                        .getString(cursor
                                .getColumnIndex("doc_priority_id"));
                // Speciality...
                String speciality = cursor
                        .getString(cursor
                                .getColumnIndex("speciality"));
                String clinic_cities = cursor
                        .getString(cursor
                                .getColumnIndex("clinic_cities"));
                String document_request_status = cursor
                        .getString(cursor
                                .getColumnIndex("documents"));
                // Integer columns read as 0 when the stored value is NULL, so no null check is
                // needed for them.
                int is_deleted_request = cursor
                        .getInt(cursor
                                .getColumnIndex("is_deleted_request"));
                int max_visits = cursor
                        .getInt(cursor
                                .getColumnIndex("max_visits"));
                // Verify-client
                int is_verified = cursor
                        .getInt(cursor
                                .getColumnIndex("is_verified"));
                int is_verified_cancel_request = cursor
                        .getInt(cursor
                                .getColumnIndex("is_verified_cancel"));
                int is_ask_for_verification_query = cursor
                        .getInt(cursor
                                .getColumnIndex("is_ask_for_verification"));

                // Checking
                if (document_request_status == null || document_request_status.equalsIgnoreCase("")) {
                    // Status is missing...
                    document_request_status = "0";
                }

                // top5...
                String top5_ = cursor
                        .getString(cursor
                                .getColumnIndex("top5"));
                String drug_frequency = cursor
                        .getString(cursor
                                .getColumnIndex("drug_frequency"));
                // Checking...
                if (top5_ == null || top5_.equalsIgnoreCase("")) {
                    // missing...
                    top5_ = "0";
                }
                if (drug_prescribed == null || drug_prescribed.equalsIgnoreCase("")) {
                    // missing...
                    drug_prescribed = "0";
                }
                // Category
                String category = cursor
                        .getString(cursor
                                .getColumnIndex("category"));
                // Here the check is against the literal text "null" rather than empty, and both
                // cases become "" before reaching DoctorToDo.
                if (category == null || category.equalsIgnoreCase("null")) {
                    category = "";
                }

                // The literal 0 and 1 arguments are the same for every row; the argument order
                // matches the constructor call in getClientNonUser.
                DoctorToDo dtd = new DoctorToDo(speciality, DrName,
                        qualification, Dr_zone, PPD, c_id_,
                        category, id, isActive,
                        Drcity, assigned_to, doc_type,
                        doc_type_id, doc_priority, doc_priority_id,
                        0, clinic_cities,
                        1, 0, is_deleted_request,
                        max_visits, 0, is_verified,
                        document_request_status, is_verified_cancel_request,
                        0, is_ask_for_verification_query, drug_prescribed,
                        top5_, drug_frequency, 0);
                DrNamearr_user.add(dtd);

            } while (cursor.moveToNext());
        }
        // The list is complete before the cursor and database close, and only then are the views
        // updated.
        cursor.close();
        db.close();
        // With at least one row, a new adapter is bound with its third argument false, the heading
        // changes to the "during the day" text and the section is shown.
        if (DrNamearr_user != null && DrNamearr_user.size() > 0) {
            // The adapter receives this fragment; results delivered to onActivityResult here
            // reload both lists.
            ClientProductConversionAdapter adapter = new ClientProductConversionAdapter(
                    DrNamearr_user, getActivity(), false, this, false, new HashMap<>());
            recyclerView_.setAdapter(adapter);
            recyclerView_.setVisibility(View.VISIBLE);
            textHardold.setVisibility(View.VISIBLE);
            textHardold.setText("Product conversion during the day");
            olddata_lay.setVisibility(View.VISIBLE);
        } else {
            // With no rows the list is hidden, and the GONE then VISIBLE calls on olddata_lay
            // leave it visible with the "no conversion" text.
            recyclerView_.setVisibility(View.GONE);
            textHardold.setVisibility(View.VISIBLE);
            olddata_lay.setVisibility(View.GONE);
            olddata_lay.setVisibility(View.VISIBLE);
            textHardold.setText("No product conversion occurred during the day");
        }
    }
    //endregion

    //region Get clients of type USER
    private void getClientNonUser() {
        // Cleared first so each reload rebuilds the USER list from scratch.
        DrNamearr.clear();
        dataBaseHelper = new DataBaseHelper(getActivity());
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        // Unlike getClientUser, only is_for_me is checked, not is_for_team, and no date or
        // conversion table limits the rows.
        String client_query = "SELECT * FROM Client WHERE is_for_me=1 AND isActive=1 and doc_type='USER'";
        Cursor cursor = db.rawQuery(client_query, null);
        if (cursor.moveToFirst()) {
            do {
                // Column reads and empty-value defaults repeat those in getClientUser so both
                // lists build DoctorToDo the same way.
                String drug_prescribed = cursor.getString(cursor
                        .getColumnIndex("drug_prescribed"));
                String id = cursor
                        .getString(cursor
                                .getColumnIndex("id"));
                String c_id_ = cursor
                        .getString(cursor
                                .getColumnIndex("client_id"));
                String DrName = cursor
                        .getString(cursor
                                .getColumnIndex("DrName"));
                String qualification = cursor
                        .getString(cursor
                                .getColumnIndex("qualification"));
                String Dr_zone = cursor
                        .getString(cursor
                                .getColumnIndex("Dr_zone"));
                String PPD = cursor
                        .getString(cursor
                                .getColumnIndex("PPD"));
                String isActive = cursor
                        .getString(cursor
                                .getColumnIndex("isActive"));
                String Drcity = cursor
                        .getString(cursor
                                .getColumnIndex("Drcity"));
                String assigned_to = cursor
                        .getString(cursor
                                .getColumnIndex("assigned_to"));
                String doc_type = cursor
                        .getString(cursor
                                .getColumnIndex("doc_type"));
                String doc_type_id = cursor
                        .getString(cursor
                                .getColumnIndex("doc_type_id"));
                // Doctor priority...
                String doc_priority = cursor
                        .getString(cursor
                                .getColumnIndex("doc_priority"));
                String doc_priority_id = cursor
                        .getString(cursor
                                .getColumnIndex("doc_priority_id"));
                // Speciality...
                String speciality = cursor
                        .getString(cursor
                                .getColumnIndex("speciality"));
                String clinic_cities = cursor
                        .getString(cursor
                                .getColumnIndex("clinic_cities"));
                String document_request_status = cursor
                        .getString(cursor
                                .getColumnIndex("documents"));
                int is_deleted_request = cursor
                        .getInt(cursor
                                .getColumnIndex("is_deleted_request"));
                int max_visits = cursor
                        .getInt(cursor
                                .getColumnIndex("max_visits"));
                // Verify-client
                int is_verified = cursor
                        .getInt(cursor
                                .getColumnIndex("is_verified"));
                int is_verified_cancel_request = cursor
                        .getInt(cursor
                                .getColumnIndex("is_verified_cancel"));
                int is_ask_for_verification_query = cursor
                        .getInt(cursor
                                .getColumnIndex("is_ask_for_verification"));

                // Checking
                if (document_request_status == null || document_request_status.equalsIgnoreCase("")) {
                    // Status is missing...
                    document_request_status = "0";
                }

                // top5...
                String top5_ = cursor
                        .getString(cursor
                                .getColumnIndex("top5"));
                String drug_frequency = cursor
                        .getString(cursor
                                .getColumnIndex("drug_frequency"));
                // Checking...
                if (top5_ == null || top5_.equalsIgnoreCase("")) {
                    // missing...
                    top5_ = "0";
                }
                if (drug_prescribed == null || drug_prescribed.equalsIgnoreCase("")) {
                    // missing...
                    drug_prescribed = "0";
                }
                // Category
                String category = cursor
                        .getString(cursor
                                .getColumnIndex("category"));
                // The text "null" and NULL both become an empty category.
                if (category == null || category.equalsIgnoreCase("null")) {
                    category = "";
                }

                // Arguments match getClientUser's call, so only the adapter flag tells the two
                // lists apart.
                DoctorToDo dtd = new DoctorToDo(speciality, DrName,
                        qualification, Dr_zone, PPD, c_id_,
                        category, id, isActive,
                        Drcity, assigned_to, doc_type,
                        doc_type_id, doc_priority, doc_priority_id,
                        0, clinic_cities,
                        1, 0, is_deleted_request,
                        max_visits, 0, is_verified,
                        document_request_status, is_verified_cancel_request,
                        0, is_ask_for_verification_query, drug_prescribed,
                        top5_, drug_frequency, 0);

                DrNamearr.add(dtd);

            } while (cursor.moveToNext());
        }
        // Closing happens before binding, and the list has been filled by then.
        cursor.close();
        db.close();
        // A non-empty list is bound with its third adapter argument true and the empty message is
        // removed.
        if (DrNamearr != null && DrNamearr.size() > 0) {
            ClientProductConversionAdapter adapter = new ClientProductConversionAdapter(
                    DrNamearr, getActivity(), true, this, false, new HashMap<>());
            recyclerView_non_use.setAdapter(adapter);
            recyclerView_non_use.setVisibility(View.VISIBLE);
            textHard.setVisibility(View.GONE);
        } else {
            // INVISIBLE hides the list but keeps its space in the layout, unlike the GONE used for
            // the conversion list.
            recyclerView_non_use.setVisibility(View.INVISIBLE);
            textHard.setVisibility(View.VISIBLE);
            textHard.setText("No client available with type USER");
        }

    }
    //endregion

    //region On activity result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls the base Fragment handler before reloading.
        super.onActivityResult(requestCode, resultCode, data);
        // Checking the intent data...
        if (data != null) {
            // Getting the client id...
            String clientId = data.getStringExtra("client_id");
            // Reloading the data...
            getClientNonUser();
            // The USER list reloads first and the conversion list second; each reload clears and
            // rebinds its own list and views.
            getDataFromWorkOrder();
        }
    }
    //endregion
}
