/*
 * Shows drugs as list rows where the user marks each one as prescribed with a frequency category,
 * picks up to five of them as Top 5 with a rank that no other row holds, and asks for a gallery or
 * camera image for prescribed rows. Taps change the DrugToDo objects in the shared list in place
 * and update the tapped row's views directly, with no rebind. The prescribe toggle opens a
 * category popup and the Top 5 checkbox opens a rank popup. Both paths, and every unmark path,
 * keep is_checked_count and selectedRanks in step with the rows. Session preferences read in the
 * constructor set the category popup header and whether prescribed rows show the image buttons.
 */
package com.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Melvero.DrugToDo;
import com.zenlavex.R;

import java.util.ArrayList;
import com.zenlavex.DataBaseHelper;

public class RecViewForPrescriberNew extends RecyclerView.Adapter<RecViewForPrescriberNew.CustomeView> {
    /**
     * The list is shared with the caller, and row taps change its DrugToDo items in place, so
     * positions index straight into it.
     */
    ArrayList<DrugToDo> drugToDos;
    Activity activity;
    /**
     * Count of rows marked Top 5. It is seeded from the first row's getTopCount, rises when a rank
     * popup OK marks a row that was not yet Top 5, and falls on each unmark path. The checkbox
     * refuses new picks once it reaches 5.
     */
    int is_checked_count;
    /**
     * Rank labels already taken, such as "Rank 1". The rank popup hides these choices. Binding
     * and opening the rank popup fill it from prescribed rows, and unchecking a Top 5 row removes
     * its label.
     */
    ArrayList<String> selectedRanks = new ArrayList<>();
    /**
     * Label read from the "Product Frequency" preference, "Category" by default, and shown in the
     * category popup header as "Select " plus this value.
     */
    String term;
    boolean is_editable;
    OnImageBtnClicked onImageBtnClicked;
    /**
     * 1 shows the image attach row on prescribed rows; any other value, including the default 0,
     * keeps it hidden.
     */
    int client_prescription_image_enabled;
    /**
     * Request codes passed as the last argument of onImageIntent so the host can tell a gallery
     * pick from a camera shot.
     */
    public  static final int GALLERY=2, CAMERA=1;
    public RecViewForPrescriberNew(Activity activity,ArrayList<DrugToDo> drugToDos,OnImageBtnClicked onImageBtnClicked) {
        this.drugToDos=drugToDos;
        this.activity=activity;
        this.is_checked_count=0;
        this.onImageBtnClicked=onImageBtnClicked;
        // Runs before any row is bound, so the term and the image flag are set by the time views
        // are built.
        getSessionData();
        setCheckCount();


    }

    /**
     * Only onBindViewHolder reads this flag, so rows already on screen keep their old clickability
     * until they are bound again.
     */
    public void setEditable(boolean is_editable){
        this.is_editable=is_editable;
    }

    /**
     * Takes the count from the first item only; a null or empty list leaves it at 0. Example: if
     * the first row reports 3, the user can add two more Top 5 rows before the toast blocks the
     * next one.
     */
    void setCheckCount(){
        if(drugToDos!=null && !drugToDos.isEmpty()) {
            is_checked_count = drugToDos.get(0).getTopCount();
            Log.d("setCheckCount", "" + is_checked_count);
        }

    }
    /**
     * Values are read only when a "dbname" entry is stored; otherwise term stays null and the
     * image flag stays 0.
     */
    private void getSessionData() {
        SharedPreferences sharedPreferences=activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        if(sharedPreferences.contains("dbname")){
            term=sharedPreferences.getString("Product Frequency","Category");
            client_prescription_image_enabled=sharedPreferences.getInt("client_prescription_image_enabled",0);

        }
    }

    /**
     * Swaps only the list reference: it neither recomputes is_checked_count nor notifies the
     * RecyclerView, so the caller has to trigger a refresh.
     */
    public void setArr(ArrayList<DrugToDo> drugToDos) {
        this.drugToDos = drugToDos;
    }

