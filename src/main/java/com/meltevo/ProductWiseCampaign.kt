/*
 * Shows a list of products for one campaign date and submits their quantities to a server.
 * onCreate reads the lock and employee flags from the Intent, then makeList parses the
 * "product_array" extra into CampaignViewObj rows backed by the shared list, which the adapter
 * displays and submitData later reads. The submit button leads through a network check and a
 * confirmation dialog to submitData, which sends the rows as a JSON array on an IO coroutine and
 * shows the server's reply on the main thread. Tapping a row opens DoctorWiseCampaigns for that
 * product.
 */
package com.meltevo

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltevo.model.CampaignViewObj
import com.meltevo.model.SubmitCampaign
import com.zenlavex.ConnectionDetector
import com.zenlavex.DataBaseHelper
import com.zenlavex.R
import com.utils.Utils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the adapter's click listener, so onItemClick receives the row model the user tapped.
 */
class ProductWiseCampaign : AppCompatActivity(), CampaignViewApdater.OnItemClickListener {
    var baseHelperCommon: DataBaseHelper? = null
    lateinit var username: String
    lateinit var emp_id: String
    lateinit var Db_name: String
    lateinit var division_id: String
    lateinit var user_id: String
    /**
     * Holds the rows shown by the adapter, filled once by makeList. The confirmation dialog and
     * submitData both read it, so it must be filled before either runs.
     */
    val list = ArrayList<CampaignViewObj>()
    /**
     * Catches exceptions thrown inside the submit coroutine, such as a failed network call. Only
     * the synchronous request building is covered by submitData's own try/catch.
     */
    private val coroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Handle exceptions here
            CoroutineScope(Dispatchers.Main).launch {
                DataBaseHelper.open_alert_dialog(
                    this@ProductWiseCampaign,
                    "Error",
                    exception.localizedMessage
                )
            }
        }
    }
    /**
     * Kept so onDestroy can cancel an in-flight submission.
     */
    private var submitJob: Job? = null
    var isLocked:Boolean=false
    var selectedEmpId:Boolean=false
    var supervised_emp: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.campaign_layout)
        // The main layout stays hidden from the start, and nothing here makes it visible again.
        findViewById<LinearLayout>(R.id.mainView).visibility = View.GONE
        // Both flags default to false when the extra is absent. With selectedEmpId false, makeList
        // hides the submit button.
        isLocked=intent.getBooleanExtra("isLocked",false)
        selectedEmpId=intent.getBooleanExtra("selectedEmpId",false)
        baseHelperCommon = DataBaseHelper(this)
        setSupport()
        getSessionData()
        // setContentView must come before makeList because makeList writes to views of this
        // layout.
        makeList()
        findViewById<Button>(R.id.submit_btn).setOnClickListener {
            if (ConnectionDetector.checkNetworkStatus(this)) {
                confirmSubmission()
            } else
                DataBaseHelper.open_alert_dialog(
                    this,
                    "",
                    "Please connect your internet to continue."
                )
        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Cancels the submission so that its withContext(Main) block, which checks for
        // cancellation on entry, is not run against a destroyed activity.
        submitJob?.cancel()
        super.onDestroy()
    }
    private fun confirmSubmission() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.campaign_confirmation_layout)

        val window = dialog.window
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The dialog is shown before its rows are added. The rows still appear because views added
        // to a visible LinearLayout trigger a relayout.
        dialog.show()

        val linearLayout: LinearLayout = dialog.findViewById<LinearLayout>(R.id.main_lay_confirmation)
        val cancel: Button = dialog.findViewById<Button>(R.id.cancel)
        val submit: Button = dialog.findViewById<Button>(R.id.submit)
        cancel.setOnClickListener {
            dialog.cancel()
        }
        submit.setOnClickListener {
            // The dialog is dismissed first, so the progress bar in the activity layout is visible
            // while the request runs.
            dialog.cancel()
            submitData()
        }
        if (list.size > 0) {
            for (i in 0 until (list.size)){
                // Only rows whose view_type is not 0 and that are not client-wise are listed, the
                // same filter submitData applies. Rows built by makeList have view_type 1 and
                // isClientWise false, so every one of them passes.
                if (list[i].view_type != 0&& !list[i].isClientWise){
                    // Inflating with a null parent means the row's root layout params are not
                    // applied before addView.
                    val itemView = this.layoutInflater.inflate(R.layout.campaing_performer_row_rowlayout, null)
                    var ent_type: TextView = itemView.findViewById<TextView>(R.id.ent_type)
                    var ent_value: TextView = itemView.findViewById<TextView>(R.id.ent_value)

                    ent_type.text = list[i].product_name
                    ent_value.text = list[i].qty.toString() +" "+ list[i].units
                    linearLayout.addView(itemView)
                }
            }
        }
    }

    private fun submitData() {
        if (list==null)return
        try {
            val jsonArray = JSONArray()
            if (list.size > 0) {
                // Builds one JSON object per submittable row. For example, three rows from
                // makeList give a three-element array, and every element carries the same emp_id
                // and the same submission date.
                repeat(list.size) { index ->
                    if (list[index].view_type != 0 && !list[index].isClientWise){
                        val jsonObject = JSONObject()
                        jsonObject.put("camp_id", list[index].camp_id)
                        jsonObject.put("product_id", list[index].product_id)
                        jsonObject.put("emp_id", emp_id)
                        jsonObject.put("quantity", list[index].qty)
                        jsonObject.put("units", list[index].units)
                        // The date text shown on screen is converted back with
                        // convert_date_dd_MM_yyyy, reversing the convert_date_yyyy_MM_dd that
                        // makeList applied.
                        jsonObject.put("date_submitted", DataBaseHelper.convert_date_dd_MM_yyyy(findViewById<TextView>(R.id.select_date).text.toString()))
                        jsonObject.put("last_updated", Utils.getCurrentDateWithTime())
                        jsonArray.put(jsonObject)
                    }
                }
            }
            Log.d("submitData", jsonArray.toString())
            val request = SubmitCampaign(
                Db_name,
                "YOUR_API_KEY", jsonArray.toString()
            )
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            // The service is built on the main thread before the launch; only the network call
            // itself runs on Dispatchers.IO.
            val retrofitService = RetrofitFactory.makeRetrofitService()
            submitJob = CoroutineScope(Dispatchers.IO + coroutineExceptionHandler).launch {
                val result = retrofitService.submitData(request)
                withContext(Dispatchers.Main) {
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    if (result.isSuccessful) {
                        // The body's status is compared as the string "true". A null body gives a
                        // null status, and equals then returns false, so the else branch shows a
                        // null message.
                        if (result.body()?.status.equals("true")) {
                            val builder: AlertDialog.Builder =
                                AlertDialog.Builder(this@ProductWiseCampaign)
                            builder.setTitle("")
                            builder.setMessage(result.body()?.msg)
                            builder.setCancelable(false)
                            builder.setPositiveButton(
                                "OK"
                            ) { dialog: DialogInterface, _: Int ->
                                dialog.cancel()
                                // Leaves the screen only after the user acknowledges a successful
                                // submit. The dialog cannot be cancelled, so OK is the only way
                                // out.
                                onBackPressed()
                            }
                            builder.show()
                        } else {
                            DataBaseHelper.open_alert_dialog(
                                this@ProductWiseCampaign,
                                "",
                                result.body()?.msg
                            )
                        }
                    } else {
                        // A non-2xx response shows only its HTTP code and a generic message.
                        DataBaseHelper.open_alert_dialog(
                            this@ProductWiseCampaign,
                            "Error ${result.code()}",
                            "Something went wrong"
                        )
                    }
                }
            }
        } catch (e: Exception) {
            DataBaseHelper.open_alert_dialog(
                this@ProductWiseCampaign,
                "Something went wrong",
                e.localizedMessage
            )
        }
    }

    private fun makeList() {
        try {
            val productArray = intent.getStringExtra("product_array")
            // A missing extra makes JSONArray(null) throw, and any missing key in an element
            // throws too. Either case is reported by the catch below, with list left empty or
            // partly filled.
            val jsonArray = JSONArray(productArray)

            if (jsonArray.length() > 0) {
                repeat(jsonArray.length()) { index ->
                    val jsonObject = jsonArray.getJSONObject(index)
                    val product_id = jsonObject.getInt("product_id")
                    val product_name = jsonObject.getString("product_name")
                    val quantity = jsonObject.getInt("quantity")
                    val camp_id = jsonObject.getInt("camp_id")
                    val units = jsonObject.getString("units")
                    // the date the campaign screen passed on is the one the quantities are submitted for
                    findViewById<TextView>(R.id.select_date).text = DataBaseHelper.convert_date_yyyy_MM_dd(jsonObject.getString("date_submitted"))
                    // Every row is built with view_type 1 and isClientWise false, and it takes its
                    // locked state from the activity-wide isLocked flag.
                    val item = CampaignViewObj(
                        1,
                        product_id,
                        product_name,
                        quantity,
                        camp_id,
                        isLocked,
                        units,
                        false
                    )
                    list.add(item)
                }
            }
            // An empty list swaps the recycler and submit button for a placeholder message.
            if (list.size == 0) {
                findViewById<RecyclerView>(R.id.campaign_recycler).visibility = View.GONE
                findViewById<Button>(R.id.submit_btn).visibility = View.GONE
                findViewById<TextView>(R.id.place_holder_string).visibility = View.VISIBLE
                findViewById<TextView>(R.id.place_holder_string).text =
                    "No campaigns found for date selected"
                findViewById<TextView>(R.id.place_holder_string_status).visibility =
                    View.GONE
            } else {
                val adapter = CampaignViewApdater(this, list, this)
                findViewById<RecyclerView>(R.id.campaign_recycler).visibility = View.VISIBLE
                findViewById<Button>(R.id.submit_btn).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.campaign_recycler).layoutManager =
                    LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.campaign_recycler).adapter = adapter
                findViewById<TextView>(R.id.place_holder_string).visibility = View.GONE
            }
            // These checks run after the empty or non-empty branch, so they can hide a submit
            // button that branch made visible. When isLocked is true, the lock notice is shown.
            if (isLocked){
                findViewById<Button>(R.id.submit_btn).visibility = View.GONE
                findViewById<TextView>(R.id.place_holder_string_status).visibility = View.VISIBLE
                findViewById<TextView>(R.id.place_holder_string_status).text = "Data for selected date is locked. Kindly contact admin in case you want to submit the data for the selected date."
            }
            else{findViewById<TextView>(R.id.place_holder_string_status).visibility = View.GONE}
            // This runs last, so when selectedEmpId is false it hides the button and also hides
            // the lock notice. For example, isLocked true with selectedEmpId false leaves both
            // hidden.
            if (!selectedEmpId){
                findViewById<Button>(R.id.submit_btn).visibility = View.GONE
                findViewById<TextView>(R.id.place_holder_string_status).visibility = View.GONE
            }

        } catch (e: Exception) {
            e.printStackTrace()
            DataBaseHelper.open_alert_dialog(
                this,
                "Something went wrong",
                e.localizedMessage
            )
        }
    }

    /**
     * Returns true for every menu item, but only the home/up item triggers navigation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
        }
        return true

    }

    private fun setSupport() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val txt = toolbar.findViewById<TextView>(R.id.txt)
        DataBaseHelper.setDateNameToToolbar(
            toolbar,
            getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(
                "username",
                null
            )
        )
        val isTablet = resources.getBoolean(R.bool.isTablet)
        txt.visibility = View.VISIBLE
        // Both branches set the same title text; the tablet branch also sets an explicit pixel
        // size taken from a dimension resource.
        if (isTablet) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.pop_up_header_text_size))
            txt.text = "Campaigns"
        } else
            txt.text = "Campaigns"
        title = ""
        // The support action bar is never null here because setSupportActionBar was called just
        // above.
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun getSessionData() {
        // Each value falls back to an empty string when the key is absent, which keeps the
        // lateinit fields initialised before submitData reads emp_id and Db_name.
        emp_id = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("empID", "")!!
        Db_name = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("dbname", "")!!
        division_id =
            getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("division_id", "")!!
        username =
            getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("username", "")!!
        user_id = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("userId", "")!!
        supervised_emp =
            getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("supervised_emp", "")!!
        Log.d("cmp_supervised_emp", "supervised_emp $supervised_emp")
    }

    /**
     * Passes the tapped product's identifiers to DoctorWiseCampaigns. The ids are sent as strings
     * and the date goes in the same converted form as in submitData.
     */
    override fun onItemClick(model: CampaignViewObj) {
        val intent = Intent(this@ProductWiseCampaign, DoctorWiseCampaigns::class.java)
        intent.putExtra("units", model.units)
        intent.putExtra("camp_id", model.camp_id.toString())
        intent.putExtra("product_name", model.product_name)
        intent.putExtra("product_id", model.product_id.toString())
        intent.putExtra(
            "date_submitted",
            DataBaseHelper.convert_date_dd_MM_yyyy(findViewById<TextView>(R.id.select_date).text.toString())
        )
        // Forwards the row's own productArray and isLocked values as extras, not the activity's
        // intent extras.
        intent.putParcelableArrayListExtra("product_array", model.productArray)
        intent.putExtra("isLocked", model.isLocked)
        startActivity(intent)
    }


}
