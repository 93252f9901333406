/*
 * Loads the campaigns for one date and one employee from a remote service, shows them as rows, and
 * sends product quantities for the logged-in employee. Session values read from shared preferences
 * go into every request. callApi posts a CampaignReq on an IO coroutine and passes the response
 * body to makeList. makeList turns each campaign into a header row (view type 0) plus product rows
 * (view type 1), and these rows fill list and secondlist. The date picker and the employee spinner
 * both go back through callApi. Submission and row taps then read those same lists.
 */
package com.meltevo

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltevo.model.CampaignModel
import com.meltevo.model.CampaignReq
import com.meltevo.model.CampaignViewObj
import com.meltevo.model.SubmitCampaign
import com.zenlavex.ConnectionDetector
import com.zenlavex.DataBaseHelper
import com.zenlavex.Employee
import com.zenlavex.R
import com.utils.Utils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Also acts as the click listener for CampaignViewApdater, so a row tap arrives in onItemClick
 * with the tapped CampaignViewObj.
 */
class CampaignActivity : AppCompatActivity(), CampaignViewApdater.OnItemClickListener {

    /*IntializeVariable*/
    lateinit var emp_id: String
    var baseHelperCommon: DataBaseHelper? = null
    /**
     * Holds the employee id of the most recent request, set by callApi before the call starts.
     * makeList and onItemClick compare it with emp_id to tell whether the screen shows the user's
     * own data.
     */
    var selectedEmpId :String? = null
    lateinit var Db_name: String
    lateinit var division_id: String
    lateinit var username: String
    lateinit var user_id: String
    var supervised_emp: String? = null
    /**
     * Set to true only when getEmployees has loaded a non-null employee list. opendatepicker reads
     * it to choose which employee id to request.
     */
    var isSpinnerVisible = false
    /**
     * Overwritten for each campaign inside makeList, so after the loop it holds the flag of the
     * last campaign in the response.
     */
    var isClientWise = false
    /**
     * After getEmployees runs, entry 0 is relabelled "All Employees" and entry 1 is the logged-in
     * user; the rest follow from index 2.
     */
    private var employees: ArrayList<Employee>? = null
    /**
     * Rows given to the adapter: one header row per campaign, plus product rows only for
     * client-wise campaigns.
     */
    val list = ArrayList<CampaignViewObj>()
    /**
     * Every product row of every campaign, whatever its client-wise flag; onItemClick serializes
     * the non-client-wise ones from here.
     */
    val secondlist = ArrayList<CampaignViewObj>()
    /**
     * The SupervisorJob keeps one failed request from cancelling the other children of this scope.
     * Main is the default dispatcher, so UI work inside withContext(Main) blocks runs on the UI
     * thread.
     */
    private val activityScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Receives exceptions thrown inside the request coroutines, such as a failed network call. It
     * may run off the main thread, so it launches on Main before opening the dialog.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        CoroutineScope(Dispatchers.Main).launch {
            DataBaseHelper.open_alert_dialog(this@CampaignActivity, "Error", throwable.localizedMessage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.campaign_layout)
        // getSessionData must run before the first callApi, because callApi reads the lateinit
        // fields Db_name, division_id and emp_id; reading them earlier throws
        // UninitializedPropertyAccessException.
        baseHelperCommon = DataBaseHelper(this)
        setSupport()
        getSessionData()
        findViewById<TextView>(R.id.select_date)
            .setText(DataBaseHelper.convert_date_yyyy_MM_dd(Utils.getCurrentDate()))
        findViewById<LinearLayout>(R.id.layinner1).visibility = View.GONE
        isSpinnerVisible = false
        // onResume runs after onCreate on every start. A first launch therefore sends two requests
        // for the same date, and whichever response arrives last rebuilds the list.
        callApi(Utils.getCurrentDate(),emp_id)
        // The date can only be changed while online, because choosing a date sends a request at
        // once.
        findViewById<TextView>(R.id.select_date).setOnClickListener {
            if (ConnectionDetector.checkNetworkStatus(this)) opendatepicker() else DataBaseHelper.open_alert_dialog(
                this,
                "",
                "Please connect your internet to continue."
            )
        }
        findViewById<Button>(R.id.submit_btn).setOnClickListener {
            if (ConnectionDetector.checkNetworkStatus(this)) confirmSubmission() else DataBaseHelper.open_alert_dialog(
                this,
                "",
                "Please connect your internet to continue."
            )
        }
    }

