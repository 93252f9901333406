/*
 * Shows a menu of six tappable layouts and routes each tap, through the single onClick switch on
 * view id, to another screen. onCreate makes this activity the click listener of every tile and
 * then builds the toolbar. The training and asset tiles check the network first and show an alert
 * instead when offline. The investment tile opens a dialog that chooses between two investment
 * screens. The only state kept is the six layout references, read once in onCreate.
 */
package com.WELVOTEC;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.WELVOTEC.Assessment.Quiz_List_fragment;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

public class EHS_DSH extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tile containers looked up once in onCreate; each id must exist in new_esh_layout, since
     * setting a listener on a null result would throw a NullPointerException.
     */
    LinearLayout lay_payslip,lay_investment,lay_training,lay_form,lay_app,asset_lay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_esh_layout);

        lay_payslip=(LinearLayout)findViewById(R.id.lay_payslip);
        lay_investment=(LinearLayout)findViewById(R.id.lay_investment);
        lay_training=(LinearLayout)findViewById(R.id.lay_training);
        lay_form=(LinearLayout)findViewById(R.id.lay_form_16);
        lay_app=(LinearLayout)findViewById(R.id.lay_appraisal);
        asset_lay=(LinearLayout)findViewById(R.id.asset_lay);


        lay_payslip.setOnClickListener(this);
        lay_investment.setOnClickListener(this);
        lay_training.setOnClickListener(this);
        lay_app.setOnClickListener(this);
        lay_form.setOnClickListener(this);
        asset_lay.setOnClickListener(this);

        // Runs after setContentView so the toolbar view is already in the hierarchy when
        // setSupport looks it up.
        setSupport();
    }

    /**
     * Returns true for every menu item, so all are reported as handled; only the home (up arrow)
     * item does anything, behaving like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home)
        {
            this.onBackPressed();
        }
        return true;
    }

    /**
     * Installs the layout's Toolbar as the action bar, passes the user name from MyPrefs (null
     * when never stored) to DataBaseHelper for display, and shows the title in the toolbar's own
     * TextView; the default title is blanked so only the custom one appears. Tablets differ only
     * in text size.
     */
    private void setSupport() {
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textView=(TextView)toolbar.findViewById(R.id.txt);

        SharedPreferences pref = getSharedPreferences("MyPrefs", 0);
        String username = pref.getString("username", null);
        DataBaseHelper.setDateNameToToolbar(toolbar,username);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        textView.setVisibility(View.VISIBLE);
        if(isTablet)
        {
            // getDimension returns pixels while setTextSize takes sp by default, so the size is
            // given to it in pixel units.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
            textView.setText("EHS");
        }
        else
        {
            textView.setText("EHS");
        }
        this.setTitle("");
        // Not null here because a toolbar was just installed as the support action bar.
        ActionBar actionBar=this.getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Routes a tap by view id; any id not listed matches no case and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.lay_payslip:
                Intent intent1=new Intent(EHS_DSH.this,PaySlips.class);
                startActivity(intent1);
                break;
            case R.id.lay_form_16:
                Intent intent5=new Intent(EHS_DSH.this,com.WELVOTEC.Form16.class);
                startActivity(intent5);
                break;
            case R.id.lay_investment:
               openPopUp();

                break;
            case R.id.lay_training:
                // The quiz list needs the network, so it opens only when ConnectionDetector
                // reports a connection.
                if (ConnectionDetector.checkNetworkStatus(EHS_DSH.this)) {
                    Intent intent3 = new Intent(EHS_DSH.this, Quiz_List_fragment.class);
                    startActivity(intent3);
                } else {
                    DataBaseHelper.open_alert_dialog(EHS_DSH.this, "", "Internet connection required.");
                }
                break;
            case R.id.lay_appraisal:
                Intent intent4=new Intent(EHS_DSH.this,AppraisalLetter.class);
                startActivity(intent4);
                break;
            case R.id.asset_lay:
                // The asset form is started for a result with request code 501, which is also sent
                // as the code extra, together with isShowAsset set to -1.
                if (ConnectionDetector.checkNetworkStatus(EHS_DSH.this)) {
                Intent assets=new Intent(EHS_DSH.this,AssetDeclarationForm.class);
                assets.putExtra("code",501);
                assets.putExtra("isShowAsset",-1);
                startActivityForResult(assets,501);
                } else {
                    DataBaseHelper.open_alert_dialog(EHS_DSH.this, "", "Internet connection required.");

                }

                break;

        }
    }

    /**
     * Builds an untitled, full-width dialog from invest_pop_layout and wires its two buttons;
     * cancel just closes it.
     */
    private void openPopUp() {
        final Dialog dialog=new Dialog(EHS_DSH.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.invest_pop_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        dialog.show();
        final RadioButton proposed=(RadioButton)dialog.findViewById(R.id.proposed);
        final RadioButton actual=(RadioButton)dialog.findViewById(R.id.actual);
        Button cancel=(Button)dialog.findViewById(R.id.cancel);
        Button submit=(Button)dialog.findViewById(R.id.submit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Proposed opens InvestMent_main and actual opens InvestMent_main_actual, each
                // after closing the dialog; with neither radio checked only a toast appears and
                // the dialog stays open for another try.
                if(proposed.isChecked()){
                    dialog.dismiss();
                    Intent intent2=new Intent(EHS_DSH.this,InvestMent_main.class);
                    startActivity(intent2);
                }else if(actual.isChecked()){
                    dialog.dismiss();
                    Intent intent2=new Intent(EHS_DSH.this,InvestMent_main_actual.class);
                    startActivity(intent2);
                }else {
                    Toast.makeText(EHS_DSH.this,"Please select on option",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
