package standin;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Expenses (TA/DA), claims and mobile recharge: the endpoints of these jobs. The heads are the
 * table "expense_heads"; the expenses of every employee are the table "expenses" (one row per
 * expense, with its head name, approval and TA fields), added, changed and deleted by the app; their
 * attachments are "expense_files" (name, content in base64 or as uploaded), served under
 * uploads/expense/. "expense_reasons" holds the reasons given to unlock a day for claims
 * (is_approved "0" waiting, "1" unlocked, "2" rejected), "expense_halves" the halves submitted for
 * approval. The recharge operators are "recharge_operators", each employee's monthly phone budget
 * "recharge_budgets". A recharge is kept in "recharge_requests"; the recharge provider, which can't be had,
 * is a plain stand-in that pays from the balance of "recharge_account" (none unless a caller puts
 * one there, so a recharge is refused as the provider refuses an unfunded account).
 */
class Expenses {

    private static final String FILES = "uploads/expense/";
    /** The address the app builds for an attachment: NativeCall.getFileURL() + "expense/" + name. */
    private static String fileAddress;

    static void register(StandInBackend backend) {
        fileAddress = backend.url() + FILES;
        backend.on("expense/headopsmobileV1/format/json", Expenses::heads);
        backend.on("expense/headopsmobile/format/json", Expenses::headsAndOperators);
        backend.on("expense/fetchclaimhistory/format/json", Expenses::claimHistory);
        backend.on("mobileappv2/fetchExpenseOnlineApp/format/json", Expenses::months);
        backend.on("mobileappv2/expenseDataByHalf/format/json", Expenses::half);
        backend.on("mobileappv2/getExpenseByDate/format/json", Expenses::expensesOfDate);
        backend.on("mobileappv2/fetchExpensesByEmpId/format/json", Expenses::expensesOfMonth);
        backend.on("expense/submitdeclareexpense/format/json", Expenses::saveExpense);
        backend.on("expense/expensedeletebyIdV1/format/json", Expenses::deleteExpense);
        backend.on("mobileappv2/submitExpenseForHalf/format/json", Expenses::submitHalf);
        backend.on("setting/insertempdcrreason/format/json", Expenses::giveReason);
        backend.on("mobileapp/updateExpenseDataAppforedit/format/json", Expenses::claim);
        backend.on("mobileappv2/fetchtourplancityV1/format/json", Expenses::routeCities);
        backend.on("expense/fetchexpensemobile/format/json", Expenses::teamExpenses);
        backend.on("expense/expenseupdatebyid/format/json", Expenses::supervisorApproval);
        backend.on("expense/fetchexpensedetailsbyid/format/json", Expenses::expenseDetails);
        backend.on("expense/expensedeletebyId/format/json", Expenses::deleteSynced);
        backend.on("setting/insert_recharge_request/format/json", Expenses::rechargeRequest);
        backend.on("setting/update_recharge_request/format/json", Expenses::rechargeResult);
        backend.on("fisapi/mobileRecharge.php", Expenses::recharge);
        backend.on(FILES, Expenses::file);
    }