    /**
     * Cancelling the scope stops pending requests, so their Main continuations never touch the
     * views of a destroyed activity.
     */
    override fun onDestroy() {
        activityScope.cancel()
        super.onDestroy()
    }

    /**
     * Reads the displayed date back into request form with convert_date_dd_MM_yyyy and refetches.
     * Because empid is left at its default, this uses emp_id, not the spinner selection.
     */
    override fun onResume() {
        super.onResume()
        callApi(
            DataBaseHelper.convert_date_dd_MM_yyyy(
                findViewById<TextView>(
                    R.id.select_date
                ).text.toString()
            )
        )
    }

    /**
     * Fills the employee spinner from the local database for the supervised employees in this
     * division. With no supervised employees, or no database result, it shows only the user's own
     * data for today.
     */
    private fun getEmployees():Unit {
        if (supervised_emp == null) {
            findViewById<LinearLayout>(R.id.layinner1).visibility = View.GONE
            isSpinnerVisible = false
            callApi(Utils.getCurrentDate(), emp_id)
        } else {
            employees = baseHelperCommon!!.emp_data(supervised_emp!!, division_id, true)
            if (employees != null) {
                isSpinnerVisible = true
                // Expects the list to hold at least one entry. Entry 0 is reused as the "All
                // Employees" choice, and onItemSelected recognizes that choice by an employee id
                // of "0".
                employees!![0]?.setMR_name("All Employees")
                // Inserting at position 1 shifts every other entry up by one. For example, [X, A,
                // B] becomes [All Employees, self, A, B].
                employees!!.add(1, Employee(username, emp_id, 0, 0, ""))
                val adapter = ArrayAdapter(this, R.layout.spinner_item, employees as List<Employee>?)
                adapter.setDropDownViewResource(R.layout.spinner_item)
                findViewById<Spinner>(R.id.spnemployee).adapter = adapter
                findViewById<Spinner>(R.id.spnemployee).onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        // Refetches for the date now on screen whenever the selection changes.
                        // Position and list index match because the same employees list backs the
                        // adapter.
                        override fun onItemSelected(
                            arg0: AdapterView<*>?,
                            arg1: View,
                            pose: Int,
                            arg3: Long
                        ) {
                            // An employee id of "0" stands for all supervised employees
                            if ((if (employees != null && employees!![pose] != null) employees!![pose]!!.mr_emp_id else null) == "0") callApi(
                                DataBaseHelper.convert_date_dd_MM_yyyy(
                                    findViewById<TextView>(
                                        R.id.select_date
                                    ).text.toString()
                                ), supervised_emp
                            ) else callApi(
                                DataBaseHelper.convert_date_dd_MM_yyyy(
                                    findViewById<TextView>(
                                        R.id.select_date
                                    ).text.toString()
                                ), if (employees != null) (if (employees!![pose] != null) employees!![pose]!!.mr_emp_id else null) else null
                            )
                        }

                        override fun onNothingSelected(arg0: AdapterView<*>?) {}
                    }
            } else {
                isSpinnerVisible = false
                findViewById<LinearLayout>(R.id.layinner1).visibility = View.GONE
                callApi(Utils.getCurrentDate(), emp_id)
                findViewById<TextView>(R.id.select_date)
                    .setText(DataBaseHelper.convert_date_yyyy_MM_dd(Utils.getCurrentDate()))
            }
        }
    }
    /**
     * Opens a confirmation dialog that lists one "quantity units" line for each row that
     * submitData would send, using the same filter on list. Submit closes the dialog and then
     * calls submitData.
     */
    private fun confirmSubmission(){
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.campaign_confirmation_layout)
        val window: Window? = dialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        val parent_layout = dialog.findViewById<LinearLayout>(R.id.main_lay_confirmation)
        val cancel = dialog.findViewById<Button>(R.id.cancel)
        val submit = dialog.findViewById<Button>(R.id.submit)
        cancel.setOnClickListener {
            dialog.cancel()
        }
        submit.setOnClickListener {
            dialog.cancel()
            submitData()
        }
        // Keeps only product rows (view_type not 0) that are not client-wise; a row with qty 5 and
        // units "Box" shows as "5 Box".
        if (list.size > 0) {
            for (i in 0 until list.size) {
                if (list[i].view_type != 0 && !list[i].isClientWise) {
                    val view = layoutInflater.inflate(R.layout.campaing_performer_row_rowlayout, null)
                    val s1 = view.findViewById<TextView>(R.id.ent_type)
                    val s2 = view.findViewById<TextView>(R.id.ent_value)
                    s1.text = list[i].product_name
                    s2.text = "${list[i].qty} ${list[i].units}"
                    parent_layout.addView(view)
                }
            }
        }
    }

    /**
     * Sends the same filtered rows that the confirmation dialog lists, as one JSON array string
     * inside a SubmitCampaign together with Db_name.
     */
    private fun submitData(){
        if(list == null)
            return
        try {
            val jsonArray = JSONArray()
            if(list.size > 0) {
                for(i in 0 until list.size){
                    if (list[i].view_type != 0 && !list[i].isClientWise) {
                          val obj = JSONObject()
                          obj.put("camp_id",list[i].camp_id)
                          obj.put("product_id",list[i].product_id)
                          // Each entry carries the logged-in emp_id, not selectedEmpId.
                          obj.put("emp_id", emp_id)
                          obj.put("quantity", list[i].qty)
                          obj.put("units",list[i].units)
                          // The submitted date is the displayed date converted back with
                          // convert_date_dd_MM_yyyy, so it matches the date the list was fetched
                          // for.
                          obj.put("date_submitted", DataBaseHelper.convert_date_dd_MM_yyyy(findViewById<TextView>(R.id.select_date).text.toString()))
                          obj.put("last_updated",Utils.getCurrentDateWithTime())
                          jsonArray.put(obj)
                    }
                }
            }
            Log.d("submitData",jsonArray.toString())
            val mainObj = SubmitCampaign(Db_name, "YOUR_API_KEY",jsonArray.toString())
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            val retrofitService = RetrofitFactory.makeRetrofitService()
            // The network call runs on IO and the result is handled on Main. An exception thrown
            // here goes to coroutineExceptionHandler, not to the catch below, which only covers
            // building the request.
            activityScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
                val response = retrofitService.submitData(mainObj)
                withContext(Dispatchers.Main){
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    if (response.isSuccessful) {
                        // The service reports success as the string "true" in status. Any other
                        // value shows the server's msg in a plain alert.
                        if (response.body()?.status == "true") {
                            val builder = AlertDialog.Builder(this@CampaignActivity)
                            builder.setTitle("")
                            builder.setMessage(response.body()?.msg)
                            // The dialog cannot be dismissed; OK also calls onBackPressed, which
                            // leaves this screen after a successful submission.
                            builder.setCancelable(false)
                            builder.setPositiveButton("OK") { dialog, id ->
                                dialog.cancel()
                                onBackPressed()
                            }
                            builder.show()
                        } else DataBaseHelper.open_alert_dialog(
                            this@CampaignActivity,
                            "",
                            response.body()?.msg
                        )
                    } else {
                        DataBaseHelper.open_alert_dialog(
                            this@CampaignActivity,
                            "Error ${response.code()}",
                            "Something went wrong"
                        )
                    }
                }
            }

        }catch (e:Exception){
            DataBaseHelper.open_alert_dialog(this,"Something went wrong",e.localizedMessage)
        }
    }

    /**
     * empid defaults to emp_id and must not be null, because it is force-unwrapped when the
     * CampaignReq is built. The request carries both the requested employee id and the user's own
     * emp_id.
     */
    private fun callApi(dateSubmitted: String, empid: String? = emp_id):Unit {
        if(ConnectionDetector.checkNetworkStatus(this)) {
            // Recorded before the request starts, so makeList can decide whether submission
            // controls apply to this response.
            selectedEmpId = empid
            Log.d("DataParams","Empid ${empid} ${selectedEmpId}")
            val retrofitService = RetrofitFactory.makeRetrofitService()
            Log.w("CampaignReq ","${Db_name} ${division_id} ${empid} ${dateSubmitted} ${emp_id}")
            val campobj = CampaignReq("YOUR_API_KEY", Db_name, division_id, empid!!, dateSubmitted, emp_id)
            Log.d("DataParams", "campobj " + empid + " " + campobj.my_empid)
            // The progress bar is hidden again in the Main block on both success and failure. If
            // an exception reaches coroutineExceptionHandler, that Main block never runs.
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            activityScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
                val response = retrofitService.getCampaigns(campobj)
                withContext(Dispatchers.Main){
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    if (response.isSuccessful) {
                        makeList(response.body())
                    }else{
                        // On a non-2xx response the list and button are hidden and the placeholder
                        // text is shown, so rows from an earlier date never stay on screen.
                        findViewById<RecyclerView>(R.id.campaign_recycler).visibility = View.GONE
                        findViewById<Button>(R.id.submit_btn).visibility = View.GONE
                        findViewById<TextView>(R.id.place_holder_string).visibility =  View.VISIBLE
                        findViewById<TextView>(R.id.place_holder_string).text = "Select date to fetch campaigns"
                        DataBaseHelper.open_alert_dialog(
                            this@CampaignActivity,
                            "Error ${response.code()}",
                            "Something went wrong"
                        )
                    }
                }
            }
        }else{
            DataBaseHelper.open_alert_dialog(
                this,
                "Network error",
                "Please connect your internet to continue"
            )
        }
    }

   /**
    * Rebuilds both lists from the response, then sets the visibility of the list, the button and
    * the status text. A null body fails at campaigns!! and is reported through the catch below.
    */
   fun makeList(campaigns:CampaignModel?){
      try {
          // Both lists are cleared first, so each response replaces all rows and never adds to
          // them.
          secondlist.clear()
          list.clear()
          var  isLock = false
          val mainItem = campaigns!!.results
          for (i in 0 until mainItem.size) {
              val productList = mainItem[i].product_array
              // Once any campaign is locked, the remaining ones are treated as locked too
              if(mainItem[i].is_lock.toInt() == 1) isLock = true
              // The flag is per campaign. It is stored on the header row and on every product row
              // of that campaign, and onItemClick uses it to choose the next screen.
              isClientWise = mainItem[i].is_clientwise.toInt() == 1
              // Header row: view type 0, with both product_id and camp_id set to the campaign id
              // and empty units.
              list.add(
                  CampaignViewObj(
                      0,
                      product_id = mainItem[i].id.toInt(),
                      product_name = mainItem[i].Title,
                      camp_id = mainItem[i].id.toInt(),
                      units = "",
                      isClientWise = isClientWise
                  )
              )
              for (j in 0 until productList.size) {
                  // Units come from the product itself, unless its nested product_array has an
                  // entry; then the first entry's units win. An exception while reading them
                  // leaves the product's own units in place.
                  var unit = productList[j].units
                  try {
                      if(productList[j].product_array.size > 0) {
                          unit = productList[j].product_array[0].units.toString()
                      }
                  }catch (e:Exception) {
                  }
                  val obj = CampaignViewObj(
                      1,
                      product_name = productList[j].product_name,
                      qty = if (productList[j].amount == -9999) 0 else productList[j].amount,
                      product_id = productList[j].product_id.toInt(),
                      camp_id = mainItem[i].id.toInt(),
                      units = unit,
                      isClientWise = isClientWise,
                      productArray =  productList[j].product_array,
                      isLocked = isLock
                  )
              // Only the add to list depends on isClientWise; the add to secondlist runs for every
              // product row.
              if(isClientWise) list.add(obj)
                  secondlist.add(obj)
              }
          }
          Log.d("campaign", "size ${list.size}")
          // Every campaign adds a header row, so list is empty only when results is empty.
          if (list.size == 0) {
              findViewById<RecyclerView>(R.id.campaign_recycler).visibility = View.GONE
              findViewById<Button>(R.id.submit_btn).visibility = View.GONE
              findViewById<TextView>(R.id.place_holder_string).visibility = View.VISIBLE
              findViewById<TextView>(R.id.place_holder_string).text =
                  "No campaigns found for date selected"
              findViewById<TextView>(R.id.place_holder_string_status).visibility = View.GONE
          } else {
              val adapter = CampaignViewApdater(this, list, this)
              findViewById<RecyclerView>(R.id.campaign_recycler).visibility = View.VISIBLE
              // The submit button stays hidden here as well as in every other branch of this
              // method.
              findViewById<Button>(R.id.submit_btn).visibility = View.GONE
              findViewById<RecyclerView>(R.id.campaign_recycler).layoutManager =
                  LinearLayoutManager(this)
              findViewById<RecyclerView>(R.id.campaign_recycler).adapter = adapter
              findViewById<TextView>(R.id.place_holder_string).visibility = View.GONE
          }
          // When any campaign was locked, the lock message is shown and submission stays hidden.
          if (isLock) {
              findViewById<Button>(R.id.submit_btn).visibility = View.GONE
              findViewById<TextView>(R.id.place_holder_string_status).visibility = View.VISIBLE
              findViewById<TextView>(R.id.place_holder_string_status).text =
                  "Data for selected date is locked. Kindly contact admin in case you want to submit the data for the selected date."
          } else
              findViewById<TextView>(R.id.place_holder_string_status).visibility = View.GONE

          // When another employee's data is shown, the lock message is also hidden, whatever the
          // lock state.
          if(selectedEmpId!=emp_id) {
              findViewById<Button>(R.id.submit_btn).visibility = View.GONE
              findViewById<TextView>(R.id.place_holder_string_status).visibility = View.GONE
          }
      }
      catch (e:Exception){
          e.printStackTrace()
          DataBaseHelper.open_alert_dialog(
              this,
              "Something went wrong",
              e.localizedMessage
          )
      }
    }

    /**
     * The toolbar's up arrow acts like the back button; every item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }

    /**
     * Clears the default title, so only the custom txt label ("Campaigns") shows in the toolbar.
     * On tablets it gets a larger size from pop_up_header_text_size.
     */
    private fun setSupport() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val txt = toolbar.findViewById<TextView>(R.id.txt)
        val pref = getSharedPreferences("MyPrefs", MODE_PRIVATE)
        val strName = pref.getString("username", null)
        DataBaseHelper.setDateNameToToolbar(toolbar, strName)
        val CD_tab = resources.getBoolean(R.bool.isTablet)
        txt.visibility = View.VISIBLE
        if (CD_tab) {
            txt.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.pop_up_header_text_size)
            )
            txt.text = "Campaigns"
        } else txt.text = "Campaigns"
        title = ""
        val ab = supportActionBar
        ab!!.setDisplayShowCustomEnabled(true)
        ab.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Missing keys give empty strings, so every field here, supervised_emp included, is non-null
     * after this runs.
     */
    private fun getSessionData():Unit {
        val pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        emp_id = pref.getString("empID", "")!!
        Db_name = pref.getString("dbname", "")!!
        division_id = pref.getString("division_id", "")!!
        username = pref.getString("username", "")!!
        user_id = pref.getString("userId", "")!!
        supervised_emp = pref.getString("supervised_emp", "")!!
        Log.d("cmp_supervised_emp", "supervised_emp $supervised_emp")
    }

    /**
     * Opens a date picker set to today and capped at today. An accepted date is written back to
     * select_date and fetched for the employee that matches the current spinner state.
     */
    fun opendatepicker() {
        val c = Calendar.getInstance()
        val mYear = c[Calendar.YEAR]
        val mMonth = c[Calendar.MONTH]
        val mDay = c[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(this,
            object : DatePickerDialog.OnDateSetListener {
                // Only the first accepted date-set callback is handled
                var dateSetCalls = 0
                // monthOfYear counts from 0, so 1 is added before padding. monthOfYear 2 and
                // dayOfMonth 7 give "-03-07" after the year.
                override fun onDateSet(arg0: DatePicker, Year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    if (dateSetCalls == 0) {
                        var month = (monthOfYear + 1).toString()
                        month = if ((monthOfYear + 1) < 10) "0$month" else month
                        val day: String = if (dayOfMonth < 10) "0$dayOfMonth" else "$dayOfMonth"
                        val request_date = "$Year-$month-$day"
                        val requiredValue = "$Year-$month-$day"
                        // When checkValidDate rejects a date, the early return also skips the
                        // dateSetCalls increment, so the guard still accepts the next valid date.
                        if (!checkValidDate(requiredValue)) {
                            Toast.makeText(
                                this@CampaignActivity,
                                "Can not select future dates",
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        } else {
                            // Without the spinner the user's own data is fetched. With it,
                            // position 0 requests supervised_emp and any other position requests
                            // that employee's id.
                            if (!isSpinnerVisible) {
                                callApi(request_date, emp_id)
                                // The text is set after callApi, but callApi reads the date from
                                // its argument, not from this view.
                                findViewById<TextView>(R.id.select_date).text = DataBaseHelper.convert_date_yyyy_MM_dd(request_date)
                            } else {
                                if (findViewById<Spinner>(R.id.spnemployee).selectedItemPosition == 0) callApi(request_date, supervised_emp) else callApi(request_date, if (employees != null) (if (employees!![findViewById<Spinner>(R.id.spnemployee).selectedItemPosition] != null) employees!![findViewById<Spinner>(R.id.spnemployee).selectedItemPosition]!!.mr_emp_id else null) else null)
                                findViewById<TextView>(R.id.select_date).text = DataBaseHelper.convert_date_yyyy_MM_dd(request_date)
                            }
                        }
                    }
                    // Counts handled callbacks, so a second onDateSet from the same dialog does
                    // nothing.
                    dateSetCalls++
                }
            }, mYear, mMonth, mDay)
        datePickerDialog.show()
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            try {
                val date =
                    sdf.parse(Utils.getCurrentDate())
                // maxDate is applied after show(); it relies on Utils.getCurrentDate() parsing as
                // yyyy-MM-dd, and a parse failure only leaves the picker uncapped.
                datePickerDialog.datePicker.maxDate = date.time
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Only API 21 is checked here; other versions rely on the picker's max date
    private fun checkValidDate(dateselected: String?): Boolean {
        // Accepts the selected date when it is not after today, so today itself is valid. A parse
        // failure returns false and rejects the date.
        return if (Build.VERSION.SDK_INT == 21) {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            try {
                val date =
                    sdf.parse(Utils.getCurrentDate())
                val sDate = sdf.parse(dateselected)
                !sDate.after(date)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else true
    }

    /**
     * A client-wise row opens DoctorWiseCampaigns with that row's fields and its nested product
     * array. Any other row opens ProductWiseCampaign with secondlist serialized to JSON.
     */
    override fun onItemClick(model: CampaignViewObj) {
        if(model.isClientWise){
            val intent = Intent(this,DoctorWiseCampaigns::class.java)
            intent.putExtra("units",model.units)
            intent.putExtra("camp_id",model.camp_id.toString())
            intent.putExtra("product_name",model.product_name)
            intent.putExtra("product_id",model.product_id.toString())
            intent.putExtra("date_submitted",DataBaseHelper.convert_date_dd_MM_yyyy(  findViewById<TextView>(R.id.select_date).text.toString()))
            intent.putParcelableArrayListExtra("product_array",model.productArray)
            intent.putExtra("isLocked",model.isLocked)
            startActivity(intent)
        }
        else{
            // Serializes the non-client-wise product rows of all campaigns in secondlist, not just
            // the tapped campaign, including product_name and the displayed date.
            val jsonArray = JSONArray()
            if(secondlist.size > 0) {
                for(i in 0 until secondlist.size){
                    if (secondlist[i].view_type != 0 && !secondlist[i].isClientWise) {
                        val obj = JSONObject()
                        obj.put("camp_id",secondlist[i].camp_id)
                        obj.put("product_id",secondlist[i].product_id)
                        obj.put("product_name",secondlist[i].product_name)
                        obj.put("emp_id", emp_id)
                        obj.put("quantity", secondlist[i].qty)
                        obj.put("units",secondlist[i].units)
                        obj.put("date_submitted", DataBaseHelper.convert_date_dd_MM_yyyy(findViewById<TextView>(R.id.select_date).text.toString()))
                        obj.put("last_updated",Utils.getCurrentDateWithTime())
                        jsonArray.put(obj)
                    }
                }
            }
            val intent = Intent(this,ProductWiseCampaign::class.java)
            intent.putExtra("isClientWise",model.isLocked)
            intent.putExtra("isLocked",model.isLocked)
            intent.putExtra("product_array",jsonArray.toString())
            // Passes true only when the loaded data belongs to the logged-in employee, the same
            // check makeList uses to hide the submit controls.
            if(selectedEmpId == emp_id)
                intent.putExtra("selectedEmpId",true)
            else
                intent.putExtra("selectedEmpId",false)

            startActivity(intent)
        }
     }
}