    @NonNull
    @Override
    public CustomeView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        // Inflating without a parent drops the layout's root params, so the next line sets them
        // explicitly to fill the row width.
        View view=layoutInflater.inflate(R.layout.prescribed_items_layout,null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CustomeView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomeView holder, int position) {

        holder.product.setText(drugToDos.get(position).getDrugName());
        // The attach row is made visible only when the row is prescribed and the image flag is 1;
        // unprescribed rows always hide it.
        if (drugToDos.get(position).getIsPrescribed()) {

            holder.toggleButton1.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_box_fill));
            if (client_prescription_image_enabled == 1) {
                holder.attach_lay.setVisibility(View.VISIBLE);
            }
        } else {
            holder.toggleButton1.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_box));
            holder.attach_lay.setVisibility(View.GONE);

        }

        if (drugToDos.get(position).getIsTopFive()) {
            holder.checkbox.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_box_fill));
        } else {
            holder.checkbox.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_box));
        }
        // Each prescribed row's rank is recorded as taken, so the rank popup hides it. A
        // prescribed row without a rank adds "0", which matches no rank button.
        if (drugToDos.get(position).getIsPrescribed()) {
            if (!selectedRanks.contains(drugToDos.get(position).getRank()))
                selectedRanks.add(drugToDos.get(position).getRank());
        }


          // "0" marks a row with no category, and the label is then hidden.
          if(!drugToDos.get(position).getCategory().equalsIgnoreCase("0")) {
              holder.product_category.setText(drugToDos.get(position).getCategory());
              holder.product_category.setVisibility(View.VISIBLE);
          }
            else{

              holder.product_category.setText("");
                holder.product_category.setVisibility(View.GONE);

          }
        // Editability covers the toggle, the checkbox and the category label; the image buttons
        // stay clickable either way.
        holder.toggleButton1.setClickable(is_editable);
        holder.checkbox.setClickable(is_editable);
        holder.product_category.setClickable(is_editable);



    }

    @Override
    public int getItemCount() {
        Log.d("setCheckCount", "getItemCount: "+drugToDos.size());
        return drugToDos.size();
    }

    /**
     * Category popup for one row. It receives that row's views so OK and Cancel can redraw them
     * directly. The caller has already drawn the toggle as filled before this opens.
     */
    private void openPopUp(int adapterPosition, ImageView toggle, ImageView view1, TextView product_category, LinearLayout attach_lay) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.prescribe_categories_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Not cancelable, so only OK or Cancel can close it and one of the two handlers always
        // runs.
        dialog.setCancelable(false);
        Button OK = dialog.findViewById(R.id.ok);
        Button Cancel = dialog.findViewById(R.id.cancel);
        RadioGroup frequency = dialog.findViewById(R.id.feedRadio);
        RadioButton consistent = dialog.findViewById(R.id.Consistent);
        RadioButton onOff=dialog.findViewById(R.id.onoff);
        RadioButton once = dialog.findViewById(R.id.Once);
        TextView header = dialog.findViewById(R.id.header);
        header.setText("Select "+term);

        // Preselects the radio whose label matches the stored category, ignoring case; a category
        // of "0" leaves all three unchecked.
        if(!drugToDos.get(adapterPosition).getCategory().equalsIgnoreCase("0")) {

            if (drugToDos.get(adapterPosition).getCategory().equalsIgnoreCase("Consistent"))
                consistent.setChecked(true);

            if (drugToDos.get(adapterPosition).getCategory().equalsIgnoreCase("On & Off"))
                onOff.setChecked(true);

            if (drugToDos.get(adapterPosition).getCategory().equalsIgnoreCase("Once"))
                once.setChecked(true);




        }


        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCheckedRadioButtonId gives -1 when nothing is checked, and the early return
                // keeps the dialog open until a choice is made.
                int selectedId = frequency.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                if(selectedId == -1)
                    return;

                RadioButton radioButton = (RadioButton) dialog.findViewById(selectedId);
                // The category is stored as the radio's visible text, such as "Once", which is the
                // same string the preselect checks above compare against.
                drugToDos.get(adapterPosition).setCategory(radioButton.getText().toString());
                product_category.setText(drugToDos.get(adapterPosition).getCategory().toString());

                product_category.setVisibility(View.VISIBLE);

                drugToDos.get(adapterPosition).setIsPrescribed(true);


                if (client_prescription_image_enabled == 1) {
                    attach_lay.setVisibility(View.VISIBLE);
                }

                toggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_box_fill));
                dialog.dismiss();
            }
        });

        Cancel.setOnClickListener(v -> {
            dialog.dismiss();

            // uncheck prescribing and, if the product was in the top five, remove it from there and decrement count
            toggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_box));
            if (drugToDos.get(adapterPosition).getIsTopFive()) {
                view1.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_box));
                drugToDos.get(adapterPosition).setIsTopFive(false);
                // The rank label is removed before it is reset to "0", because the removal looks
                // up the current label; reversing these steps would leave that rank hidden in
                // later popups.
                selectedRanks.remove(drugToDos.get(adapterPosition).getRank());
                drugToDos.get(adapterPosition).setRank("0");

                is_checked_count--;
            }


        });
    }

    /**
     * Implemented by the host; REQUEST_INITIAL receives GALLERY or CAMERA, and rowNum is the
     * adapter position at click time.
     */
    public interface OnImageBtnClicked {

        void onImageIntent(int rowNum, int drug_id,String drug,int REQUEST_INITIAL);
    }

    /**
     * Listeners are attached once per holder and look up the current adapter position on each
     * click, so a recycled holder acts on the row it is showing.
     */
    public class CustomeView extends RecyclerView.ViewHolder {
        ImageView toggleButton1;
        ImageView checkbox;
        TextView product, product_category;
        ImageView attach_img,attach_img_camera;
        LinearLayout attach_lay;


        public CustomeView(@NonNull View itemView) {
            super(itemView);
            toggleButton1 = itemView.findViewById(R.id.toggleButton1);
            checkbox = itemView.findViewById(R.id.checkbox);
            product = itemView.findViewById(R.id.product);
            attach_img=itemView.findViewById(R.id.attach_img);
            attach_img_camera=itemView.findViewById(R.id.attach_img_camera);
            attach_lay=itemView.findViewById(R.id.attach_lay);
            product_category=itemView.findViewById(R.id.product_category);


            attach_img.setOnClickListener(v -> {

                // Image requests are allowed only for prescribed rows; otherwise
                // DataBaseHelper.open_alert_dialog gets a message and the callback is skipped.
                if(!drugToDos.get(getAbsoluteAdapterPosition()).getIsPrescribed())
                {
                    DataBaseHelper.open_alert_dialog(activity,"","Add product to prescription list in order to add image with the product");

                    return;

                }

                onImageBtnClicked.onImageIntent(getAbsoluteAdapterPosition(),drugToDos.get(getAbsoluteAdapterPosition()).getId(),drugToDos.get(getAbsoluteAdapterPosition()).getDrugName(),GALLERY);


            });

            attach_img_camera.setOnClickListener(v -> {
                if(!drugToDos.get(getAbsoluteAdapterPosition()).getIsPrescribed())
                {
                    DataBaseHelper.open_alert_dialog(activity,"","Add product to prescription list in order to add image with the product");

                    return;

                }

                onImageBtnClicked.onImageIntent(getAbsoluteAdapterPosition(),drugToDos.get(getAbsoluteAdapterPosition()).getId(),drugToDos.get(getAbsoluteAdapterPosition()).getDrugName(),CAMERA);

            });

            // Three checks run in order. An unprescribed row with category "0" gets the category
            // popup; a prescribed row is unprescribed; an unprescribed row hides its attach row.
            // The popup does not mark the row until OK, so a first tap reaches only the first and
            // third checks. An unprescribed row whose category is not "0" opens nothing.
            toggleButton1.setOnClickListener(v -> {
                Log.d("toggleButton1", "Clicked "+is_checked_count);
                if (!drugToDos.get(getAbsoluteAdapterPosition()).getIsPrescribed()&&drugToDos.get(getAdapterPosition()).getCategory().equalsIgnoreCase("0")) {
                    toggleButton1.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_box_fill));

                    openPopUp(getAdapterPosition(), toggleButton1, checkbox, product_category, attach_lay);

                }
                if (drugToDos.get(getAbsoluteAdapterPosition()).getIsPrescribed()) {
                    // unmark prescribing and revert the top five selection if it was set
                    drugToDos.get(getAdapterPosition()).setIsPrescribed(false);
                    drugToDos.get(getAdapterPosition()).setCategory("0");
                    product_category.setText("");
                    product_category.setVisibility(View.GONE);
                    if (drugToDos.get(getAdapterPosition()).getIsTopFive()) {
                        checkbox.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_box));
                        drugToDos.get(getAdapterPosition()).setIsTopFive(false);
                        // As in the category popup's Cancel, the label is removed before the rank
                        // is reset so that the rank becomes free for other rows.
                        selectedRanks.remove(drugToDos.get(getAdapterPosition()).getRank());
                        drugToDos.get(getAdapterPosition()).setRank("0");
                        is_checked_count--;
                    }
                    toggleButton1.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_box));

                }
                if(!drugToDos.get(getAbsoluteAdapterPosition()).getIsPrescribed()) {
                    attach_lay.setVisibility(View.GONE);
                }
            });
            checkbox.setOnClickListener(new View.OnClickListener() {    //check is_prescribing in true
                @Override
                public void onClick(View v) {
                    // Adding needs the count below 5 and the row already prescribed, checked in
                    // that order. Only then is the box drawn filled and the rank popup opened with
                    // isTopFive set to true.
                    if (!drugToDos.get(getAdapterPosition()).getIsTopFive()) {
                        // 1. check maxCount Reach and if isPrescribing is marked then open POP UP
                        // else Toast maxCount Reach and not prescribing
                        if (is_checked_count >= 5) {
                            Toast.makeText(activity, "Top 5 already selected", Toast.LENGTH_LONG).show();
                            return;
                        }

                        if(!drugToDos.get(getAbsoluteAdapterPosition()).getIsPrescribed())
                        {
                            DataBaseHelper.open_alert_dialog(activity,"","Please select 'Is Prescribing' first to add product in Top 5");

                            return;

                        }

                        checkbox.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_box_fill));

                        openPopUpRank(getAdapterPosition(), toggleButton1, true, checkbox);
                    } else {

                        if (drugToDos.get(getAdapterPosition()).getIsTopFive()) {
                            checkbox.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_box));
                            drugToDos.get(getAdapterPosition()).setIsTopFive(false);
                            // Unmarking frees this row's rank label for other rows and lowers the
                            // Top 5 count by one.
                            selectedRanks.remove(drugToDos.get(getAdapterPosition()).getRank());
                            drugToDos.get(getAdapterPosition()).setRank("0");
                            is_checked_count--;
                        }

                    }


                }
            });
        }


        //*********************DRUGS RANK WALA*******************
        private void openPopUpRank(int adapterPosition, ImageView toggle, boolean isTopFive, ImageView checkImage) {
            // Rank popup for one row. The taken ranks are rebuilt from all prescribed rows before
            // any button is hidden, so ranks set in the data without a bind still count. Example:
            // if prescribed rows hold "Rank 1" and "Rank 3", only buttons 2, 4 and 5 stay visible.
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.product_rank_layout);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
            dialog.setCancelable(false);
            Button OK = dialog.findViewById(R.id.ok);
            Button Cancel = dialog.findViewById(R.id.cancel);
            RadioGroup frequency = dialog.findViewById(R.id.feedRadio);
            RadioButton rank1 = dialog.findViewById(R.id.rank1);
            RadioButton rank2 = dialog.findViewById(R.id.rank2);
            RadioButton rank3 = dialog.findViewById(R.id.rank3);
            RadioButton rank4 = dialog.findViewById(R.id.rank4);
            RadioButton rank5 = dialog.findViewById(R.id.rank5);

            // All five buttons start unchecked, so the OK handler can tell when no rank was
            // picked.
            rank1.setChecked(false);
            rank2.setChecked(false);
            rank3.setChecked(false);
            rank4.setChecked(false);
            rank5.setChecked(false);

            for (DrugToDo d : drugToDos) {
                if (d.getIsPrescribed() && !selectedRanks.contains(d.getRank()))
                    selectedRanks.add(d.getRank());
            }


            if (selectedRanks.contains("Rank 1")) {
                rank1.setVisibility(View.GONE);
            }
            if (selectedRanks.contains("Rank 2")) {
                Log.d("selectedRanksIn","ffff");
                rank2.setVisibility(View.GONE);
            }
            if (selectedRanks.contains("Rank 3")) {
                rank3.setVisibility(View.GONE);
            }
            if (selectedRanks.contains("Rank 4")) {
                rank4.setVisibility(View.GONE);
            }
            if (selectedRanks.contains("Rank 5")) {
                rank5.setVisibility(View.GONE);
            }

            OK.setOnClickListener(v -> {


                // With no rank picked, an alert is shown and the dialog stays open.
                if (!rank1.isChecked() && !rank2.isChecked() && !rank3.isChecked() && !rank4.isChecked() && !rank5.isChecked()) {
                    DataBaseHelper.open_alert_dialog(activity,"","Please select at least one rank.");

                } else {
                    dialog.dismiss();
                    int selectedId = frequency.getCheckedRadioButtonId();
                    RadioButton radioButton = frequency.findViewById(selectedId);
                    // The rank is stored as the radio's text, such as "Rank 2", which is the exact
                    // string the visibility checks compare against.
                    drugToDos.get(adapterPosition).setRank(radioButton.getText().toString());
                    if(!selectedRanks.contains(radioButton.getText().toString()))
                    {
                        selectedRanks.add(radioButton.getText().toString()+"");

                        Log.d("selectedRanks",radioButton.getText().toString()+"Rak "+selectedRanks.size());
                    }

                    // The count rises only if the row was not already Top 5, so marking the same
                    // row again does not count it twice.
                    if (!drugToDos.get(adapterPosition).getIsTopFive()) {
                        is_checked_count++;
                    }

                    drugToDos.get(adapterPosition).setIsTopFive(isTopFive);
                    // Both flags take the isTopFive argument; the checkbox passes true, which also
                    // marks the row as prescribed.
                    drugToDos.get(adapterPosition).setIsPrescribed(isTopFive);
                    if (isTopFive) {
                        toggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_box_fill));

                        // attach_lay here is this holder's own field, so only the ranked row's
                        // image buttons are shown.
                        if (client_prescription_image_enabled == 1) {
                            attach_lay.setVisibility(View.VISIBLE);
                        }
                    } else {
                        toggle.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_box));
                        attach_lay.setVisibility(View.GONE);
                    }


                    Log.d("is_checked_count", is_checked_count + "");
                }
            });

            // Cancel only redraws the checkbox as empty; row data needs no rollback, because
            // nothing is written before OK.
            Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    checkbox.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_box));
                }
            });

        }


    }
}