    /** The expense heads: results[] of id, title, monthly_cap, is_active, is_claim. */
    private static Object heads(StandInBackend.Request request) {
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> head : request.store.select("expense_heads", row -> true)) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String field : new String[]{"id", "title", "monthly_cap", "is_active", "is_claim"}) {
                item.put(field, Store.text(head.get(field)));
            }
            results.add(item);
        }
        return results(results);
    }

    /**
     * emp_id: the heads as the device's head table keeps them (head_id, title, monthly_cap,
     * is_active, is_claim), the recharge operators (name, code) and the employee's monthly phone
     * budget (maxbudget[] of maxbudget, table "recharge_budgets").
     */
    private static Object headsAndOperators(StandInBackend.Request request) {
        List<Map<String, Object>> heads = new ArrayList<>();
        for (Map<String, Object> head : request.store.select("expense_heads", row -> true)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("head_id", Store.text(head.get("id")));
            for (String field : new String[]{"title", "monthly_cap", "is_active", "is_claim"}) {
                item.put(field, Store.text(head.get(field)));
            }
            heads.add(item);
        }
        List<Map<String, Object>> operators = new ArrayList<>(), budget = new ArrayList<>();
        for (Map<String, Object> operator : request.store.select("recharge_operators", row -> true)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", Store.text(operator.get("name")));
            item.put("code", Store.text(operator.get("code")));
            operators.add(item);
        }
        for (Map<String, Object> row : request.store.select("recharge_budgets", row -> Store.text(row.get("emp_id")).equals(request.get("emp_id", "")))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("maxbudget", Store.text(row.get("maxbudget")));
            budget.add(item);
        }
        Map<String, Object> answer = results(heads);
        answer.put("operators", operators);
        answer.put("maxbudget", budget);
        return answer;
    }

    /** emp_id: the employee's expenses with a TA/DA claim (claimed_amt given), as a day's list shows them. */
    private static Object claimHistory(StandInBackend.Request request) {
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> row : request.store.select("expenses", row -> Store.text(row.get("emp_id")).equals(request.get("emp_id", ""))
                && !Store.text(row.get("claimed_amt")).isEmpty())) {
            results.add(view(request.store, row));
        }
        return results(results);
    }

    /**
     * emp_id, exp_year: the months of the year up to the current one, each with the amount, claimed
     * and approved amount and the submitted and approved flags of both halves.
     */
    private static Object months(StandInBackend.Request request) {
        String empId = request.get("emp_id", "");
        int year = Integer.parseInt(request.get("exp_year", "0"));
        LocalDate today = LocalDate.now();
        int last = year < today.getYear() ? 12 : year == today.getYear() ? today.getMonthValue() : 0;
        List<Map<String, Object>> results = new ArrayList<>();
        for (int month = 1; month <= last; month++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("month_name", LocalDate.of(year, month, 1).getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
            item.put("month_no", month);
            for (int half = 1; half <= 2; half++) {
                long amount = 0, claimed = 0, approved = 0;
                for (Map<String, Object> row : expensesOfHalf(request.store, empId, year, month, half)) {
                    amount += Math.round(number(row.get("amount")));
                    claimed += Math.round(number(row.get("claimed_amt")));
                    if (Store.text(row.get("is_approved")).equals("1")) approved += Math.round(number(row.get("amount")));
                }
                Map<String, Object> submitted = submission(request.store, empId, year, month, half);
                item.put("half" + half + "_amount", amount);
                item.put("half" + half + "_claimed_amount", claimed);
                item.put("half" + half + "_approved_amount", approved);
                item.put("half" + half + "_is_submitted", submitted == null ? 0 : 1);
                item.put("half" + half + "_is_approved", submitted == null ? 0 : Integer.parseInt(Store.text(submitted.get("is_approved"))));
            }
            results.add(item);
        }
        return results(results);
    }

    /**
     * emp_id, exp_year, exp_month, half: each day of the half with its leave, holiday and whether it
     * has expenses, and the days worked, claimed and with expenses.
     */
    private static Object half(StandInBackend.Request request) {
        Store store = request.store;
        String empId = request.get("emp_id", "");
        List<Map<String, Object>> days = new ArrayList<>();
        Set<String> claimed = new LinkedHashSet<>(), withExpenses = new LinkedHashSet<>();
        int worked = 0;
        for (LocalDate day : daysOfHalf(Integer.parseInt(request.get("exp_year", "0")),
                Integer.parseInt(request.get("exp_month", "0")), Integer.parseInt(request.get("half", "1")))) {
            String date = day.toString();
            Map<String, Object> leave = leaveOn(store, empId, day);
            Map<String, Object> holiday = holidayOn(store, empId, date);
            List<Map<String, Object>> expenses = store.select("expenses", row -> Store.text(row.get("emp_id")).equals(empId)
                    && Store.text(row.get("date")).equals(date));
            for (Map<String, Object> row : expenses) {
                withExpenses.add(date);
                if (!Store.text(row.get("claimed_amt")).isEmpty()) claimed.add(date);
            }
            if (worked(store, empId, date)) worked++;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("date", date);
            item.put("leave_type", leave == null ? "" : Store.text(leave.get("leave_status")));
            item.put("is_public_holiday", holiday == null ? 0 : 1);
            item.put("holiday_title", holiday == null ? "" : Store.text(holiday.get("holiday_title")));
            item.put("is_expense", expenses.isEmpty() ? 0 : 1);
            days.add(item);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("total_working_days", worked);
        answer.put("total_days_claimed", claimed.size());
        answer.put("total_days_expense_generated", withExpenses.size());
        answer.put("numResults", days.size());
        answer.put("results", days);
        return answer;
    }

    /**
     * The expenses of the employee on exp_date. A day up to today is open for claims when the
     * employee worked that day (table "attendance") or a reason to unlock it was approved, unless a
     * pending or approved leave covers it; reason_array is the latest reason given for the day.
     */
    private static Object expensesOfDate(StandInBackend.Request request) {
        Store store = request.store;
        String empId = request.get("emp_id", "");
        String date = request.get("exp_date", "");
        LocalDate day = LocalDate.parse(date);
        Map<String, Object> reason = reasonFor(store, empId, date);
        boolean onLeave = leaveOn(store, empId, day) != null;
        boolean future = day.isAfter(LocalDate.now());
        boolean unlocked = reason != null && Store.text(reason.get("is_approved")).equals("1");
        boolean open = !future && !onLeave && (worked(store, empId, date) || unlocked);

        Map<String, Object> reasonArray = new LinkedHashMap<>();
        reasonArray.put("is_approved", reason == null ? null : Store.text(reason.get("is_approved")));
        reasonArray.put("reason", reason == null ? null : Store.text(reason.get("reason")));
        reasonArray.put("reject_reason", reason == null ? null : Store.text(reason.get("reject_reason")));
        reasonArray.put("date", date);

        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> row : store.select("expenses",
                row -> Store.text(row.get("emp_id")).equals(empId) && Store.text(row.get("date")).equals(date))) {
            data.add(view(store, row));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("is_expense_claimable", open ? 1 : 0);
        answer.put("is_leave", onLeave ? 1 : 0);
        answer.put("message", future ? "Expenses can not be added for a future date"
                : open ? "" : "No work was recorded for the date.");
        answer.put("reason_array", reasonArray);
        answer.put("expense_data", data);
        return answer;
    }

    /** emp_id, exp_month, exp_year: every expense of the month (results[] as the day's list has them). */
    private static Object expensesOfMonth(StandInBackend.Request request) {
        String prefix = request.get("exp_year", "") + "-" + request.get("exp_month", "") + "-";
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> row : request.store.select("expenses", row -> Store.text(row.get("emp_id")).equals(request.get("emp_id", ""))
                && Store.text(row.get("date")).startsWith(prefix))) {
            results.add(view(request.store, row));
        }
        return results(results);
    }

    /**
     * Adds an expense (id "0") or changes one that is not yet approved, as long as the month's
     * expenses of its head stay within the head's monthly cap: status, message and the saved row.
     */
    private static Object saveExpense(StandInBackend.Request request) {
        Store store = request.store;
        String amount = request.get("amount", "").trim();
        Map<String, Object> head = store.find("expense_heads", "id", request.get("head_id", ""));
        if (amount.isEmpty()) return status(false, "Please enter amount");
        if (head == null) return status(false, "Please select expense head");

        String id = request.get("id", "0");
        String month = request.get("date", "").length() < 7 ? "" : request.get("date", "").substring(0, 7);
        double spent = Double.parseDouble(amount);
        for (Map<String, Object> row : store.select("expenses", row -> Store.text(row.get("emp_id")).equals(request.get("emp_id", ""))
                && Store.text(row.get("head_id")).equals(Store.text(head.get("id"))) && Store.text(row.get("date")).startsWith(month)
                && !Store.text(row.get("id")).equals(id))) {
            spent += Double.parseDouble(Store.text(row.get("amount")));
        }
        String cap = Store.text(head.get("monthly_cap"));
        if (!cap.isEmpty() && spent > Double.parseDouble(cap)) {
            return status(false, "The expenses of " + Store.text(head.get("title")) + " of a month can't go above " + cap);
        }
        Map<String, Object> row;
        synchronized (store) {
            if (id.isEmpty() || id.equals("0")) {
                Map<String, Object> added = new LinkedHashMap<>();
                added.put("emp_id", request.get("emp_id", ""));
                added.put("date", request.get("date", ""));
                added.put("is_approved", "0");
                added.put("is_claim", Store.text(head.get("is_claim")));
                for (String field : new String[]{"start_loc", "end_loc", "kms", "claimed_kms", "claimed_amt",
                        "claimed_reason", "admin_remarks", "route"}) {
                    added.put(field, "");
                }
                added.put("is_nightstay", 0);
                row = store.insert("expenses", added);
            } else {
                row = store.find("expenses", "id", id);
                if (row == null || !Store.text(row.get("emp_id")).equals(request.get("emp_id", ""))) {
                    return status(false, "Expense not found");
                }
                if (Store.text(row.get("is_approved")).equals("1")) {
                    return status(false, "Expense already approved, can not edit");
                }
            }
            row.put("head_id", Store.text(head.get("id")));
            row.put("head_name", Store.text(head.get("title")));
            row.put("amount", amount);
            row.put("remarks", request.get("remarks", ""));
            row.put("datetime", request.get("datetime", ""));
        }
        Map<String, Object> answer = status(true, "Expense saved successfully");
        answer.put("row", view(store, row));
        return answer;
    }

    /** Deletes an expense that is not yet approved: status (boolean) and message. */
    private static Object deleteExpense(StandInBackend.Request request) {
        String refused = delete(request.store, request.get("id", ""));
        return refused == null ? status(true, "Expense deleted successfully") : status(false, refused);
    }

    /**
     * emp_id, exp_month, exp_year, half, datetime: the half is submitted when every working day of it
     * (not the week-off, not a holiday) has work, an expense, a leave or an approved reason and no
     * leave of it waits for approval; otherwise results[] are its blank days (with the reason given
     * for each) and pending_array its pending leaves.
     */
    private static Object submitHalf(StandInBackend.Request request) {
        Store store = request.store;
        String empId = request.get("emp_id", "");
        int year = Integer.parseInt(request.get("exp_year", "0"));
        int month = Integer.parseInt(request.get("exp_month", "0"));
        int half = Integer.parseInt(request.get("half", "1"));
        Map<String, Object> emp = store.find("employees", "id", empId);
        String weekOff = emp == null ? "SUNDAY" : Store.text(emp.get("week_off"));

        List<Map<String, Object>> blank = new ArrayList<>();
        boolean allUnlocked = true;
        Set<Map<String, Object>> pending = new LinkedHashSet<>();
        for (LocalDate day : daysOfHalf(year, month, half)) {
            String date = day.toString();
            Map<String, Object> leave = leaveOn(store, empId, day);
            if (leave != null && Store.text(leave.get("leave_status")).equalsIgnoreCase("Pending")) pending.add(leave);
            if (leave != null || day.getDayOfWeek().name().equalsIgnoreCase(weekOff) || holidayOn(store, empId, date) != null
                    || worked(store, empId, date) || !store.select("expenses", row -> Store.text(row.get("emp_id")).equals(empId)
                    && Store.text(row.get("date")).equals(date)).isEmpty()) {
                continue;
            }
            Map<String, Object> reason = reasonFor(store, empId, date);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("date", date);
            item.put("is_reason_submitted", reason == null ? 0 : 1);
            if (reason != null) {
                Map<String, Object> reasonData = new LinkedHashMap<>();
                reasonData.put("is_approved", Store.text(reason.get("is_approved")));
                item.put("reason_data", reasonData);
            }
            allUnlocked &= reason != null && Store.text(reason.get("is_approved")).equals("1");
            blank.add(item);
        }
        List<Map<String, Object>> pendingArray = new ArrayList<>();
        for (Map<String, Object> leave : pending) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("from_date", Store.text(leave.get("from_date")));
            item.put("to_date", Store.text(leave.get("to_date")));
            pendingArray.add(item);
        }
        String message = "";
        if (allUnlocked && pending.isEmpty()) {
            synchronized (store) {
                if (submission(store, empId, year, month, half) == null) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("emp_id", empId);
                    row.put("year", year);
                    row.put("month", month);
                    row.put("half", half);
                    row.put("is_approved", "0");
                    row.put("datetime", request.get("datetime", ""));
                    store.insert("expense_halves", row);
                }
            }
            message = "Expenses for the selected half are successfully submitted";
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("results", blank);
        answer.put("pending_array", pendingArray);
        answer.put("message", message);
        return answer;
    }

    /** empid, date, reason: keeps the reason to unlock the day (waiting for approval), msg and row. */
    private static Object giveReason(StandInBackend.Request request) {
        Store store = request.store;
        String empId = request.get("empid", "");
        String date = request.get("date", "");
        String text = request.get("reason", "").trim();
        Map<String, Object> answer = new LinkedHashMap<>();
        if (text.isEmpty()) {
            answer.put("msg", "Please enter the reason");
            return answer;
        }
        Map<String, Object> reason;
        synchronized (store) {
            reason = reasonFor(store, empId, date);
            if (reason != null && Store.text(reason.get("is_approved")).equals("1")) {
                answer.put("msg", "Expenses of the date are already unlocked");
                return answer;
            }
            if (reason == null) {
                reason = new LinkedHashMap<>();
                reason.put("emp_id", empId);
                reason.put("date", date);
                reason = store.insert("expense_reasons", reason);
            }
            reason.put("reason", text);
            reason.put("is_approved", "0");
            reason.put("reject_reason", "");
        }
        answer.put("msg", "success");
        answer.put("row", new LinkedHashMap<>(reason));
        return answer;
    }

    /**
     * The claim of a TA/DA: data (JSON array of id, claimed_kms, claimed_amt, claimed_reason),
     * route and is_nightstay, and the attached files ("file" parts): status "success" and the row.
     */
    private static Object claim(StandInBackend.Request request) {
        Store store = request.store;
        List<Map<String, String>> data = new Gson().fromJson(request.get("data", "[]"),
                new TypeToken<List<Map<String, String>>>() { }.getType());
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> row = null;
        synchronized (store) {
            for (Map<String, String> item : data) {
                row = store.find("expenses", "id", item.get("id"));
                if (row == null || Store.text(row.get("is_approved")).equals("1")) {
                    answer.put("status", row == null ? "Expense not found" : "Expense already approved");
                    return answer;
                }
                for (String field : new String[]{"claimed_kms", "claimed_amt", "claimed_reason"}) {
                    row.put(field, Store.text(item.get(field)));
                }
                if (request.get("route") != null) row.put("route", request.get("route"));
                row.put("is_nightstay", Integer.parseInt(request.get("is_nightstay", "0")));
                for (Map.Entry<String, byte[]> file : request.files.values()) {
                    Map<String, Object> stored = new LinkedHashMap<>();
                    stored.put("expense_id", Store.text(row.get("id")));
                    stored.put("content", file.getValue());
                    stored = store.insert("expense_files", stored);
                    stored.put("name", "exp" + row.get("id") + "_" + stored.get("id") + "_" + file.getKey());
                }
            }
        }
        if (row == null) {
            answer.put("status", "Nothing to claim");
            return answer;
        }
        answer.put("status", "success");
        answer.put("row", view(store, row));
        return answer;
    }

    /**
     * emp_id, date: the places a day's route can pass through: the employee's town, the towns of
     * the employee's clients and the places the day's travel expenses name.
     */
    private static Object routeCities(StandInBackend.Request request) {
        String empId = request.get("emp_id", "");
        Set<String> cities = new LinkedHashSet<>();
        Map<String, Object> emp = request.store.find("employees", "id", empId);
        if (emp != null) cities.add(Store.text(emp.get("city")));
        for (Map<String, Object> client : request.store.select("clients", row -> Store.text(row.get("emp_id")).equals(empId))) {
            cities.add(Store.text(client.get("city")));
        }
        for (Map<String, Object> row : request.store.select("expenses", row -> Store.text(row.get("emp_id")).equals(empId)
                && Store.text(row.get("date")).equals(request.get("date", "")))) {
            cities.add(Store.text(row.get("start_loc")));
            cities.add(Store.text(row.get("end_loc")));
        }
        cities.remove("");
        List<Map<String, Object>> results = new ArrayList<>();
        for (String city : cities) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("city", city);
            results.add(item);
        }
        return results(results);
    }

    /**
     * empid, month (1-12), year: a subordinate's expenses of the month for the manager, with the
     * approvals and the attachment names ("file", comma-separated, "0" for none).
     */
    private static Object teamExpenses(StandInBackend.Request request) {
        int month = Integer.parseInt(request.get("month", "0"));
        String prefix = request.get("year", "") + "-" + (month < 10 ? "0" + month : "" + month) + "-";
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> row : request.store.select("expenses", row -> Store.text(row.get("emp_id")).equals(request.get("empid", ""))
                && Store.text(row.get("date")).startsWith(prefix))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", Store.text(row.get("id")));
            item.put("title", Store.text(row.get("head_name")));
            for (String field : new String[]{"head_id", "date", "amount", "is_approved", "remarks", "start_loc", "end_loc"}) {
                item.put(field, Store.text(row.get(field)));
            }
            item.put("is_supervisor_approved", row.containsKey("is_supervisor_approved") ? Store.text(row.get("is_supervisor_approved")) : "0");
            item.put("is_admin_approved", Store.text(row.get("is_approved")));
            StringBuilder files = new StringBuilder();
            for (Map<String, Object> file : filesOf(request.store, row)) {
                files.append(files.length() > 0 ? "," : "").append(Store.text(file.get("name")));
            }
            item.put("file", files.length() == 0 ? "0" : files.toString());
            results.add(item);
        }
        return results(results);
    }

    /** id, supervisorops (1 approve, 0 unapprove): the supervisor's approval; the body is "success". */
    private static Object supervisorApproval(StandInBackend.Request request) {
        Map<String, Object> row = request.store.find("expenses", "id", request.get("id", ""));
        if (row == null) return "\"Expense not found\"";
        synchronized (request.store) {
            row.put("is_supervisor_approved", request.get("supervisorops", "0"));
        }
        return "\"success\"";
    }

    /** expense_id: numResults and results[0] with is_approved, as the synced expense stands. */
    private static Object expenseDetails(StandInBackend.Request request) {
        Map<String, Object> row = request.store.find("expenses", "id", request.get("expense_id", ""));
        List<Map<String, Object>> results = new ArrayList<>();
        if (row != null) results.add(view(request.store, row));
        return results(results);
    }

    /** id: deletes a synced expense not yet approved; the body is the plain text "successfully deleted". */
    private static Object deleteSynced(StandInBackend.Request request) {
        String refused = delete(request.store, request.get("id", ""));
        return refused == null ? "successfully deleted" : refused;
    }

    /** emp_id, user_id, mob_number, recharge_amount...: keeps the recharge request; code "200" and its id. */
    private static Object rechargeRequest(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (!request.get("mob_number", "").matches("\\d{10}") || !request.get("recharge_amount", "").matches("\\d+")) {
            answer.put("code", "500");
            return answer;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : new String[]{"emp_id", "user_id", "mob_number", "recharge_amount", "response_status",
                "response_code", "transaction_id"}) {
            row.put(field, request.get(field, ""));
        }
        row = request.store.insert("recharge_requests", row);
        answer.put("code", "200");
        answer.put("id", row.get("id"));
        return answer;
    }

    /** id, response_status, response_code, transaction_id: the provider's answer on the request. */
    private static Object rechargeResult(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> row = request.store.find("recharge_requests", "id", request.get("id", ""));
        answer.put("status", row == null ? "False" : "True");
        if (row == null) return answer;
        synchronized (request.store) {
            for (String field : new String[]{"response_status", "response_code", "transaction_id"}) {
                row.put(field, request.get(field, ""));
            }
        }
        answer.put("id", row.get("id"));
        return answer;
    }

    /**
     * The recharge provider's stand-in: amount, mobile, referenceid, operator. Code 100 with a
     * transaction_id when the balance of "recharge_account" pays it, else the provider's error code
     * (107 mobile, 108 amount, 109 reference used, 110 balance).
     */
    private static Object recharge(StandInBackend.Request request) {
        Store store = request.store;
        String code;
        String transaction = "0";
        synchronized (store) {
            List<Map<String, Object>> accounts = store.table("recharge_account");
            String reference = request.get("referenceid", "");
            long amount = request.get("amount", "").matches("\\d+") ? Long.parseLong(request.get("amount")) : 0;
            if (!request.get("mobile", "").matches("\\d{10}")) {
                code = "107";
            } else if (amount <= 0) {
                code = "108";
            } else if (reference.isEmpty() || store.find("recharges", "referenceid", reference) != null) {
                code = "109";
            } else if (accounts.isEmpty() || number(accounts.get(0).get("balance")) < amount) {
                code = "110";
            } else {
                accounts.get(0).put("balance", String.valueOf(Math.round(number(accounts.get(0).get("balance"))) - amount));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("referenceid", reference);
                row.put("mobile", request.get("mobile"));
                row.put("operator", request.get("operator", ""));
                row.put("amount", String.valueOf(amount));
                transaction = "TX" + store.insert("recharges", row).get("id");
                code = "100";
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", code.equals("100") ? "Success" : "Failure");
        answer.put("code", code);
        answer.put("transaction_id", transaction);
        return answer;
    }

    /** An attachment, by the name at the end of the path. */
    private static Object file(StandInBackend.Request request) {
        Map<String, Object> file = request.store.find("expense_files", "name", request.path.substring(FILES.length()));
        if (file == null) return "not found";
        Object content = file.get("content");
        return content instanceof byte[] ? content : Base64.getDecoder().decode(Store.text(content));
    }

    /** Deletes an expense that is not yet approved; null when deleted, else why not. */
    private static String delete(Store store, String id) {
        synchronized (store) {
            Map<String, Object> row = store.find("expenses", "id", id);
            if (row == null) return "Expense not found";
            if (Store.text(row.get("is_approved")).equals("1")) return "Expense already approved, can not delete";
            store.table("expenses").remove(row);
        }
        return null;
    }

    /**
     * An expense as the app reads it: the fields as text, is_nightstay a number, the attachments
     * (file_path at the file address).
     */
    private static Map<String, Object> view(Store store, Map<String, Object> row) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String field : new String[]{"id", "date", "head_id", "head_name", "amount", "is_approved", "is_claim",
                "remarks", "start_loc", "end_loc", "kms", "claimed_kms", "claimed_amt", "claimed_reason",
                "admin_remarks", "route"}) {
            item.put(field, Store.text(row.get(field)));
        }
        item.put("is_nightstay", Integer.parseInt(Store.text(row.get("is_nightstay"))));
        List<Map<String, Object>> attachments = new ArrayList<>();
        for (Map<String, Object> file : filesOf(store, row)) {
            Map<String, Object> attachment = new LinkedHashMap<>();
            attachment.put("file_path", fileAddress + Store.text(file.get("name")));
            attachments.add(attachment);
        }
        item.put("expense_attachment", attachments);
        return item;
    }

    private static List<Map<String, Object>> filesOf(Store store, Map<String, Object> row) {
        return store.select("expense_files", file -> Store.text(file.get("expense_id")).equals(Store.text(row.get("id"))));
    }

    private static List<Map<String, Object>> expensesOfHalf(Store store, String empId, int year, int month, int half) {
        Set<String> dates = new LinkedHashSet<>();
        for (LocalDate day : daysOfHalf(year, month, half)) dates.add(day.toString());
        return store.select("expenses", row -> Store.text(row.get("emp_id")).equals(empId) && dates.contains(Store.text(row.get("date"))));
    }

    /** Days 1-15 of the month for the first half, 16 to the end for the second. */
    private static List<LocalDate> daysOfHalf(int year, int month, int half) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate first = LocalDate.of(year, month, 1);
        int from = half == 1 ? 1 : 16, to = half == 1 ? 15 : first.lengthOfMonth();
        for (int day = from; day <= to; day++) days.add(first.withDayOfMonth(day));
        return days;
    }

    private static Map<String, Object> submission(Store store, String empId, int year, int month, int half) {
        List<Map<String, Object>> rows = store.select("expense_halves", row -> Store.text(row.get("emp_id")).equals(empId)
                && Store.text(row.get("year")).equals("" + year) && Store.text(row.get("month")).equals("" + month)
                && Store.text(row.get("half")).equals("" + half));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The employee's pending or approved leave that covers the day, or null. */
    private static Map<String, Object> leaveOn(Store store, String empId, LocalDate day) {
        List<Map<String, Object>> leaves = store.select("leaves", l -> Store.text(l.get("emp_id")).equals(empId)
                && (Store.text(l.get("leave_status")).equalsIgnoreCase("Approved") || Store.text(l.get("leave_status")).equalsIgnoreCase("Pending"))
                && !day.isBefore(LocalDate.parse(Store.text(l.get("from_date"))))
                && !day.isAfter(LocalDate.parse(Store.text(l.get("to_date")))));
        return leaves.isEmpty() ? null : leaves.get(0);
    }

    /** The holiday of the employee's zone on the date, or null. */
    private static Map<String, Object> holidayOn(Store store, String empId, String date) {
        Map<String, Object> emp = store.find("employees", "id", empId);
        String zone = emp == null ? "" : Store.text(emp.get("zones_id"));
        List<Map<String, Object>> holidays = store.select("holidays", h -> Store.text(h.get("holiday_date")).equals(date)
                && Store.text(h.get("zone_id")).equals(zone));
        return holidays.isEmpty() ? null : holidays.get(0);
    }

    private static boolean worked(Store store, String empId, String date) {
        return !store.select("attendance", a -> Store.text(a.get("emp_id")).equals(empId) && Store.text(a.get("date")).equals(date)
                && Store.text(a.get("status")).equals("P")).isEmpty();
    }

    /** The latest reason the employee gave to unlock the date, or null. */
    private static Map<String, Object> reasonFor(Store store, String empId, String date) {
        List<Map<String, Object>> reasons = store.select("expense_reasons", r -> Store.text(r.get("emp_id")).equals(empId)
                && Store.text(r.get("date")).equals(date));
        return reasons.isEmpty() ? null : reasons.get(reasons.size() - 1);
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(Store.text(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> results(List<Map<String, Object>> results) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("numResults", results.size());
        answer.put("results", results);
        return answer;
    }

    private static Map<String, Object> status(boolean status, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("message", message);
        return answer;
    }
}
