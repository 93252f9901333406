/*
 * Hosts the add-expense screen. It sets up a drawer that stays locked closed and a toolbar showing
 * the user's name and designation, both read from the MyPrefs preferences, with a white title. It
 * then places one of two expense fragments into the frame. The session value is_expense_online
 * picks the fragment: 1 gives AddEditExpenses and anything else gives ExpenseTracker. The
 * toolbar's up arrow and the system Back both leave the screen through onBackPressed.
 */
package com.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.Melvero.SessionManager;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.ExpenseTracker;
import com.zenlavex.R;
import com.zenlavex.newexpense.AddEditExpenses;

public class AddExpenseDrawer extends AppCompatActivity {
    TextView nametxt, positiontxt;
    private Toolbar toolbar;
    AppCompatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdrawer_layout);

        SharedPreferences preferences;
        preferences = getSharedPreferences(
                "MyPrefs",
                Context.MODE_PRIVATE
        );
        activity = this;

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer);

        // Locked closed so the drawer cannot be swiped open on this screen.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView designationText = (TextView) toolbar.findViewById(R.id.txt);
        String UserName = preferences.getString("username", null);

        setSupportActionBar(toolbar);
        toolbar.setBackgroundResource(R.color.statusBAr);

        // Passes the stored username, which is null if none was saved, to the helper that fills
        // the toolbar.
        DataBaseHelper.setDateNameToToolbar(toolbar, UserName);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title="Add Expenses";
        SpannableString ss1=  new SpannableString(title);
        // The span runs from 0 to 12, the exact length of "Add Expenses". If the title changes,
        // the end index must change too, because setSpan throws when the end goes past the text
        // length.
        ss1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        getSupportActionBar().setTitle(ss1);
        // Tablets also get a larger header text size from resources. Both branches show the stored
        // designation, or empty text if none was saved.
        if (getResources().getBoolean(R.bool.isTablet)) {
            designationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            designationText.setText(preferences.getString("emp_designation", ""));

        } else {
            designationText.setText(preferences.getString("emp_designation", ""));

        }
        Fragment fragment=new ExpenseTracker();
        if(SessionManager.getValue_int(AddExpenseDrawer.this,"is_expense_online")==1){
            fragment =new AddEditExpenses();
        }
        // replace removes any fragment already in the frame. The transaction is not added to the
        // back stack, so Back finishes the activity rather than popping the fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
        setTitle("");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow enabled above arrives as android.R.id.home and is handled the same way as
        // Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
