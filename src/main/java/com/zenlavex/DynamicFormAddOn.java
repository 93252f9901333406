/*
 * Shows a list of forms passed in the launching intent one page at a time, building input views at
 * runtime from form_element rows in the local SQLite database and prefilling them from answers
 * saved for the visit in form_data. getData loads one form's element definitions and saved
 * answers. setFormData builds one child layout per element, tagged with its element type, and
 * changeformVisiblity shows or hides dependent elements by comparing selected_d_value with each
 * element's d_value. submitData walks the same view tree, checks mandatory fields, replaces the
 * saved row for this visit and form, and adds a change_log entry. It then either moves to the next
 * form or returns a result to the caller.
 */
package com.zenlavex;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenlavex.feedback.Result;
import com.zenlavex.feedback.dynamicpojo.Element;
import com.google.android.material.textfield.TextInputLayout;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFormAddOn extends AppCompatActivity implements View.OnClickListener {

    /**
     * Labelled "NEXT" on every form but the last and "SUBMIT" on the last. Clicks go to onClick,
     * which either saves the form or, in read-only mode, only moves forward.
     */
    Button submit;

    /**
     * Holds a single child, the form layout built by setFormData. changeformVisiblity and
     * submitData both read that child through getChildAt(0).
     */
    LinearLayout dy_main_layout;
    /**
     * Steps selected_index back by one and reloads that form. getData hides it on the first form,
     * so this button cannot move the index below zero.
     */
    Button back_btn;
    /**
     * Element definitions of the form on screen, in query order. changeformVisiblity pairs each
     * child view with the entry at the same position here.
     */
    ArrayList<Element> resultArrayList = new ArrayList<>();
    // controlling element id -> value of it that shows the dependent elements
    HashMap<Integer, String> d_On_map = new HashMap<>();
    /**
     * "-1" means no controlling option is chosen. Dependent elements are shown only while this
     * equals their d_value, ignoring case. It is reset whenever a form is loaded.
     */
    String selected_d_value = "-1";
    /**
     * Taken from resultArrayList_main at selected_index. form_id selects the element rows and,
     * together with visit_id, the saved answers.
     */
    String form_id, form_name;
    /**
     * Position in resultArrayList_main of the form on screen. It is moved by the back button, by
     * onClick in read-only mode and by a successful submitData.
     */
    int selected_index;
    /**
     * The forms to show, in order, read from the "form_list" parcelable extra; every page and
     * button state depends on its size.
     */
    ArrayList<Result> resultArrayList_main = new ArrayList<>();
    /**
     * visit_id and form_id together identify a saved answer row in form_data; client_id is only
     * written into that row.
     */
    String visit_id, client_id;
    DataBaseHelper dataBaseHelper;

    /**
     * Read from the "from" extra, which must be present because onCreate calls equalsIgnoreCase on
     * it.
     */
    String from;
    /**
     * Taken from the current form and saved in the drug_id column.
     */
    String product_id;
    /**
     * Maps element_id to the saved JSON object for that element; setFormData reads its "value" key
     * to prefill inputs. Rebuilt by setResultMap for every form loaded.
     */
    HashMap<Integer, JSONObject> resutlMap;
    /**
     * Set to 1 as soon as any saved element is read and to 0 on a JSON parse error. setFormData
     * prefills inputs only while it is 1.
     */
    int is_submitted;
    /**
     * Set only when opened with from "closed_visit": every input is disabled and submit only moves
     * to the next form (hidden on the last), so the form is view-only.
     */
    boolean isFormDisable;

    /**
     * Reads the forms and ids from the intent, wires the two buttons and draws the form at index
     * 0. In closed_visit mode submit starts hidden; getData shows it again as NEXT whenever the
     * form is not the last one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_feedback_form);
        selected_index = 0;
        dataBaseHelper = new DataBaseHelper(this);
        resultArrayList_main = getIntent().getParcelableArrayListExtra("form_list");
        visit_id = getIntent().getStringExtra("visit_id");
        client_id = getIntent().getStringExtra("client_id");
        from = getIntent().getExtras().getString("from");
        dy_main_layout = (LinearLayout) findViewById(R.id.dy_main_layout);
        submit = (Button) findViewById(R.id.submit);
        back_btn = findViewById(R.id.back_btn);
        submit.setOnClickListener(this);
        if (from.equalsIgnoreCase("closed_visit")) {
            submit.setVisibility(View.GONE);
            isFormDisable = true;
        }
        if (resultArrayList_main.size() > 1) {
            submit.setText("Next");
        }
        // Must follow the view lookups and the isFormDisable flag, because getData builds views
        // and sets button states from them.
        getData(selected_index);
        back_btn.setOnClickListener(view -> {
            selected_index--;
            getData(selected_index);
        });
    }


    /**
     * Loads form number index: reads its element rows, fills resultArrayList and d_On_map, loads
     * the saved answers, rebuilds the views, then sets the button labels and the toolbar title.
     */
    private void getData(int index) {
        form_id = resultArrayList_main.get(index).getId();
        form_name = resultArrayList_main.get(index).getFormName();
        product_id = resultArrayList_main.get(index).getProduct_id();
        String Q = "SELECT * FROM form_element WHERE form_id=?";
        // Cleared for each form so that dependency links and the chosen option of the previous
        // form do not carry over.
        d_On_map = new HashMap<>();
        selected_d_value = "-1";
        Log.d("DynData", "SELECT Q " + Q + " " + form_id);
        Cursor cursor = dataBaseHelper.getWritableDatabase().rawQuery(Q, new String[]{form_id});
        resultArrayList.clear();
        if (cursor.moveToFirst()) {
            do {
                Element element = new Element();
                element.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                element.setElementName(cursor.getString(cursor.getColumnIndex("element_name")));
                element.setId(cursor.getString(cursor.getColumnIndex("element_id")));
                element.setElementType(cursor.getString(cursor.getColumnIndex("element_type")));
                element.setElementData(cursor.getString(cursor.getColumnIndex("element_data")));
                element.setIsMendetory(cursor.getString(cursor.getColumnIndex("is_mendetory")));
                // A d_on of 0 marks an element that is always shown. Otherwise d_on is the element
                // id of the controlling element, and the map records which option of it shows this
                // element. For example, a row with d_on 12 and d_value "Yes" stores 12 -> "Yes".
                // When several dependents name the same controller, the last row read wins.
                element.setD_on(cursor.getInt(cursor.getColumnIndex("d_on")));
                element.setD_value(cursor.getString(cursor.getColumnIndex("d_value")));
                if (element.getD_on() != 0) {
                    d_On_map.put(element.getD_on(), element.getD_value());
                }
                resultArrayList.add(element);

            } while (cursor.moveToNext());
            // Runs only when the form has element rows; with none, the saved answers are not
            // loaded and the previous views stay on screen.
            setResultMap();
            setFormData(resultArrayList);
        }
        // On the last form the button reads SUBMIT and is hidden in read-only mode; on any earlier
        // form it reads NEXT and is made visible again.
        if (index == resultArrayList_main.size() - 1) {
            submit.setText("SUBMIT");
            if (isFormDisable) {
                submit.setVisibility(View.GONE);
            }
        } else {
            submit.setText("NEXT");
            submit.setVisibility(View.VISIBLE);
        }
        if (index == 0) {
            back_btn.setVisibility(View.GONE);
        } else {
            back_btn.setVisibility(View.VISIBLE);
        }
        setSupport();
    }

    /**
     * Loads saved answers for the current form and visit into resutlMap, keyed by element id.
     */
    private void setResultMap() {
        try {
            SQLiteDatabase sqLiteDatabase = dataBaseHelper.getWritableDatabase();
            String select = "SELECT * FROM form_data WHERE form_id=? AND visit_id=?";
            Cursor cursor = sqLiteDatabase.rawQuery(select, new String[]{form_id, visit_id});
            resutlMap = new HashMap<>();
            if (cursor.moveToFirst()) {
                do {
                    // The map is created anew for each row, so when several rows match, only the
                    // last row's elements remain.
                    resutlMap = new HashMap<>();
                    String defaultData = cursor.getString(cursor.getColumnIndex("form_data"));
                    // The column holds the JSON array written by submitData: one object per
                    // answered element, with element_id, element_name, element_type and value.
                    JSONArray jsonArray = new JSONArray(defaultData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        is_submitted = 1;
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        resutlMap.put(jsonObject.getInt("element_id"), jsonObject);
                    }
                } while (cursor.moveToNext());
            }
            Log.d("FormSubmittedData", select + " " + resutlMap);
        } catch (JSONException e) {
            e.printStackTrace();
            is_submitted = 0;
        }
    }

    /**
     * Replaces the page with one vertical layout holding a child layout per element. The child tag
     * is the element type, which later passes dispatch on.
     */
    private void setFormData(List<Element> resultArrayList) {
        Log.d("RedrawView", "resultArrayList size " + resultArrayList.size());
        if (dy_main_layout != null) {
            // Clearing first keeps the new form layout as the only child, at index 0, where the
            // other methods look for it.
            dy_main_layout.removeAllViews();
            dy_main_layout.invalidate();
        }

        LinearLayout.LayoutParams layoutParams = null;
        LinearLayout form_layout = new LinearLayout(DynamicFormAddOn.this);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        form_layout.setOrientation(LinearLayout.VERTICAL);

        layoutParams.setMargins(10, 10, 10, 10);
        form_layout.setPadding(10, 10, 10, 10);
        form_layout.setLayoutParams(layoutParams);


        for (int i = 0; i < resultArrayList.size(); i++) {

            LinearLayout.LayoutParams layoutParams1 = null;
            LinearLayout main_layout = new LinearLayout(DynamicFormAddOn.this);
            layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            main_layout.setOrientation(LinearLayout.VERTICAL);

            layoutParams1.setMargins(5, 10, 5, 10);
            main_layout.setLayoutParams(layoutParams);

            Element element = resultArrayList.get(i);
            // Text and number elements become an EditText inside a TextInputLayout. The EditText
            // carries the element id as its view id and the is_mendetory string as its tag, and
            // submitData reads both back.
            if (element.getElementType().equalsIgnoreCase("text") || element.getElementType().equalsIgnoreCase("number")) {

                TextInputLayout textinputlayout = new TextInputLayout(DynamicFormAddOn.this);
                EditText editText = new EditText(DynamicFormAddOn.this);
                if (element.getElementType().equalsIgnoreCase("number")) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                editText.setHint(element.getElementName());
                textinputlayout.setHint(element.getElementName());
                editText.setHintTextColor(getResources().getColor(R.color.light_grey_));
                editText.setTag(element.getIsMendetory());
                // Integer.parseInt throws NumberFormatException if the element id is not a whole
                // number.
                editText.setId(Integer.parseInt(element.getId()));
                textinputlayout.addView(editText);
                try {
                    // Prefills the text with the saved "value" of the element when an answer row
                    // exists.
                    if (is_submitted == 1) {
                        if (resutlMap != null && resutlMap.containsKey(Integer.parseInt(element.getId()))) {
                            editText.setText(resutlMap.get(Integer.parseInt(element.getId())).getString("value"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (isFormDisable) {
                    editText.setEnabled(false);
                }
                main_layout.setTag(element.getElementType());
                main_layout.addView(textinputlayout);

                // Dependent elements start hidden unless the current selected_d_value already
                // matches their d_value, ignoring case.
                if (element.getD_on() != 0) {
                    if (!selected_d_value.equalsIgnoreCase(element.getD_value())) {
                        textinputlayout.setVisibility(View.GONE);
                        d_On_map.put(element.getD_on(), element.getD_value());
                    }

                }
            }
            // Same construction as text elements, without a numeric input type.
            if (element.getElementType().equalsIgnoreCase("textarea")) {

                TextInputLayout textinputlayout = new TextInputLayout(DynamicFormAddOn.this);
                EditText editText = new EditText(DynamicFormAddOn.this);
                editText.setHint(element.getElementName());
                textinputlayout.setHint(element.getElementName());
                editText.setHintTextColor(getResources().getColor(R.color.light_grey_));
                editText.setTag(element.getIsMendetory());
                editText.setId(Integer.parseInt(element.getId()));
                textinputlayout.addView(editText);
                try {
                    if (is_submitted == 1) {
                        if (resutlMap != null && resutlMap.containsKey(Integer.parseInt(element.getId()))) {
                            editText.setText(resutlMap.get(Integer.parseInt(element.getId())).getString("value"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (isFormDisable) {
                    editText.setEnabled(false);
                }
                main_layout.setTag(element.getElementType());
                main_layout.addView(textinputlayout);

                if (element.getD_on() != 0) {
                    if (!selected_d_value.equalsIgnoreCase(element.getD_value())) {
                        textinputlayout.setVisibility(View.GONE);
                        d_On_map.put(element.getD_on(), element.getD_value());
                    }

                }
            }

            // Select and radio elements both become a label plus a RadioGroup. The label carries
            // the element id and the mandatory flag, because the radio buttons get generated ids.
            if (element.getElementType().equalsIgnoreCase("select") || element.getElementType().equalsIgnoreCase("radio")) {
                TextView text = new TextView(DynamicFormAddOn.this);
                text.setText(element.getElementName());
                text.setPadding(5, 5, 5, 5);
                text.setId(Integer.parseInt(element.getId()));
                text.setTag(element.getIsMendetory());
                // An element with no option data gets no views at all; its main_layout is never
                // added to the form.
                if (element.getElementData() == null || element.getElementData().equalsIgnoreCase("")) {
                    continue;
                }

                // Options are comma-separated, so "Yes,No" gives two radio buttons.
                String[] split = element.getElementData().split(",");
                RadioGroup radioGroup = new RadioGroup(DynamicFormAddOn.this);
                radioGroup.setTag(element.getIsMendetory());
                for (int j = 0; j < split.length; j++) {
                    RadioButton radioButton = new RadioButton(DynamicFormAddOn.this);
                    radioButton.setTag(element.getElementType() + "," + element.getIsMendetory());
                    // Generated ids add the element position and the option position to 1000; for
                    // example, element 2, option 1 gets 1003.
                    radioButton.setId(i + j + 1000);
                    radioButton.setText(split[j]);
                    try {
                        if (is_submitted == 1) {
                            if (resutlMap != null && resutlMap.containsKey(Integer.parseInt(element.getId()))) {
                                // Restores the saved choice by matching the option text, ignoring
                                // case. If this element controls dependents and the saved option
                                // is the trigger, selected_d_value is set here. Elements drawn
                                // later in the loop therefore start visible.
                                if (split[j].equalsIgnoreCase(resutlMap.get(Integer.parseInt(element.getId())).getString("value"))) {
                                    Log.d("RedrawView", "Redraw set checked " + selected_d_value);
                                    radioButton.setChecked(true);
                                    if (d_On_map.containsKey(Integer.parseInt(element.getId())) && d_On_map.get(Integer.parseInt(element.getId())).equalsIgnoreCase(radioButton.getText().toString())) {
                                        selected_d_value = radioButton.getText().toString();
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Registered after the prefill setChecked call, so restoring a saved choice
                    // does not fire it. Only controlling elements react, and only to the newly
                    // checked button. A trigger option sets selected_d_value to its text, any
                    // other option resets it to "-1", and the page's visibility is then
                    // recomputed.
                    radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        Log.d("RedrawView", "Redraw onChange " + isChecked + " element ID " + element.getId());
                        if (d_On_map.containsKey(Integer.parseInt(element.getId()))) {
                            if (isChecked) {
                                Log.d("RedrawView", "Redraw");
                                if (radioButton.getText().toString().equalsIgnoreCase(d_On_map.get(Integer.parseInt(element.getId())))) {
                                    selected_d_value = radioButton.getText().toString();
                                } else {
                                    selected_d_value = "-1";
                                }
                                Log.d("RedrawView", "Redraw " + selected_d_value);
                                changeformVisiblity();
                            }
                        }

                    });
                    if (isFormDisable) {
                        radioButton.setEnabled(false);
                    }
                    radioButton.setPadding(5, 5, 5, 5);
                    radioGroup.addView(radioButton);
                }
                // split returns an empty array for data made only of commas, such as ",", so such
                // an element is also left out of the form.
                if (split.length <= 0) {
                    continue;
                }
                main_layout.setTag(element.getElementType());

                main_layout.addView(text);
                main_layout.addView(radioGroup);
                // Label and group are hidden together, so submitData, which checks only the group,
                // skips the whole element.
                if (element.getD_on() != 0) {
                    if (!selected_d_value.equalsIgnoreCase(element.getD_value())) {
                        radioGroup.setVisibility(View.GONE);
                        text.setVisibility(View.GONE);
                        d_On_map.put(element.getD_on(), element.getD_value());
                    }
                }

            }
            // Checkbox elements become a label at child 0 followed by one CheckBox per option.
            // changeformVisiblity and submitData rely on the boxes starting at child index 1.
            if (element.getElementType().equalsIgnoreCase("checkbox")) {
                TextView text = new TextView(DynamicFormAddOn.this);
                text.setText(element.getElementName());
                text.setPadding(5, 5, 5, 5);
                text.setId(Integer.parseInt(element.getId()));
                text.setTag(element.getIsMendetory());
                if (element.getElementData() == null) {
                    continue;
                }
                if (element.getElementData().equalsIgnoreCase("")) {
                    continue;
                }
                String[] split = element.getElementData().split(",");

                main_layout.addView(text);
                main_layout.setTag(element.getElementType());
                for (int j = 0; j < split.length; j++) {
                    CheckBox checkBox = new CheckBox(DynamicFormAddOn.this);
                    checkBox.setTag(element.getIsMendetory());
                    checkBox.setId(i + j + 2000);
                    checkBox.setText(split[j]);
                    checkBox.setPadding(5, 5, 5, 5);
                    try {
                        if (is_submitted == 1) {
                            if (resutlMap != null && resutlMap.containsKey(Integer.parseInt(element.getId()))) {
                                // The saved value is a comma-joined list of checked options; a box
                                // is checked when its exact text is in the list. For example, a
                                // saved "A,C" checks A and C but not B.
                                List<String> dataList = Arrays.asList(resutlMap.get(Integer.parseInt(element.getId())).getString("value").split(","));
                                if (dataList.contains(split[j])) {
                                    checkBox.setChecked(true);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isFormDisable) {
                        checkBox.setEnabled(false);
                    }
                    main_layout.addView(checkBox);
                    // Each box and the label are hidden while the dependency condition is not met.
                    if (element.getD_on() != 0) {
                        if (!selected_d_value.equalsIgnoreCase(element.getD_value())) {
                            checkBox.setVisibility(View.GONE);
                            text.setVisibility(View.GONE);
                            d_On_map.put(element.getD_on(), element.getD_value());
                        }

                    }
                }
            }
            form_layout.addView(main_layout);

        }

        Log.d("RedrawView", "PrintMap " + d_On_map + " " + selected_d_value);
        dy_main_layout.addView(form_layout);
        // A final pass over the finished tree applies the visibility rule to every element,
        // including those drawn before selected_d_value changed.
        changeformVisiblity();
    }


    /**
     * Applies the visibility rule to every element view. An element with d_on 0 is always visible;
     * any other element is visible only while selected_d_value equals its d_value, ignoring case.
     * Child i is paired with resultArrayList entry i.
     */
    private void changeformVisiblity() {
        LinearLayout layout_child = (LinearLayout) dy_main_layout.getChildAt(0);

        for (int i = 0; i < layout_child.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) layout_child.getChildAt(i);
            final String tag = linearLayout.getTag().toString();

            if (tag.equalsIgnoreCase("text") || tag.equalsIgnoreCase("textarea") || tag.equalsIgnoreCase("number")) {
                TextInputLayout editText = (TextInputLayout) linearLayout.getChildAt(0);
                // The d_on check keeps an independent element from being decided by this
                // comparison; the d_on 0 check below then forces it visible.
                if (selected_d_value.equalsIgnoreCase(resultArrayList.get(i).getD_value()) && resultArrayList.get(i).getD_on() != 0) {

                    editText.setVisibility(View.VISIBLE);

                } else {
                    editText.setVisibility(View.GONE);

                }
                if (resultArrayList.get(i).getD_on() == 0) {
                    editText.setVisibility(View.VISIBLE);
                }

            } else if (tag.equalsIgnoreCase("select") || tag.equalsIgnoreCase("radio")) {
                TextView te = (TextView) linearLayout.getChildAt(0);
                RadioGroup rg_c = (RadioGroup) linearLayout.getChildAt(1);

                // This branch has no d_on check of its own; the d_on 0 override below keeps
                // independent select and radio elements visible.
                if (selected_d_value.equalsIgnoreCase(resultArrayList.get(i).getD_value())) {
                    rg_c.setVisibility(View.VISIBLE);
                    te.setVisibility(View.VISIBLE);
                } else {
                    rg_c.setVisibility(View.GONE);
                    te.setVisibility(View.GONE);
                }

                if (resultArrayList.get(i).getD_on() == 0) {
                    rg_c.setVisibility(View.VISIBLE);
                    te.setVisibility(View.VISIBLE);
                }
            } else if (tag.equalsIgnoreCase("checkbox")) {
                // The label follows the same rule as the boxes, and submitData uses the label's
                // visibility to decide whether to collect the element.
                TextView ttt = (TextView) linearLayout.getChildAt(0);
                if (selected_d_value.equalsIgnoreCase(resultArrayList.get(i).getD_value()) && resultArrayList.get(i).getD_on() != 0) {
                    ttt.setVisibility(View.VISIBLE);
                } else {
                    ttt.setVisibility(View.GONE);
                }
                if (resultArrayList.get(i).getD_on() == 0) {
                    ttt.setVisibility(View.VISIBLE);
                }
                try {
                    // Casting every child after the label assumes the layout holds only CheckBoxes
                    // from index 1 on; any failure is caught and logged.
                    for (int j = 1; j < linearLayout.getChildCount(); j++) {
                        CheckBox checkBox = (CheckBox) linearLayout.getChildAt(j);
                        if (selected_d_value.equalsIgnoreCase(resultArrayList.get(i).getD_value()) && resultArrayList.get(i).getD_on() != 0) {
                            checkBox.setVisibility(View.VISIBLE);
                        } else {
                            checkBox.setVisibility(View.GONE);

                        }
                        if (resultArrayList.get(i).getD_on() == 0) {
                            checkBox.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Sets the custom toolbar as the action bar and shows the current form name in its header
     * view. Called from getData, so the title follows each form change.
     */
    private void setSupport() {

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        TextView header = (TextView) mToolbar.findViewById(R.id.txt);

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        header.setVisibility(View.VISIBLE);

        // On tablets the header uses a pixel size taken from a dimension resource.
        if (isTablet) {

            float fontValue = getResources().getDimension(R.dimen.pop_up_header_text_size);
            header.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontValue);
        }

        header.setText(form_name);

        // The default title is cleared so that only the custom header text appears.
        setTitle("");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    /**
     * The home arrow acts as the back key. The method returns true for every item, so no menu item
     * reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return true;
    }


    /**
     * In read-only mode the button only advances without saving. It is hidden on the last form, so
     * the index stays within the list.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit) {
            if (isFormDisable) {
                selected_index++;
                getData(selected_index);
                return;
            }
            submitData();
        }
    }

    /**
     * Collects answers from the visible element views into a JSON array in view order. Hidden
     * elements are left out. The first mandatory element without an answer opens a dialog and
     * returns before anything is written. Otherwise the answers are saved and the activity moves
     * to the next form or finishes.
     */
    private void submitData() {
        JSONArray jsonArray = new JSONArray();
        LinearLayout layout_child = (LinearLayout) dy_main_layout.getChildAt(0);
        for (int i = 0; i < layout_child.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) layout_child.getChildAt(i);
            JSONObject jsonObject = new JSONObject();
            final String tag = linearLayout.getTag().toString();
            if (tag.equalsIgnoreCase("text") || tag.equalsIgnoreCase("textarea") || tag.equalsIgnoreCase("number")) {
                TextInputLayout editText = (TextInputLayout) linearLayout.getChildAt(0);
                EditText ed = editText.getEditText();
                // Elements hidden by their dependency are not saved, so answers typed before a
                // controlling choice changed are dropped.
                if (editText.getVisibility() == View.GONE) {
                    Log.d("visiblity", "editText Gone");
                } else {
                    try {
                        jsonObject.put("element_id", ed.getId());
                        // The element name is read back from the EditText hint, which setFormData
                        // set to it.
                        jsonObject.put("element_name", ed.getHint());
                        jsonObject.put("element_type", linearLayout.getTag());
                        // A tag of "1" marks the element as mandatory. Whitespace-only text counts
                        // as empty, but text that passes is stored untrimmed.
                        if (ed.getTag().toString().equalsIgnoreCase("1")) {
                            if (ed.getText().toString().trim().isEmpty()) {
                                DataBaseHelper.open_alert_dialog(this, "", editText.getHint() + " Can not be empty");
                                return;
                            }
                        }
                        jsonObject.put("value", ed.getText().toString());
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            } else if (tag.equalsIgnoreCase("select") || tag.equalsIgnoreCase("radio")) {

                TextView te = (TextView) linearLayout.getChildAt(0);
                RadioGroup rg_c = (RadioGroup) linearLayout.getChildAt(1);

                // The id, name and mandatory flag come from the label TextView, because the radio
                // buttons carry generated ids.
                if (rg_c.getVisibility() != View.GONE) {
                    try {
                        jsonObject.put("element_id", te.getId());
                        jsonObject.put("element_name", te.getText().toString());
                        jsonObject.put("element_type", tag);
                        if (te.getTag().toString().equalsIgnoreCase("1")) {
                            if (rg_c.getCheckedRadioButtonId() == -1) {

                                DataBaseHelper.open_alert_dialog(this, "", "Please select " + te.getText().toString());

                                return;
                            }
                        }

                        // An optional radio element with no choice is saved with the string "0" as
                        // its value.
                        boolean value_get = false;
                        for (int j = 0; j < rg_c.getChildCount(); j++) {
                            RadioButton checkBox = (RadioButton) rg_c.getChildAt(j);
                            Log.d("FormSubmittedData", "Data " + checkBox.getText().toString());
                            if (checkBox.isChecked()) {
                                value_get = true;
                                jsonObject.put("value", checkBox.getText().toString());
                            }


                        }
                        if (!value_get) {
                            jsonObject.put("value", "0");
                        }

                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            } else if (tag.equalsIgnoreCase("checkbox")) {
                TextView te = (TextView) linearLayout.getChildAt(0);

                // The label's visibility decides whether the element is saved, since
                // changeformVisiblity hides it together with the boxes.
                if (te.getVisibility() != View.GONE) {

                    try {
                        StringBuilder value_c = new StringBuilder();
                        Log.d("CheckBoxData", "name " + te.getText().toString() + " id " + te.getId() + " " + tag);
                        jsonObject.put("element_id", te.getId());
                        jsonObject.put("element_name", te.getText().toString());
                        jsonObject.put("element_type", tag);
                        boolean value_get = false;
                        // Checked option texts are joined with commas in view order. For example,
                        // ticking the first and third of "A,B,C" gives "A,C", the format
                        // setFormData splits on when prefilling.
                        for (int j = 1; j < linearLayout.getChildCount(); j++) {
                            CheckBox checkBox = (CheckBox) linearLayout.getChildAt(j);
                            Log.d("CheckBoxData", "Value Checked " + jsonObject);
                            if (checkBox.isChecked()) {
                                value_get = true;
                                if (value_c.length() > 0) {
                                    value_c.append(",");
                                }
                                value_c.append(checkBox.getText().toString());
                                jsonObject.put("value", value_c);
                                Log.d("CheckBoxData", "Value Checked " + jsonObject);
                            }

                        }
                        if (!value_get) {
                            // An element with nothing checked is saved with the number 0, unless
                            // it is mandatory, in which case the check below stops the save.
                            jsonObject.put("value", 0);
                        }

                        if (!value_get) {
                            if (te.getTag().toString().equalsIgnoreCase("1")) {

                                DataBaseHelper.open_alert_dialog(this, "", "Please select " + te.getText().toString());

                                return;
                            }
                        }

                        jsonArray.put(jsonObject);
                        Log.d("CheckBoxData", "jsonArray " + jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }

        }

        Log.d("FormSubmittedData", "Data " + jsonArray.toString());
        // The JSON text is stored with the ids of the visit, form, client and product and the
        // creation time.
        ContentValues values = new ContentValues();
        values.put("form_data", jsonArray.toString());
        values.put("visit_id", visit_id);
        values.put("form_id", form_id);
        values.put("client_id", client_id);
        values.put("drug_id", product_id);
        values.put("date_time_created", Utils.getCurrentDateWithTime());
        SQLiteDatabase sqLiteDatabase = dataBaseHelper.getWritableDatabase();
        // The old row is deleted before the insert, so each visit and form pair keeps a single
        // saved answer row.
        sqLiteDatabase.delete("form_data", "visit_id=? AND form_id=?", new String[]{visit_id, form_id});
        Log.d("FormSubmittedData", "Data Submit" + values);
        // insert returns the new row id, or -1 on failure; that id is written as Work_id in the
        // change_log entry below.
        long rowId = sqLiteDatabase.insert("form_data", null, values);
        sqLiteDatabase.close();
        SQLiteDatabase db_up_change_callgap = dataBaseHelper.getWritableDatabase();
        values.clear();
        // Marks the saved answers as a product_feedback change with Is_Sync "0", linked to the
        // form_data row through Work_id.
        values.put("Action", "product_feedback");
        values.put("Is_Sync", "0");
        values.put("dateCreated", Utils.getCurrentDateWithTime());
        values.put("Work_id", String.valueOf(rowId));
        db_up_change_callgap.insert("change_log", null, values);
        db_up_change_callgap.close();
        // Not the last form: advance and redraw. selected_d_value is reset by getData.
        if (selected_index < resultArrayList_main.size() - 1) {
            selected_index++;
            getData(selected_index);
        } else {
            Toast.makeText(DynamicFormAddOn.this, "Form Submitted Successfully", Toast.LENGTH_SHORT).show();


            // Passes the input_id and input_name extras of the launching intent back to the caller
            // with RESULT_OK.
            Intent launchNext = new Intent();

            launchNext.putExtra("input_id", getIntent().getExtras().getInt("input_id"));
            launchNext.putExtra("input_name", getIntent().getExtras().getString("input_name"));

            setResult(RESULT_OK, launchNext);
            DynamicFormAddOn.this.finish();


        }
    }
}
