/*
 * Declares a Retrofit service in which each method builds a form-urlencoded POST to a relative
 * path, with every request field taken from the @FieldMap argument. A method only builds a Call,
 * and nothing is sent until the caller runs execute or enqueue on it. The path is resolved against
 * the base URL of the Retrofit instance that created the proxy. Most calls return the response
 * body as a raw String for the caller to parse, while the expense and tour-city calls return typed
 * objects, so that instance needs converters for both. Retrofit rejects null keys or values in a
 * field map.
 */
package com.zenlavex.apicallservice;

import com.zenlavex.newexpense.ExpenseForDate;
import com.zenlavex.newexpense.ExpenseHalfPojo;
import com.zenlavex.newexpense.ExpenseHeadPoJo;
import com.zenlavex.newexpense.HalfSubmissionPoJo;
import com.zenlavex.newexpense.HalfSummaryPoJo;
import com.zenlavex.newexpense.TourCityPoJo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * Login request; the body comes back as an unparsed String, so any JSON handling happens in
     * the caller.
     */
    @FormUrlEncoded
    @POST("mobileappv2/login/format/json")
    Call<String> loginData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("login/loginvizits/format/json")
    Call<String> LoginVizits(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("mobileappv2/getVisitCountersOfEmployee/format/json")
    Call<String> getVisitCount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("mobileappv2/fetchAllClient/format/json")
    Call<String> fetchAllClients(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("setting/fetchallcategoryformobile/format/json")
    Call<String> fetchAllClientAttrs(@FieldMap Map<String, String> params);



    /**
     * Posts to the closeVisitApi path, so the skip is sent as a visit-close request carrying the
     * given fields.
     */
    @FormUrlEncoded
    @POST("mobileappv2/closeVisitApi/format/json")
    Call<String> skipVisit(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("mobileapp/signupNewApi/format/json/forma/json")
    Call<String> SignUp(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("mobileappv2/fetchAttendenceapp/format/json")
    Call<String> fetchAttendance(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("mobileappv2/fetchVisits/format/json")
    Call<String> fetchVisits(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("employee/updateEmpProfile/format/json")
    Call<String> updateEmpDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("mobileappv2/employeeStartWork/format/json")
    Call<String> startWorkForTheDay(@FieldMap Map<String, String> params);

    /**
     * First call taking HashMap<String,Object>. Retrofit turns each value into text with its
     * string converter, so a non-String value is sent in its toString form; for example, an
     * Integer 5 is sent as 5.
     */
    @FormUrlEncoded
    @POST("sfareport/fetchEmployeeVisitCountAndDetailsDoctorWise/format/json")
    Call<String> getCountofVisits(@FieldMap HashMap<String,Object> params);

    @FormUrlEncoded
    @POST("mobileappv2/workOrderCheckin/format/json")
    Call<String> checkin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("mobileappv2/workOrderCheckout/format/json")
    Call<String> checkout(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("mobileappv2/fetchReason/format/json")
    Call<String> fetchSkipReason(@FieldMap Map<String, String> params);


    /**
     * Visits are added through the online data-sync path, not a dedicated add endpoint.
     */
    @FormUrlEncoded
    @POST("mobileappv2/dataSynByMobileApponline/format/json")
    Call<String> addVisit(@FieldMap Map<String, String> params);





    /**
     * Raw-String counterpart of fetchHeads, which posts to the V1 path and decodes the body into
     * ExpenseHeadPoJo.
     */
    @FormUrlEncoded
    @POST("expense/headopsmobile/format/json")
    Call<String> fetchExpEnt(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("employee/fetch_emp_id/format/json")
    Call<String> fetchEmployeeBasicDetails(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("employee/employeeprofileupdate/format/json")
    Call<String> updateEmpProfilePhoto(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("employee/createMrLogAppRevised/format/json")
    Call<String> SyncLocation(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("setting/fetchClientAttachmentbyClientid/format/json")
    Call<String> fetchClientAttachment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("employee/fetchemployeebyzone/format/json")
    Call<String> fetchAllMR(@FieldMap Map<String, String> params);




    //expense

    @FormUrlEncoded
    @POST("incentive-api/target/fetchEmployeeIncentiveDetails/format/json")
    Call<String> getIncentive(@FieldMap HashMap<String,Object> params);

    /**
     * Typed call: a registered converter decodes the body into ExpenseHeadPoJo, and a decoding
     * failure reaches the caller as a Call failure, not as a result.
     */
    @FormUrlEncoded
    @POST("expense/headopsmobileV1/format/json")
    Call<ExpenseHeadPoJo> fetchHeads(@FieldMap HashMap<String,Object> params);

    @FormUrlEncoded
    @POST("mobileappv2/fetchtourplancityV1/format/json")
    Call<TourCityPoJo> fetchCityForRoute(@FieldMap HashMap<String,Object> params);

    @FormUrlEncoded
    @POST("mobileappv2/fetchExpensesByEmpId/format/json")
    Call<String> fetchExpensesMonth(@FieldMap Map<String, String> params);

    /**
     * Expense lookup for one date, decoded into ExpenseForDate; the date is whatever the caller
     * puts in the map.
     */
    @FormUrlEncoded
    @POST("mobileappv2/getExpenseByDate/format/json")
    Call<ExpenseForDate> getExpenseForDate(@FieldMap HashMap<String,Object> params);

    @FormUrlEncoded
    @POST("expense/expensedeletebyIdV1/format/json")
    Call<String> deleteExpense(@FieldMap HashMap<String,Object> params);

    @FormUrlEncoded
    @POST("expense/submitdeclareexpense/format/json")
    Call<String> submitExpenseFinal(@FieldMap HashMap<String,Object> params);

    @FormUrlEncoded
    @POST("mobileappv2/fetchExpenseOnlineApp/format/json")
    Call<ExpenseHalfPojo> getExpenseHalf(@FieldMap HashMap<String,Object> params);


    /**
     * Submission and summary for a half are separate calls with their own response types:
     * HalfSubmissionPoJo here and HalfSummaryPoJo below.
     */
    @FormUrlEncoded
    @POST("mobileappv2/submitExpenseForHalf/format/json")
    Call<HalfSubmissionPoJo> submitExpenseForHalf(@FieldMap HashMap<String,Object> params);

    @FormUrlEncoded
    @POST("mobileappv2/expenseDataByHalf/format/json")
    Call<HalfSummaryPoJo> getHalfSummary(@FieldMap HashMap<String,Object> params);
}
