/*
 * Edits one employee's investment declaration for the current financial year, kept as a single
 * investment_del row found by employee, year and declarationType(). onCreate builds one amount
 * field per head from the investment_heads array. loadDeclaration fills the fields and the PAN
 * from the stored JSON, and showState enables or locks the form from is_submitted and the
 * is_editable setting. Save and Submit both go through saveDeclaration, which inserts the row the
 * first time and updates it afterwards, keeping invest_id in step. A submit also adds an
 * INVESTMENT_ADD change_log row and locks the form. Subclasses can change the type and turn on
 * proofs, which are picked with the head index as the EasyImage request type and listed by
 * loadProofs.
 */
package com.WELVOTEC;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Melvero.Apis;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.utils.Helperfunctions;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.DrawerMenu;
import com.zenlavex.MainActivityDrawer;
import com.zenlavex.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Investment declaration of the current financial year (drawer menu "investment"; EHS_DSH's
 * "proposed" choice): the PAN and the amount of each head, kept in investment_del (one row per
 * employee, financial year and type, the amounts as a JSON object in "data"). It can be saved as a
 * draft and changed until it is submitted; submitting locks it and queues it in change_log
 * (INVESTMENT_ADD) for the sync. InvestMent_main_actual is the same screen for the actual
 * investments, with proofs attached to the heads (investment_image).
 */
