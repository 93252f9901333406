/*
 * Shows one half-month of expense days as a seven-column calendar and lets the user open a day's
 * expenses or submit the whole half. The host passes month, half, year and two status flags as
 * fragment arguments. onCreateView builds the month Calendar that getHalfSummary and submitHalf
 * both read, so it must be set before either request is sent. Tapping a day in HalfSummaryAdapter
 * calls onSelection, which asks the server whether that date is claimable and then either opens
 * the expense list or leads the user to give an unlock reason or apply for leave.
 */
package com.zenlavex.newexpense;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TalviNex.Apply_leave;
import com.Melvero.SessionManager;
import com.adapter.ExpenseDrawer;
import com.zenlavex.Cal_adapter;
import com.zenlavex.ConnectionDetector;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.ExpenseTodo;
import com.zenlavex.R;
import com.zenlavex.apicallservice.RetrofitService;
import com.zalnevan.ClaimReason;
import com.zalnevan.Expense_leave_pendin;
import com.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HalfSummary extends Fragment implements View.OnClickListener, HalfSummaryAdapter.OnItemSelected {

    RecyclerView recView;
    GridView gridview_weekDays;
    /**
     * Anchored in onCreateView to the selected year and month; its DAY_OF_WEEK gives the grid
     * padding, and its MONTH and YEAR are sent with both the summary and the submit request.
     */
    Calendar month;
    TextView total_ex_gen, total_ex_claimed, total_work_days, note;
    Button submit;
    ProgressBar progressBar2;
    final String TAG = "HalfSummaryLog";
    private Bundle b;
    /**
     * month_cal is 1-based as received and is turned into Calendar's 0-based month by subtracting
     * one; half is treated as first half only when it equals 1.
     */
    int month_cal, half, year;
    /**
     * Set from the arguments; setNote hides the submit button when either one is 1, and
     * redirectUser forwards both to the next screen.
     */
    int is_approved, is_submitted;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b = new Bundle();
        // The new Bundle is replaced at once by the arguments, so the fragment must be created
        // with arguments or the reads below fail on null.
        b = getArguments();
        month_cal = b.getInt("month");
        half = b.getInt("half");
        year = b.getInt("year");

        is_approved=b.getInt("is_approved");
        is_submitted=b.getInt("is_submitted");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.new_half_summary, container, false);



        // The toolbar is taken from the host activity cast to ExpenseDrawer, so this fragment only
        // works inside that activity.
        TextView toolText = ((ExpenseDrawer) getActivity()).toolbar.findViewById(R.id.txtdate);
        // Header text joins the half label, month label and year from the arguments, separated by
        // a comma and a space.
        toolText.setText(b.getString("half_str") + "," + b.getString("month_str") + " " + b.getInt("year"));

        if (getResources().getBoolean(R.bool.isTablet)) {
            toolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pop_up_header_text_size));
        }


        recView = view.findViewById(R.id.recView);
        recView.setVisibility(View.VISIBLE);
        gridview_weekDays = (GridView) view.findViewById(R.id.gridview2);

        progressBar2 = (ProgressBar) view.findViewById(R.id.progressBar2);
        total_ex_gen = (TextView) view.findViewById(R.id.total_ex_gen);
        total_ex_claimed = (TextView) view.findViewById(R.id.total_ex_claimed);
        total_work_days = (TextView) view.findViewById(R.id.total_work_day);
        note = (TextView) view.findViewById(R.id.note);
        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);

        month = Calendar.getInstance();

        // Fixed Sunday-first labels; the seven-column grid below must use the same order for the
        // padding in getHalfSummary to line up.
        ArrayList<String> weekdays = new ArrayList<String>();
        weekdays.add("SUN");
        weekdays.add("MON");
        weekdays.add("TUE");
        weekdays.add("WED");
        weekdays.add("THU");
        weekdays.add("FRI");
        weekdays.add("SAT");

        Cal_adapter monthAdapter = new Cal_adapter(getActivity(), weekdays);
        gridview_weekDays.setAdapter(monthAdapter);

        month = Calendar.getInstance();
        month.set(Calendar.YEAR, year);
        // The first half anchors on day 1 and any other half on day 2; this day decides the
        // weekday used for padding.
        if (half == 1) {
            month.set(year, month_cal - 1, 1);
        } else
            month.set(year, month_cal - 1, 2);

        Log.d(TAG, "onCreateView: month_cal " + month_cal);

        month.set(Calendar.MONTH, month_cal - 1);

        // The summary request is sent only after month is set above, since its parameters come
        // from it.
        getHalfSummary();
        setNote();

        return view;
    }

    private void getHalfSummary() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("key", "YOUR_API_KEY");
        params.put("dbname", SessionManager.getValue(getActivity(), "dbname"));
        params.put("emp_id", SessionManager.getValue(getActivity(), "empID"));
        params.put("exp_year", month.get(Calendar.YEAR));

        // Calendar months are 0-based, so one is added and single digits are zero-padded: March
        // gives MONTH 2, sent as "03"; November is sent as "11".
        params.put("exp_month", (month.get(Calendar.MONTH) + 1) < 10 ?
                "0" + (month.get(Calendar.MONTH) + 1) : "" + (month.get(Calendar.MONTH) + 1));

        params.put("half", half);
        Log.d(TAG, "getHalfSummary: " + params);

        Call<HalfSummaryPoJo> call = RetrofitService.getInstance().getService().getHalfSummary(params);
        progressBar2.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<HalfSummaryPoJo>() {
            @Override
            public void onResponse(Call<HalfSummaryPoJo> call, Response<HalfSummaryPoJo> response) {

                progressBar2.setVisibility(View.GONE);

                // On an HTTP error the grid and totals stay empty and only an alert is shown.
                if (!response.isSuccessful()) {

                    DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong");
                    return;
                }
                // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so firstDay minus one blank cells
                // are needed; if the anchored date is a Wednesday (4), cells 0, 1 and 2 are blank.
                int firstDay = month.get(Calendar.DAY_OF_WEEK);
                Log.d(TAG, "onResponse: firstDay " + firstDay);

                List<ResultSummary> summaryList = response.body().getResults();

                // pad the grid with empty cells up to the first weekday
                for (int i = 1; i < firstDay; i++) {
                    ResultSummary d = new ResultSummary();
                    d.setDate("");
                    // Blank cells carry an empty date, which the adapter draws as an empty cell
                    // and ignores on click.
                    summaryList.add(i - 1, d);
                }

                HalfSummaryAdapter adapter = new HalfSummaryAdapter(getActivity(), summaryList, HalfSummary.this);
                // Seven columns match the SUN to SAT header grid, so each row is one week.
                GridLayoutManager manager = new GridLayoutManager(getActivity(), 7);
                recView.setLayoutManager(manager);
                recView.setAdapter(adapter);
                total_ex_gen.setText("TOTAL DAYS EXPENSE GENERATED - " + response.body().getTotalDaysExpenseGenerated());
                total_ex_claimed.setText("TOTAL DAYS CLAIMED - " + response.body().getTotalDaysClaimed());
                total_work_days.setText("TOTAL WORKING DAYS - " + response.body().getTotalWorkingDays());

            }

            @Override
            public void onFailure(Call<HalfSummaryPoJo> call, Throwable t) {
                progressBar2.setVisibility(View.GONE);
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong");
            }
        });

    }

    @Override
    public void onSelection(ResultSummary resultSummary) {

        // Checked before any request so that no progress bar is shown when offline.
        if (!ConnectionDetector.checkNetworkStatus(requireActivity())) {
            DataBaseHelper.open_alert_dialog(requireActivity(), "", "Please connect your internet to continue");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("key", "YOUR_API_KEY");
        params.put("dbname", SessionManager.getValue(getActivity(), "dbname"));
        params.put("emp_id", SessionManager.getValue(getActivity(), "empID"));
        // The date sent is the tapped cell's date string exactly as the summary returned it.
        params.put("exp_date", resultSummary.getDate());

        progressBar2.setVisibility(View.VISIBLE);

        Call<ExpenseForDate> call = RetrofitService.getInstance().getService().getExpenseForDate(params);
        call.enqueue(new Callback<ExpenseForDate>() {
            @Override
            public void onResponse(Call<ExpenseForDate> call, Response<ExpenseForDate> response) {

                progressBar2.setVisibility(View.GONE);

                if (!response.isSuccessful()) {

                    DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong");
                    return;
                }
                // A claimable day goes straight to the expense list; otherwise a leave on that day
                // blocks it, and then the unlock request state in reasonArray decides the next
                // step.
                if (response.body().getIsExpenseClaimable() == 1) {// Expense can be generated-- Redirect user to next Page
                    redirectUser(resultSummary.getDate(), response.body().getExpenseData());

                } else {

                    if (response.body().getIsLeave() == 1) {// Expense can't be generated
                        DataBaseHelper.open_alert_dialog(getActivity(),
                                "", "You have already applied leave for the date. Please cancel your leave application in order to add expenses.");
                        return;
                    }

                    ReasonArray reasonArray = response.body().getReasonArray();

                    // No unlock request yet: null opens the choice between giving a reason and
                    // applying for leave.
                    if (reasonArray.getIsApproved() == null) {

                        openLeaveReasonpopup(resultSummary.getDate(), response.body().getMessage());

                    } else if (reasonArray.getIsApproved().equals("0")) {
                        // "0" means a request is still waiting, so the earlier reason is shown and
                        // nothing else happens.
                        DataBaseHelper.open_alert_dialog(getActivity(), "", "You have already requested to unlock expense claim for the date. Reason given by you was \n\n" + " " + reasonArray.getReason());
                    } else if (reasonArray.getIsApproved().equals("1")) {
                        // "1" means the unlock was approved, so the day is handled like a
                        // claimable one.
                        redirectUser(resultSummary.getDate(), response.body().getExpenseData());
                    } else if (reasonArray.getIsApproved().equals("2")) {
                        // "2" means rejected; both reasons are shown and the user may try again.
                        // Any other value does nothing.
                        OpenReasonRejected("Reason given by you was:-\n" + reasonArray.getReason() + "\n\n", "Reason for rejection:-\n" + reasonArray.getRejectReason(), reasonArray.getDate(), response.body().getMessage());
                    }

                }

            }

            @Override
            public void onFailure(Call<ExpenseForDate> call, Throwable t) {
                progressBar2.setVisibility(View.GONE);
                DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong");
            }
        });


    }

    /**
     * Turns the server's expense rows into ExpenseTodo items, adds up approved and unapproved
     * amounts, and opens ExpensesForDateActivity with them.
     */
    private void redirectUser(String date, List<ExpenseDatum> expenseData) {

        ArrayList<ExpenseTodo> array = new ArrayList<>();
        float amt_approved = 0, amt_unapproved = 0;


        for (int i = 0; i < expenseData.size(); i++) {

            try {
                ExpenseDatum ex = expenseData.get(i);
                // If isClaim is not an integer the outer catch skips this whole row, so it is left
                // out of the list and the totals.
                int is_claim = Integer.parseInt(ex.getIsClaim());
                List<ExpenseAttachment> list = ex.getExpenseAttachment();

                StringBuilder sb = new StringBuilder();
                if (list.size() > 0) {
                    for (ExpenseAttachment at : list) {
                        if (sb.length() > 0)
                            sb.append(",");

                        sb.append(at.getFilePath());
                    }
                }
                // A row with no attachments gets "0" instead of an empty path list; with two
                // attachments the field holds both paths joined by a comma.
                if (sb.length() == 0) {
                    sb.append("0");
                }


                Log.d(TAG, "redirectUser: head " + ex.getHeadName());

                // The expense id is passed twice, and the "0" and the empty last argument are
                // fixed values for every row.
                ExpenseTodo d = new ExpenseTodo(ex.getHeadName(), ex.getAmount(), ex.getDate(), ex.getId(), ex.getHeadId(), ex.getIsApproved(), sb.toString(), ex.getRemarks(),
                        ex.getStartLoc(), ex.getEndLoc(), ex.getId(), "0", ex.getClaimedAmt(), ex.getClaimedReason(), ex.getAdminRemarks(), "");
                d.setIs_nightstay(ex.getIs_nightstay());
                d.setDistance_from_server_TA(ex.getKms());
                d.setDistance_updated(ex.getClaimedKms());
                d.setRoute(ex.getRoute());
                d.setIs_claim(is_claim);

                try {
                    // Only rows whose approval is 0 or 1 count toward a total; a value that does
                    // not parse is ignored here but the row is still added to the list.
                    int isApprove = Integer.parseInt(ex.getIsApproved());
                    if (isApprove == 0) {
                        amt_unapproved = amt_unapproved + Float.parseFloat(ex.getAmount());
                        DecimalFormat df = new DecimalFormat("#.##");
                        // The running total is rounded to at most two decimals after each
                        // addition: 12.5 plus 3.333 gives 15.833, formatted "15.83" and read back
                        // as 15.83.
                        amt_unapproved = Float.valueOf(df.format(amt_unapproved));
                    } else if (isApprove == 1) {
                        amt_approved = amt_approved + Float.parseFloat(ex.getAmount());
                        DecimalFormat df = new DecimalFormat("#.##");
                        amt_approved = Float.valueOf(df.format(amt_approved));
                    }
                } catch (NumberFormatException ignored) {
                }

                array.add(d);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        Log.d(TAG, "redirectUser: " + array.size());

        //redirect user
        Intent i = new Intent(getActivity(), ExpensesForDateActivity.class);
        i.putExtra("date", date);
        // Half is passed as a string here while the status flags are passed as ints.
        i.putExtra("half", "" + half);

        i.putExtra("is_approved",is_approved);
        i.putExtra("is_submitted",is_submitted);

        i.putParcelableArrayListExtra("data", array);
        i.putExtra("amt_approved", amt_approved);
        i.putExtra("amt_unapproved", amt_unapproved);
        startActivity(i);


    }


    /**
     * The title and both reason texts are built by the caller; re-submitting reopens the same
     * popup used when no request exists yet.
     */
    private void OpenReasonRejected(String str, String str1, String selected_date, String msg) {

        try {
            AlertDialog.Builder al = new AlertDialog.Builder(getActivity());
            al.setTitle("Reason Rejected");
            al.setMessage(str + str1);
            al.setPositiveButton("RE-SUBMIT/APPLY LEAVE", (dialog, which) -> {
                dialog.cancel();
                // The popup is opened with the original date and server message, so the user sees
                // the same choice as on a first attempt.
                openLeaveReasonpopup(selected_date, msg);
            });
            al.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());
            al.show();
        } catch (Exception e) {

        }

    }


    /**
     * Custom dialog offering two radio options for a blocked date: give a reason to unlock the
     * claim, or apply for leave on that date.
     */
    private void openLeaveReasonpopup(String date, String msg) {

        final Dialog leaveReasonpopup = new Dialog(getActivity());
        leaveReasonpopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        leaveReasonpopup.setContentView(R.layout.leave_reason_pop_up_layout);
        leaveReasonpopup.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        Button btnOk = (Button) leaveReasonpopup.findViewById(R.id.btnOk);
        Button btnCancel = (Button) leaveReasonpopup.findViewById(R.id.btnCancel);
        RadioButton reason = (RadioButton) leaveReasonpopup.findViewById(R.id.reason);
        RadioButton applyleave = (RadioButton) leaveReasonpopup.findViewById(R.id.applyleave);

        TextView restrict_reason = (TextView) leaveReasonpopup.findViewById(R.id.restrict_reason);
        // The server message is shown only when it has real content; null, empty, the text "null"
        // and "0" keep it hidden.
        if (msg != null && !msg.equals("") && !msg.equals("null") && !msg.equals("0")) {
            restrict_reason.setVisibility(View.VISIBLE);
            restrict_reason.setText(msg);
        }

        leaveReasonpopup.show();

        btnOk.setOnClickListener(v -> {
            // If neither option is checked, OK does nothing and the dialog stays open.
            if (reason.isChecked()) {
                leaveReasonpopup.cancel();
                askReasonForClaim(date);
            } else if (applyleave.isChecked()) {
                leaveReasonpopup.cancel();
                Intent applyleaveIntent = new Intent(getActivity(), Apply_leave.class);
                applyleaveIntent.putExtra("from", true);
                applyleaveIntent.putExtra("datafrom", true);
                applyleaveIntent.putExtra("date", date);
                // The leave screen is started from the fragment with request code 10, while
                // askReasonForClaim starts its screen from the activity with code 100, so the two
                // results reach different onActivityResult handlers.
                startActivityForResult(applyleaveIntent, 10);
            }
        });

        btnCancel.setOnClickListener(view -> leaveReasonpopup.cancel());

    }

    private void askReasonForClaim(String date) {

        Intent i = new Intent(getActivity(), ClaimReason.class);
        i.putExtra("date", date);
        // Because the host activity starts it, the result with code 100 goes to the activity, not
        // to this fragment.
        getActivity().startActivityForResult(i, 100);

    }

    private void setNote() {

        // Approval is checked first, so a half that is both approved and submitted shows the
        // approved note; in either case the submit button is hidden.
        if (is_approved == 1) {
            note.setText("Expenses for this half is already " + " approved.");
            note.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
        } else if (is_submitted == 1) {
            note.setText("Expenses for this half is already " + " submitted.");
            note.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            if (!ConnectionDetector.checkNetworkStatus(requireActivity())) {
                DataBaseHelper.open_alert_dialog(requireActivity(), "", "Please connect your internet to continue");
                return;
            }
            submitHalf();
        }
    }


    /**
     * Sends the submit request for the current half, then routes by the reply: days still needing
     * action first, then pending leave ranges, and only when both are empty a success message.
     */
    private void submitHalf() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("dbname", SessionManager.getValue(getActivity(), "dbname"));
        params.put("key", "YOUR_API_KEY");
        params.put("emp_id", SessionManager.getValue(getActivity(), "empID"));
        params.put("half", half);
        // The submission time comes from the device clock at the moment of the tap.
        params.put("datetime", Utils.getCurrentDateWithTime());
        params.put("exp_month", (month.get(Calendar.MONTH) + 1) < 10 ?
                "0" + (month.get(Calendar.MONTH) + 1) : "" + (month.get(Calendar.MONTH) + 1));
        params.put("exp_year", month.get(Calendar.YEAR));

        Log.d(TAG, "submitHalf: " + params);

        Call<HalfSubmissionPoJo> call = RetrofitService.getInstance().getService().submitExpenseForHalf(params);
        progressBar2.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<HalfSubmissionPoJo>() {
            @Override
            public void onResponse(Call<HalfSubmissionPoJo> call, Response<HalfSubmissionPoJo> response) {

                progressBar2.setVisibility(View.GONE);
                if (!response.isSuccessful()) {

                    DataBaseHelper.open_alert_dialog(getActivity(), "", "Something went wrong,please try again");
                    return;
                }

                List<ResultExpHalf> result = response.body().getResults();
                List<PendingArray> pendingArray = response.body().getPendingArray();
                String submission_msg = response.body().getMessage();

                StringBuilder dates = new StringBuilder();
                ArrayList<ResultExpHalf> resultDataArray = null;
                // Only days that need action are collected; resultDataArray stays null when every
                // day is skipped or the list is empty.
                for (ResultExpHalf r : result) {
                    // days whose unlock reason is already approved need no further action
                    if (r.getIsReasonSubmitted() == 1 && r.getReasonData().getIsApproved().equals("1")) {
                        continue;
                    }
                    if (resultDataArray == null) resultDataArray = new ArrayList<>();
                    resultDataArray.add(r);
                    // The comma is added after each date, since the builder is never empty at that
                    // point, so two dates give "first,second," with a final comma.
                    dates.append(r.getDate());
                    if (dates.length() > 0) {
                        dates.append(",");
                    }
                }


                // Days still needing action take priority; pending leave is only shown when no
                // such day is left.
                if (resultDataArray != null && resultDataArray.size() > 0) {
                    Intent i = new Intent(getActivity(), Blankdays.class);
                    i.putExtra("dates", dates.toString());
                    i.putParcelableArrayListExtra("resultDataArray", resultDataArray);
                    startActivity(i);

                } else if (pendingArray.size() > 0) {

                    StringBuilder dates1 = new StringBuilder();
                    for (PendingArray p : pendingArray) {
                        String f_date = p.getFromDate();
                        String t_date = p.getToDate();

                        // Each pending leave is written as from-to and followed by a comma, the
                        // same joining used for the dates above.
                        dates1.append(f_date + "-" + t_date);

                        if (dates1.length() > 0) {
                            dates1.append(",");
                        }
                    }

                    Intent i = new Intent(getActivity(), Expense_leave_pendin.class);
                    i.putExtra("dates", dates1.toString());
                    startActivity(i);

                } else {

                    // The server message is used when present, otherwise a default success text.
                    String msg = submission_msg == null || submission_msg.equals("") ? "Expenses for the selected half are successfully submitted" : submission_msg;
                    AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
                    ad.setTitle("");
                    ad.setMessage(msg);
                    // Not cancelable, so the user must press OK, which takes them back to
                    // ExpenseDrawer.
                    ad.setCancelable(false);
                    ad.setPositiveButton("OK", (di, i) -> {
                        di.cancel();
                        Intent in = new Intent(getActivity(), ExpenseDrawer.class);
                        // CLEAR_TOP removes the activities above an existing ExpenseDrawer in the
                        // task, returning the user to it.
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    });
                    ad.show();
                }
            }

            @Override
            public void onFailure(Call<HalfSubmissionPoJo> call, Throwable t) {
                // On a network failure the progress bar is hidden and no message is shown.
                progressBar2.setVisibility(View.GONE);
            }
        });

    }


}
