/*
 * Runs one POST of the given name-value pairs to api through ServiceHandler.Postdata off the main
 * thread, showing a non-cancelable progress dialog meanwhile. The response string, or "Error" on
 * any failure or empty reply, goes back to apiCallInterface together with the caller's code, so
 * one callback can tell several requests apart.
 */
package com.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zenlavex.ServiceHandler;

import java.util.List;

import org.apache.http.NameValuePair;

public class AsyncCalls extends AsyncTask<String, String, String> {

    List<? extends NameValuePair> to;
    String api;
    ApiCallInterface apiCallInterface;
    int code;
    ServiceHandler serviceHandler;
    String filePath;
    Activity activity;
    ProgressDialog progressDialog;
    /**
     * code is passed back unchanged in OnTaskComplete; filePath stays null with this constructor.
     */
    public AsyncCalls(List<? extends NameValuePair> to, String api, Activity activity, ApiCallInterface apiCallInterface, int code) {
        this.to = to;
        this.api = api;
        this.code=code;
        this.apiCallInterface = apiCallInterface;
        this.activity = activity;
    }

    public AsyncCalls(List<? extends NameValuePair> to, String api, Activity activity, ApiCallInterface apiCallInterface, int code,String filePath) {
        this.to = to;
        this.api = api;
        this.code=code;
        this.apiCallInterface = apiCallInterface;
        this.activity = activity;
        this.filePath = filePath;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        serviceHandler = new ServiceHandler();
        // Because of the null check, a dialog is created and shown at most once per task object.
        if(progressDialog==null)
        {
            progressDialog = ServiceHandler.createProgressDialog(activity);
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
    }

    @Override
    protected String doInBackground(String... params) {

        try {

            String response = serviceHandler.Postdata(api,to,activity);

            // A null or empty reply falls through to "Error", as does any caught Exception or
            // OutOfMemoryError.
            if (response != null && !response.equalsIgnoreCase("")) {
                return response;
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        return "Error";
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        if(progressDialog!=null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        // Runs on the main thread, so the callback may update views; on failure it receives
        // "Error", never null.
        apiCallInterface.OnTaskComplete(response,code);

    }



    /**
     * Only dismisses the dialog; the AsyncTask is not cancelled, so onPostExecute still delivers
     * the response later.
     */
    public void cancelTask() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
