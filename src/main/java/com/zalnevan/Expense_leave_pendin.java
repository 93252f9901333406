/*
 * Shows the dates passed as comma-separated text in the "dates" intent extra as a sorted column of
 * text rows. When there are none, it shows a dialog whose OK button goes back. onCreate parses the
 * extra into dateList and builds the rows, and onResume rebuilds the toolbar each time the screen
 * returns.
 */
package com.zalnevan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Expense_leave_pendin extends AppCompatActivity {
    LinearLayout linearLayout;
    List<String> dateList=new ArrayList<String>();
    String dateSelected;

    @Override
    protected void onResume() {
        super.onResume();
        setSupport();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expense_pending_leave_layout);
        linearLayout=findViewById(R.id.lay);
        // Fails if the intent has no extras. An empty "dates" string leaves dateList empty.
        String date=getIntent().getExtras().getString("dates");
        // The isEmpty check is needed because "".split(",") would return one empty element. For
        // example, "a,b" gives two entries.
        String[] s=date.isEmpty()?new String[0]:date.split(",");
        dateList.clear();
        for(int i=0;i<s.length;i++)
        {
            dateList.add(s[i]);
        }
        addViewLayout();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }
        // Items other than Home are also reported as handled.
        return true;
    }
    /**
     * The toolbar header gets the stored username from MyPrefs, which is null if none was saved,
     * via DataBaseHelper.setDateNameToToolbar.
     */
    private void setSupport() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txt = toolbar.findViewById(R.id.txt);

        SharedPreferences setting = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        String username = setting.getString("username", null);

        DataBaseHelper.setDateNameToToolbar(toolbar, username);
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        txt.setVisibility(View.VISIBLE);
        if (tabletSize)
        {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            txt.setText("Pending Leave(s)");
        }
        else
        {   txt.setText("Pending Leave(s)");}
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    private void addViewLayout(){

        // Old rows are removed first so that a repeated call does not stack duplicates.
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            linearLayout.invalidate();
        }

        // With no dates, the dialog is shown and the loop below adds nothing.
        if(dateList.size()==0)
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Leave applied for all dates.");
            builder.setMessage("Now you can submit expense for the half.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    onBackPressed();                }
            });
            builder.show();
        }
        // The dates are sorted as plain strings, so the order follows the characters of each date
        // text.
        Collections.sort(dateList);
        for (int i = 0; i <dateList.size() ; i++) {

            TextView radioBtnTitle = new TextView(this);
            // The tag keeps the raw date string, while the visible text is
            // DataBaseHelper.convert_date_short_form of it.
            radioBtnTitle.setTag(dateList.get(i));
            radioBtnTitle.setText(DataBaseHelper.convert_date_short_form(dateList.get(i)));

            // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so it fits this
            // LinearLayout. The margins and padding are 10 pixels.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(this, null);
            params.setMargins(10, 10, 10, 10);
            radioBtnTitle.setLayoutParams(params);
            radioBtnTitle.setPadding(10, 10, 10, 10);

            boolean tabletSize = this.getResources().getBoolean(R.bool.isTablet);
            if (tabletSize) {
                radioBtnTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.card_view_text_size));
            }
            linearLayout.addView(radioBtnTitle);
        }
    }
}
