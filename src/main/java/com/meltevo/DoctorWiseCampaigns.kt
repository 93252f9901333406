package com.meltevo

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adapter.DoctorSelectionAdapter
import com.adapter.DoctorWiseProductAdapter
import com.meltevo.model.DoctorWiseProductModel
import com.meltevo.model.ProductArray2
import com.meltevo.model.SubmitCampaign
import com.utils.Utils
import com.zenlavex.ConnectionDetector
import com.zenlavex.DataBaseHelper
import com.zenlavex.DoctorToDo
import com.zenlavex.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Client-wise campaign product: the quantity of one product given to each doctor on the date of
 * the campaign screen. The doctors already entered come with the product ("product_array"); more
 * are added from the user's own doctors, and all rows are submitted together, one entry per
 * doctor. A locked product is shown read-only.
 */
class DoctorWiseCampaigns : AppCompatActivity(), DoctorWiseProductAdapter.SetOnClickListener {

    lateinit var emp_id: String
    lateinit var Db_name: String
    var units: String = ""
    var camp_id: String = ""
    var product_name: String = ""
    var product_id: String = ""
    var date_submitted: String = ""
    var isLocked = false
    val list = ArrayList<DoctorWiseProductModel>()
    /** The client id of each row of list, at the same index. */
    val clientIds = ArrayList<String?>()
    lateinit var adapter: DoctorWiseProductAdapter
    private var submitJob: Job? = null

    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        CoroutineScope(Dispatchers.Main).launch {
            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            DataBaseHelper.open_alert_dialog(this@DoctorWiseCampaigns, "Error", throwable.localizedMessage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doctor_wise_campaign_layout)
        setSupport()
        val pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        emp_id = pref.getString("empID", "")!!
        Db_name = pref.getString("dbname", "")!!
        units = intent.getStringExtra("units") ?: ""
        camp_id = intent.getStringExtra("camp_id") ?: ""
        product_name = intent.getStringExtra("product_name") ?: ""
        product_id = intent.getStringExtra("product_id") ?: ""
        date_submitted = intent.getStringExtra("date_submitted") ?: ""
        isLocked = intent.getBooleanExtra("isLocked", false)
        findViewById<TextView>(R.id.product_title).text = "$product_name ($units)"

        val entered = intent.getParcelableArrayListExtra<ProductArray2>("product_array")
        entered?.forEach {
            list.add(DoctorWiseProductModel(it.client_name ?: "", product_name, it.quantity ?: "", isLocked))
            clientIds.add(it.client_id)
        }
        adapter = DoctorWiseProductAdapter(this, list, this)
        val recycler = findViewById<RecyclerView>(R.id.doctor_recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        if (isLocked) {
            findViewById<Button>(R.id.add_doctor).visibility = View.GONE
            findViewById<Button>(R.id.submit_btn).visibility = View.GONE
            findViewById<TextView>(R.id.place_holder_string_status).visibility = View.VISIBLE
        }
        findViewById<Button>(R.id.add_doctor).setOnClickListener {
            list.add(DoctorWiseProductModel("", product_name, "", false))
            clientIds.add(null)
            adapter.notifyItemInserted(list.size - 1)
            onSelectDoctor(list[list.size - 1], list.size - 1)
        }
        findViewById<Button>(R.id.submit_btn).setOnClickListener {
            if (ConnectionDetector.checkNetworkStatus(this)) submitData() else DataBaseHelper.open_alert_dialog(
                this,
                "",
                "Please connect your internet to continue."
            )
        }
    }

    override fun onDestroy() {
        submitJob?.cancel()
        super.onDestroy()
    }

    /**
     * Picks the doctor of a row from the user's own active doctors (local Client table).
     */
    override fun onSelectDoctor(model: DoctorWiseProductModel, Pos: Int) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.doctor_picker_layout)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val doctors = myDoctors()
        dialog.findViewById<TextView>(R.id.no_doctor).visibility = if (doctors.isEmpty()) View.VISIBLE else View.GONE
        val doctorList = dialog.findViewById<RecyclerView>(R.id.doctor_list)
        doctorList.layoutManager = LinearLayoutManager(this)
        doctorList.adapter = DoctorSelectionAdapter(this, doctors) { doctor ->
            list[Pos] = model.copy(doctor_name = doctor.Name)
            clientIds[Pos] = doctor.client_id
            adapter.notifyItemChanged(Pos)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun myDoctors(): ArrayList<DoctorToDo> {
        val doctors = ArrayList<DoctorToDo>()
        val db = DataBaseHelper(this).readableDatabase
        val cursor = db.rawQuery(
            "SELECT DrName, client_id FROM Client WHERE is_for_me=? AND isActive=? ORDER BY DrName",
            arrayOf("1", "1")
        )
        while (cursor.moveToNext()) {
            val doctor = DoctorToDo()
            doctor.Name = cursor.getString(0)
            doctor.client_id = cursor.getString(1)
            doctors.add(doctor)
        }
        cursor.close()
        return doctors
    }

    private fun submitData() {
        val jsonArray = JSONArray()
        for (i in 0 until list.size) {
            if (clientIds[i] == null || list[i].quantity.trim().isEmpty()) {
                DataBaseHelper.open_alert_dialog(this, "", "Please select the doctor and enter the quantity of row ${i + 1}")
                return
            }
            val obj = JSONObject()
            obj.put("camp_id", camp_id)
            obj.put("product_id", product_id)
            obj.put("emp_id", emp_id)
            obj.put("client_id", clientIds[i])
            obj.put("quantity", list[i].quantity.trim())
            obj.put("units", units)
            obj.put("date_submitted", date_submitted)
            obj.put("last_updated", Utils.getCurrentDateWithTime())
            jsonArray.put(obj)
        }
        if (jsonArray.length() == 0) {
            DataBaseHelper.open_alert_dialog(this, "", "Please add a doctor")
            return
        }
        Log.d("submitData", jsonArray.toString())
        val request = SubmitCampaign(Db_name, "YOUR_API_KEY", jsonArray.toString())
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        val retrofitService = RetrofitFactory.makeRetrofitService()
        submitJob = CoroutineScope(Dispatchers.IO + coroutineExceptionHandler).launch {
            val response = retrofitService.submitData(request)
            withContext(Dispatchers.Main) {
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                if (response.isSuccessful && response.body()?.status == "true") {
                    AlertDialog.Builder(this@DoctorWiseCampaigns)
                        .setMessage(response.body()?.msg)
                        .setCancelable(false)
                        .setPositiveButton("OK") { dialog, _ ->
                            dialog.cancel()
                            onBackPressed()
                        }
                        .show()
                } else if (response.isSuccessful) {
                    DataBaseHelper.open_alert_dialog(this@DoctorWiseCampaigns, "", response.body()?.msg)
                } else {
                    DataBaseHelper.open_alert_dialog(
                        this@DoctorWiseCampaigns,
                        "Error ${response.code()}",
                        "Something went wrong"
                    )
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) onBackPressed()
        return true
    }

    private fun setSupport() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val txt = toolbar.findViewById<TextView>(R.id.txt)
        DataBaseHelper.setDateNameToToolbar(
            toolbar,
            getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("username", null)
        )
        txt.visibility = View.VISIBLE
        if (resources.getBoolean(R.bool.isTablet))
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.pop_up_header_text_size))
        txt.text = "Campaigns"
        title = ""
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }
}