public class InvestMent_main extends AppCompatActivity implements View.OnClickListener {
    /**
     * Five capital letters, four digits, one capital letter. Input is upper-cased before matching,
     * so "abcde1234f" is accepted as ABCDE1234F.
     */
    private static final Pattern PAN = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]");
    private DrawerMenu drawerMenu;
    AppCompatActivity activity;
    String emp_id, finance_year;
    String[] heads;
    EditText pan;
    TextView invest_status, invest_total;
    LinearLayout heads_lay, proofs_lay, images_lay, buttons_lay;
    /**
     * Index i of amounts and of attach_buttons belongs to heads[i]. The JSON keys, the total and
     * the proof picker all rely on this parallel order.
     */
    final ArrayList<EditText> amounts = new ArrayList<>();
    final ArrayList<TextView> attach_buttons = new ArrayList<>();
    // investment_del row of this declaration, 0 until it is first saved
    long invest_id = 0;
    /**
     * is_submitted comes from the stored row. is_editable is the login setting AND not submitted;
     * it is set in onCreate and cleared by a submit.
     */
    boolean is_submitted, is_editable;

    /**
     * The type column of investment_del: "Proposed" here, "Actual" in InvestMent_main_actual.
     */
    protected String declarationType() {
        return "Proposed";
    }

    /**
     * Whether proofs are attached to the heads (the actual investments).
     */
    protected boolean withProofs() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdrawer_layout);
        activity = this;

        // An empty empID matches no stored row, so the form opens empty.
        SharedPreferences pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        emp_id = pref.getString("empID", "");
        // The year is computed once here, so a screen left open past 1 April keeps the year it
        // opened with.
        finance_year = currentFinancialYear();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DataBaseHelper.setDateNameToToolbar(toolbar, pref.getString("username", null));
        TextView txt = (TextView) toolbar.findViewById(R.id.txt);
        txt.setVisibility(View.VISIBLE);
        if (getResources().getBoolean(R.bool.isTablet)) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        }
        txt.setText("Investment (" + declarationType() + ")");
        setTitle("");

        // With attachToRoot true the returned view is the frame itself, so the lookups below
        // search the inflated form inside it.
        View form = getLayoutInflater().inflate(R.layout.investment_declaration, (FrameLayout) findViewById(R.id.frame), true);
        ((TextView) form.findViewById(R.id.fin_year)).setText("Financial year " + finance_year);
        invest_status = (TextView) form.findViewById(R.id.invest_status);
        invest_total = (TextView) form.findViewById(R.id.invest_total);
        pan = (EditText) form.findViewById(R.id.pan);
        heads_lay = (LinearLayout) form.findViewById(R.id.heads_lay);
        proofs_lay = (LinearLayout) form.findViewById(R.id.proofs_lay);
        images_lay = (LinearLayout) form.findViewById(R.id.images_lay);
        buttons_lay = (LinearLayout) form.findViewById(R.id.buttons_lay);
        ((Button) form.findViewById(R.id.save)).setOnClickListener(this);
        ((Button) form.findViewById(R.id.submit)).setOnClickListener(this);
        // The order matters: loadDeclaration indexes amounts, so the head rows must exist first,
        // and is_editable below needs the is_submitted value that loadDeclaration sets.
        addHeadRows();
        loadDeclaration();
        // the company may close the declarations (login setting is_investment_data_editable)
        is_editable = pref.getBoolean("is_investment_data_editable", true) && !is_submitted;
        showState();

        // drawerMenu is created last; onBackPressed and onPause both use it.
        drawerMenu = new DrawerMenu(this, toolbar, R.id.investment);
    }

    /**
     * "2024-2025" from April 2024 to March 2025.
     */
    static String currentFinancialYear() {
        // Calendar months are zero-based with APRIL = 3. On 15 March 2025 MONTH is 2 < 3, so year
        // becomes 2024 and the result is "2024-2025". On 10 April 2025 the result is "2025-2026".
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        if (calendar.get(Calendar.MONTH) < Calendar.APRIL) {
            year = year - 1;
        }
        return year + "-" + (year + 1);
    }

    private void addHeadRows() {
        heads = getResources().getStringArray(R.array.investment_heads);
        // One watcher is shared by all the amount fields, and any edit recomputes the whole total.
        // It also fires when loadDeclaration calls setText, so the saved total shows on opening.
        TextWatcher totalWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                invest_total.setText("Total: " + getResources().getString(R.string.Rs) + formatAmount(total()));
            }
        };
        for (int i = 0; i < heads.length; i++) {
            View row = getLayoutInflater().inflate(R.layout.invest_head_row, heads_lay, false);
            ((TextView) row.findViewById(R.id.head_name)).setText(heads[i]);
            EditText amount = (EditText) row.findViewById(R.id.head_amount);
            amount.addTextChangedListener(totalWatcher);
            TextView attach = (TextView) row.findViewById(R.id.attach_proof);
            // A final copy of the index for the listener; it becomes the request type that
            // onImagesPicked receives back.
            final int head = i;
            attach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickProof(head);
                }
            });
            amounts.add(amount);
            attach_buttons.add(attach);
            heads_lay.addView(row);
        }
    }

    private void loadDeclaration() {
        DataBaseHelper db = new DataBaseHelper(this);
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        // Only the first matching row is read; one declaration per employee, year and type is
        // assumed.
        Cursor cur = sqLiteDatabase.rawQuery("SELECT id, is_submitted, data, pan FROM investment_del WHERE emp_id=? AND finance_year=? AND type=?",
                new String[]{emp_id, finance_year, declarationType()});
        if (cur.moveToFirst()) {
            invest_id = cur.getLong(0);
            is_submitted = cur.getInt(1) == 1;
            pan.setText(cur.getString(3));
            try {
                // A null data column is read as an empty object. optString gives "" for a head
                // missing from the JSON. Heads are matched by their display text, so a renamed
                // head string no longer finds its stored amount.
                JSONObject data = new JSONObject(cur.isNull(2) ? "{}" : cur.getString(2));
                for (int i = 0; i < heads.length; i++) {
                    amounts.get(i).setText(data.optString(heads[i], ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cur.close();
        sqLiteDatabase.close();
    }

    /**
     * Priority of the status text: submitted, then closed by the setting, then new or draft. It is
     * also called after every save to refresh the form.
     */
    private void showState() {
        if (is_submitted) {
            invest_status.setText("Submitted. The declaration can no longer be changed.");
        } else if (!is_editable) {
            invest_status.setText("Investment declarations are closed.");
        } else {
            invest_status.setText(invest_id == 0 ? "Not yet declared." : "Draft: not yet submitted.");
        }
        pan.setEnabled(is_editable);
        for (int i = 0; i < amounts.size(); i++) {
            amounts.get(i).setEnabled(is_editable);
            // The attach links show only for the proof screen and only while the form can still
            // change.
            attach_buttons.get(i).setVisibility(withProofs() && is_editable ? View.VISIBLE : View.GONE);
        }
        proofs_lay.setVisibility(withProofs() ? View.VISIBLE : View.GONE);
        buttons_lay.setVisibility(is_editable ? View.VISIBLE : View.GONE);
        // loadProofs returns at once for the proposed type.
        loadProofs();
    }

    /**
     * Sums every field that parses as a number; empty or unparsable text such as "1,000" adds 0.
     * Example: "1500", "" and "250.5" give 1750.5.
     */
    double total() {
        double total = 0;
        for (EditText amount : amounts) {
            try {
                total += Double.parseDouble(amount.getText().toString().trim());
            } catch (NumberFormatException e) {
                // an empty head counts as 0
            }
        }
        return total;
    }

    private static String formatAmount(double amount) {
        // Whole amounts drop the decimals and others keep two. For example 1750.0 gives "1750" and
        // 1750.5 gives "1750.50".
        return amount == Math.floor(amount) ? String.valueOf((long) amount) : String.format(Locale.ENGLISH, "%.2f", amount);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                String pan_text = pan.getText().toString().trim().toUpperCase(Locale.ENGLISH);
                // A draft may have no PAN, but any PAN typed must match the pattern.
                if (!pan_text.equalsIgnoreCase("") && !PAN.matcher(pan_text).matches()) {
                    DataBaseHelper.open_alert_dialog(this, "", "Please enter a valid PAN, e.g. ABCDE1234F");
                    return;
                }
                saveDeclaration(false);
                Toast.makeText(this, "Declaration saved as draft.", Toast.LENGTH_LONG).show();
                break;
            case R.id.submit:
                // A submit needs a valid PAN and, below, a total above zero.
                if (!PAN.matcher(pan.getText().toString().trim().toUpperCase(Locale.ENGLISH)).matches()) {
                    DataBaseHelper.open_alert_dialog(this, "", "Please enter a valid PAN, e.g. ABCDE1234F");
                    return;
                }
                if (total() <= 0) {
                    DataBaseHelper.open_alert_dialog(this, "", "Please enter the amount of at least one investment");
                    return;
                }
                // saveDeclaration(true) runs only from the positive button; Cancel leaves the
                // declaration as it was.
                new AlertDialog.Builder(this)
                        .setMessage("Submit the declaration of " + getResources().getString(R.string.Rs) + formatAmount(total())
                                + "? It can't be changed after submitting.")
                        .setNegativeButton("Cancel", null)
                        .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveDeclaration(true);
                                DataBaseHelper.open_alert_dialog(activity, "", "Investment declaration submitted.");
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Writes the declaration (inserted the first time, updated after); a submit also marks it
     * submitted and queues it for the sync.
     */
    void saveDeclaration(boolean submit) {
        // The keys are the head names and the values are the trimmed text, not numbers, so an
        // empty head is stored as "".
        JSONObject data = new JSONObject();
        try {
            for (int i = 0; i < heads.length; i++) {
                data.put(heads[i], amounts.get(i).getText().toString().trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One timestamp is shared by the declaration row and its change_log entry. date_created is
        // rewritten on every save.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        ContentValues values = new ContentValues();
        values.put("emp_id", emp_id);
        values.put("finance_year", finance_year);
        values.put("type", declarationType());
        values.put("pan", pan.getText().toString().trim().toUpperCase(Locale.ENGLISH));
        values.put("data", data.toString());
        values.put("date_created", now);
        values.put("is_submitted", submit ? 1 : 0);
        DataBaseHelper db = new DataBaseHelper(this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        // The first save inserts and keeps the returned row id in invest_id; every later save
        // updates that row.
        if (invest_id == 0) {
            invest_id = sqLiteDatabase.insert("investment_del", null, values);
        } else {
            sqLiteDatabase.update("investment_del", values, "id=?", new String[]{String.valueOf(invest_id)});
        }
        if (submit) {
            // The same ContentValues is reused for the change_log row, so it is cleared of the
            // declaration columns first.
            values.clear();
            values.put("Action", "INVESTMENT_ADD");
            values.put("Is_Sync", "0");
            values.put("dateCreated", now);
            // Work_id links the sync entry to the declaration row; Is_Sync "0" marks it as not yet
            // sent.
            values.put("Work_id", invest_id);
            sqLiteDatabase.insert("change_log", null, values);
            is_submitted = true;
            is_editable = false;
        }
        sqLiteDatabase.close();
        // Refreshes the status text and locks the fields after a submit.
        showState();
    }

    /**
     * A proof of the head: picked, copied into the investment folder and kept in
     * investment_image against this declaration (saved as a draft first when it is new).
     */
    private void pickProof(int head) {
        // Proof rows reference invest_id, so a new declaration is saved as a draft first to get
        // one.
        if (invest_id == 0) {
            saveDeclaration(false);
        }
        // The head index is passed as the request type and comes back as the type in
        // onImagesPicked.
        EasyImage.openChooserWithDocuments(this, "", head);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Ignores an empty pick, a type that is not a head index, and a declaration that
                // has no row yet.
                if (imageFiles.isEmpty() || type < 0 || type >= heads.length || invest_id == 0) {
                    return;
                }
                // Only the first picked file is used. It is copied into the investment folder and
                // the copy's path is stored.
                String path = Helperfunctions.copyImageToAppFolder(imageFiles.get(0).getAbsolutePath(), activity, Apis.INVSET_FOLDER);
                ContentValues values = new ContentValues();
                values.put("emp_id", emp_id);
                values.put("finance_year", finance_year);
                values.put("date_created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
                // The type column holds the head name, which loadProofs shows and sorts by.
                values.put("type", heads[type]);
                values.put("invest_id", invest_id);
                values.put("is_sync", 0);
                values.put("path", path);
                SQLiteDatabase sqLiteDatabase = new DataBaseHelper(activity).getWritableDatabase();
                sqLiteDatabase.insert("investment_image", null, values);
                sqLiteDatabase.close();
                loadProofs();
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                DataBaseHelper.open_alert_dialog(activity, "", "The file could not be read, please choose it again.");
            }
        });
    }

    /**
     * One row (invest_img_row_layout) per proof of this declaration: preview, head, delete.
     */
    private void loadProofs() {
        if (!withProofs()) {
            return;
        }
        // The list is cleared on every reload so that repeated calls do not duplicate rows.
        images_lay.removeAllViews();
        if (invest_id == 0) {
            return;
        }
        SQLiteDatabase sqLiteDatabase = new DataBaseHelper(this).getReadableDatabase();
        // Sorted by head name text, so the proofs of one head stay together.
        Cursor cur = sqLiteDatabase.rawQuery("SELECT id, type, path FROM investment_image WHERE invest_id=? ORDER BY type",
                new String[]{String.valueOf(invest_id)});
        while (cur.moveToNext()) {
            final long image_id = cur.getLong(0);
            final String path = cur.getString(2);
            View row = getLayoutInflater().inflate(R.layout.invest_img_row_layout, images_lay, false);
            final ImageView img = (ImageView) row.findViewById(R.id.img);
            final ProgressBar pbar = (ProgressBar) row.findViewById(R.id.pbar);
            ImageView imgDelete = (ImageView) row.findViewById(R.id.imgDelete);
            ((TextView) row.findViewById(R.id.type)).setText(cur.getString(1));
            // Both callbacks hide the spinner. Returning false lets Glide still set the image or,
            // for a file it cannot decode, the pdf drawable.
            Glide.with(this).load(path).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    pbar.setVisibility(View.GONE);
                    img.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    pbar.setVisibility(View.GONE);
                    img.setVisibility(View.VISIBLE);
                    return false;
                }
            }).error(R.drawable.pdf).into(img);
            // The delete icon shows only while the declaration is editable.
            imgDelete.setVisibility(is_editable ? View.VISIBLE : View.GONE);
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SQLiteDatabase db = new DataBaseHelper(activity).getWritableDatabase();
                    db.delete("investment_image", "id=?", new String[]{String.valueOf(image_id)});
                    db.close();
                    // Only files under the investment folder are deleted from disk; these are the
                    // copies made when a proof was picked.
                    if (path != null && path.contains(Apis.INVSET_FOLDER)) {
                        new File(path).delete();
                    }
                    loadProofs();
                }
            });
            images_lay.addView(row);
        }
        cur.close();
        sqLiteDatabase.close();
    }

    @Override
    public void onBackPressed() {
        // As the other drawer screens: Back leads home.
        drawerMenu.openSection(MainActivityDrawer.class);
    }

    @Override
    public void onPause() {
        // The drawer is paused before the activity's own onPause.
        drawerMenu.onPause();
        super.onPause();
    }
}
