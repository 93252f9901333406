package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Leave and attendance: the leaves of employees (table "leaves": applied, listed by employee and
 * status, approved / rejected / cancelled one at a time or in bulk), the server's date, and the
 * attendance calendar of a month, built day by day from the Store: the days worked ("attendance"),
 * the holidays of the employee's zone ("holidays"), the leaves and the employee's week-off days;
 * and a month's days worked and the leaves for the sign-in's download.
 * An employee's leave types are the rows of "leave_balances" (the days credited for the year),
 * with the rules of each type in "leave_types" (mda / mdb: days that may be applied ahead / back,
 * dpy: days per year) and its reasons in "leave_reasons". A leave counts the working days between
 * its dates (no week-off, no holiday; half a day for a half-day leave); the balance is the days
 * credited less those of the pending and approved leaves of the type.
 */
class Leave {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);

    static void register(StandInBackend backend) {
        backend.on("hrms/fetchLeaveDetails/format/json", Leave::fetchLeaveDetails);
        backend.on("hrms/bulkleaveops/format/json", Leave::bulkLeaveOps);
        backend.on("leave/changeLeaveStatus/format/json", Leave::changeLeaveStatus);
        backend.on("setting/dateonserver/format/json", Leave::dateOnServer);
        backend.on("mobileappv2/getLeaveDetailsOfEmployee/format/json", Leave::leaveDetailsOfEmployee);
        backend.on("mobileappv2/fetchAttendenceapp/format/json", Leave::attendanceAndLeaves);
        backend.on("hrms/checkLeaveBalanceV1/format/json", Leave::leaveBalance);
        backend.on("hrms/fetchEmployeeLeaveEntitlements/format/json", Leave::entitlements);
        backend.on("setting/fetchLeaveReason/format/json", Leave::leaveReasons);
        backend.on("hrms/calculateLeaveDays/format/json", Leave::calculateLeaveDays);
        backend.on("hrms/applyLeave/format/json", Leave::applyLeave);
        backend.on("setting/fetchpublicholidaybyemp/format/json", Leave::holidays);
        backend.on("employee/fetchEmpIdUnderManagerwithname/format/json", Leave::team);
    }

    /** dbname, key, empId: {responseCode, message, data: [{"Casual Leave": "3"}, ...]}. */
    private static Object leaveBalance(StandInBackend.Request request) {
        Store store = request.store;
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> credit : credits(store, request.get("empId", ""))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(Store.text(credit.get("title")), number(balance(store, credit)));
            data.add(row);
        }
        return hrms("200", data.size() + " leave types", data);
    }

    /** dbname, key, empId: data: [{"Casual Leave": {entId, mda, mdb, dpy}}, ...]. */
    private static Object entitlements(StandInBackend.Request request) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> credit : credits(request.store, request.get("empId", ""))) {
            Map<String, Object> type = request.store.find("leave_types", "ent_id", credit.get("ent_id"));
            Map<String, Object> rules = new LinkedHashMap<>();
            rules.put("entId", Store.text(credit.get("ent_id")));
            for (String rule : new String[]{"mda", "mdb", "dpy"}) rules.put(rule, Store.text(type.get(rule)));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(Store.text(credit.get("title")), rules);
            data.add(row);
        }
        return hrms("200", data.size() + " entitlements", data);
    }

    /** key, dbname, entId: {numResults, results: [{id, leave_reason}]}. */
    private static Object leaveReasons(StandInBackend.Request request) {
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> reason : request.store.select("leave_reasons", r -> Store.text(r.get("ent_id")).equals(request.get("entId", "")))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", reason.get("id"));
            row.put("leave_reason", Store.text(reason.get("leave_reason")));
            results.add(row);
        }
        return StandInBackend.envelope(results);
    }

    /** dbname, key, empId, entId, fromDate, toDate (yyyy-MM-dd), leavetype: the message is the day count. */
    private static Object calculateLeaveDays(StandInBackend.Request request) {
        LocalDate from = LocalDate.parse(request.get("fromDate"));
        LocalDate to = LocalDate.parse(request.get("toDate"));
        if (from.isAfter(to)) return hrms("400", "The from date is after the to date", null);
        double days = days(request.store, request.get("empId", ""), from, to, request.get("leavetype", ""));
        return hrms("200", number(days) + (days == 1 ? " day" : " days"), null);
    }

    /**
     * dbname, key, empId, fromDate, toDate, entId, entName, reason (the remarks), addedby,
     * is_hr_admin, expected_delivery_date, reasonId, reasonText, leaveType, half: a pending leave,
     * refused when it takes no working day or more days than the balance holds.
     */
    private static Object applyLeave(StandInBackend.Request request) {
        Store store = request.store;
        String empId = request.get("empId", "");
        LocalDate from = LocalDate.parse(request.get("fromDate"));
        LocalDate to = LocalDate.parse(request.get("toDate"));
        synchronized (store) {
            Map<String, Object> credit = null;
            for (Map<String, Object> c : credits(store, empId)) {
                if (Store.text(c.get("ent_id")).equals(request.get("entId"))) credit = c;
            }
            if (credit == null) return hrms("400", "This leave type is not available to you", null);
            double days = from.isAfter(to) ? 0 : days(store, empId, from, to, request.get("leaveType", ""));
            if (days <= 0) return hrms("400", "The selected dates hold no working day", null);
            double balance = balance(store, credit);
            if (days > balance) {
                return hrms("400", "Insufficient balance: " + number(days) + " days applied, " + number(balance) + " days of "
                        + Store.text(credit.get("title")) + " left", null);
            }
            Map<String, Object> leave = new LinkedHashMap<>();
            leave.put("emp_id", empId);
            leave.put("ent_id", Store.text(credit.get("ent_id")));
            leave.put("leave_type", request.get("leaveType", ""));
            leave.put("from_date", from.format(ISO));
            leave.put("to_date", to.format(ISO));
            leave.put("reason", request.get("reasonId", "0").equals("0") ? "-1" : request.get("reasonText", ""));
            leave.put("reason_text", request.get("reason", ""));
            leave.put("leave_status", "Pending");
            leave.put("half", request.get("half", ""));
            leave.put("days", number(days));
            leave.put("expected_delivery_date", request.get("expected_delivery_date", "0"));
            leave.put("added_by", request.get("addedby", ""));
            leave = store.insert("leaves", leave);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("leaveId", leave.get("id"));
            return hrms("200", "Leave applied successfully", data);
        }
    }

    /** dbname, key, empid: {numResults, results: [{date, holiday_name}]}: the holidays of the employee's zone, by date. */
    private static Object holidays(StandInBackend.Request request) {
        Map<String, Object> emp = request.store.find("employees", "id", request.get("empid", ""));
        String zone = emp == null ? "" : Store.text(emp.get("zones_id"));
        List<Map<String, Object>> holidays = request.store.select("holidays", h -> Store.text(h.get("zone_id")).equals(zone));
        holidays.sort((a, b) -> Store.text(a.get("holiday_date")).compareTo(Store.text(b.get("holiday_date"))));
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> holiday : holidays) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("date", Store.text(holiday.get("holiday_date")));
            row.put("holiday_name", Store.text(holiday.get("holiday_title")));
            results.add(row);
        }
        return StandInBackend.envelope(results);
    }

    /** dbname, managerUserid, key, type: {results: [{id, name, countunapproved}]}: the manager's team and their pending leaves. */
    private static Object team(StandInBackend.Request request) {
        Store store = request.store;
        Map<String, Object> manager = store.find("employees", "user_id", request.get("managerUserid", ""));
        List<Map<String, Object>> results = new ArrayList<>();
        if (manager != null) {
            for (Map<String, Object> emp : store.select("employees", e -> Store.text(e.get("manager_id")).equals(Store.text(manager.get("id"))))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", Store.text(emp.get("id")));
                row.put("name", Store.text(emp.get("empname")));
                row.put("countunapproved", String.valueOf(store.select("leaves", l -> Store.text(l.get("emp_id")).equals(Store.text(emp.get("id")))
                        && Store.text(l.get("leave_status")).equalsIgnoreCase("Pending")).size()));
                results.add(row);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("numResults", results.size());
        answer.put("results", results);
        return answer;
    }

    /** The employee's leave types: the rows of leave_balances, with the days credited. */
    private static List<Map<String, Object>> credits(Store store, String empId) {
        return store.select("leave_balances", b -> Store.text(b.get("emp_id")).equals(empId));
    }

    /** The days credited less those of the employee's pending and approved leaves of the type. */
    private static double balance(Store store, Map<String, Object> credit) {
        String empId = Store.text(credit.get("emp_id"));
        double taken = 0;
        for (Map<String, Object> l : store.select("leaves", l -> Store.text(l.get("emp_id")).equals(empId)
                && Store.text(l.get("ent_id")).equals(Store.text(credit.get("ent_id")))
                && (Store.text(l.get("leave_status")).equalsIgnoreCase("Pending") || Store.text(l.get("leave_status")).equalsIgnoreCase("Approved")))) {
            taken += days(store, empId, LocalDate.parse(Store.text(l.get("from_date"))), LocalDate.parse(Store.text(l.get("to_date"))),
                    Store.text(l.get("leave_type")));
        }
        return Double.parseDouble(Store.text(credit.get("balance"))) - taken;
    }

    /** The working days from..to of the employee (no week-off, no holiday of the zone); half a day for HALFDAY. */
    private static double days(Store store, String empId, LocalDate from, LocalDate to, String leaveType) {
        Map<String, Object> emp = store.find("employees", "id", empId);
        String weekOff = emp == null ? "" : Store.text(emp.get("week_off")).toUpperCase(Locale.ENGLISH);
        String zone = emp == null ? "" : Store.text(emp.get("zones_id"));
        double days = 0;
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            String iso = day.format(ISO);
            boolean off = weekOff.contains(day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH).toUpperCase(Locale.ENGLISH))
                    || !store.select("holidays", h -> Store.text(h.get("zone_id")).equals(zone) && Store.text(h.get("holiday_date")).equals(iso)).isEmpty();
            if (!off) days += leaveType.equalsIgnoreCase("HALFDAY") ? 0.5 : 1;
        }
        return days;
    }

    /** "3" or "1.5". */
    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** The envelope of the hrms calls. */
    private static Map<String, Object> hrms(String code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("responseCode", code);
        answer.put("message", message);
        if (data != null) answer.put("data", data);
        return answer;
    }

    /** dbname, key, empId (one id or a comma list), status (optional filter). */
    private static Object fetchLeaveDetails(StandInBackend.Request request) {
        List<String> empIds = Arrays.asList(request.get("empId", "").replace(" ", "").split(","));
        String status = request.get("status", "");
        boolean all = status.isEmpty() || status.equalsIgnoreCase("All");
        List<Map<String, Object>> leaves = request.store.select("leaves", l ->
                empIds.contains(Store.text(l.get("emp_id"))) && (all || Store.text(l.get("leave_status")).equalsIgnoreCase(status)));
        leaves.sort((a, b) -> Store.text(a.get("from_date")).compareTo(Store.text(b.get("from_date"))));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> l : leaves) {
            Map<String, Object> emp = request.store.find("employees", "id", l.get("emp_id"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("leaveId", Store.text(l.get("id")));
            row.put("fromDate", Store.text(l.get("from_date")));
            row.put("toDate", Store.text(l.get("to_date")));
            row.put("reason", Store.text(l.get("reason")));
            row.put("reason_text", Store.text(l.get("reason_text")));
            row.put("leaveStatus", Store.text(l.get("leave_status")));
            row.put("approvalRemarks", Store.text(l.get("approval_remarks")));
            row.put("entitlement", Store.text(entitlement(request.store, l).get("title")));
            row.put("leaveType", Store.text(l.get("leave_type")));
            row.put("lieudate", Store.text(l.get("lieudate")));
            row.put("cancel_remark", Store.text(l.get("cancel_remark")));
            row.put("half", Store.text(l.get("half")));
            row.put("empname", emp == null ? null : Store.text(emp.get("empname")));
            row.put("start_duration", Store.text(l.get("start_duration")));
            row.put("end_duration", Store.text(l.get("end_duration")));
            data.add(row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("responseCode", "200");
        answer.put("message", data.size() + " leaves");
        answer.put("data", data);
        return answer;
    }

    /** dbname, key, leaveids (comma list), useridsession, status, cancel_remark: one answer per leave. */
    private static Object bulkLeaveOps(StandInBackend.Request request) {
        List<Map<String, Object>> answer = new ArrayList<>();
        for (String id : request.get("leaveids", "").split(",")) {
            if (id.trim().isEmpty()) continue;
            Map<String, Object> result = new LinkedHashMap<>();
            Map<String, Object> response = new LinkedHashMap<>();
            Map<String, Object> leave = changeStatus(request, id.trim());
            if (leave == null) {
                result.put("dates", "");
                response.put("message", "Leave " + id.trim() + " not found");
            } else {
                result.put("dates", Store.text(leave.get("from_date")) + " to " + Store.text(leave.get("to_date")));
                response.put("message", "Leave " + request.get("status", "").toLowerCase(Locale.ENGLISH) + " successfully");
            }
            result.put("response", response);
            answer.add(result);
        }
        return answer;
    }

    /** dbname, key, empId, leaveId, status, useridsession, cancel_remark. */
    private static Object changeLeaveStatus(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> leave = changeStatus(request, request.get("leaveId", ""));
        answer.put("msg", leave == null ? "Failed" : "Success");
        answer.put("message", leave == null ? "Leave not found" : "Leave " + request.get("status", "").toLowerCase(Locale.ENGLISH));
        return answer;
    }

    private static Map<String, Object> changeStatus(StandInBackend.Request request, String leaveId) {
        Store store = request.store;
        synchronized (store) {
            Map<String, Object> leave = store.find("leaves", "id", leaveId);
            if (leave != null) {
                leave.put("leave_status", request.get("status", ""));
                leave.put("changed_by", request.get("useridsession", ""));
                leave.put("cancel_remark", request.get("cancel_remark", ""));
            }
            return leave;
        }
    }

    /** dbname, key: the server's date and time as dd/MM/yyyy HH:mm:ss. */
    private static Object dateOnServer(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "Success");
        answer.put("datetime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH)));
        return answer;
    }

    /**
     * dbname, key, emp_id, month (1-12), year: every day of the month; "date" is yyyy-M-d without
     * zero padding, the key the attendance screen looks days up by.
     */
    private static Object leaveDetailsOfEmployee(StandInBackend.Request request) {
        Store store = request.store;
        String empId = request.get("emp_id", "");
        Map<String, Object> emp = store.find("employees", "id", empId);
        String weekOff = emp == null ? "" : Store.text(emp.get("week_off")).toUpperCase(Locale.ENGLISH);
        String zone = emp == null ? "" : Store.text(emp.get("zones_id"));
        LocalDate first = LocalDate.of(Integer.parseInt(request.get("year")), Integer.parseInt(request.get("month")), 1);
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> days = new ArrayList<>();
        for (LocalDate day = first; day.getMonth() == first.getMonth(); day = day.plusDays(1)) {
            String iso = day.format(ISO);
            List<Map<String, Object>> worked = store.select("attendance", a ->
                    Store.text(a.get("emp_id")).equals(empId) && Store.text(a.get("date")).equals(iso));
            List<Map<String, Object>> holidays = store.select("holidays", h ->
                    Store.text(h.get("zone_id")).equals(zone) && Store.text(h.get("holiday_date")).equals(iso));
            List<Map<String, Object>> leaves = store.select("leaves", l ->
                    Store.text(l.get("emp_id")).equals(empId)
                            && !Store.text(l.get("leave_status")).equalsIgnoreCase("Cancelled")
                            && Store.text(l.get("from_date")).compareTo(iso) <= 0
                            && Store.text(l.get("to_date")).compareTo(iso) >= 0);
            boolean isWeekOff = weekOff.contains(day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH).toUpperCase(Locale.ENGLISH));
            Map<String, Object> att = worked.isEmpty() ? null : worked.get(0);
            Map<String, Object> holiday = holidays.isEmpty() ? null : holidays.get(0);
            Map<String, Object> leave = leaves.isEmpty() ? null : leaves.get(0);

            String status;
            if (att != null) status = Store.text(att.get("status"));
            else if (leave != null) status = "L";
            else if (holiday != null) status = "H";
            else if (isWeekOff) status = "WO";
            else if (day.isBefore(today)) status = "A";
            else status = "";
            String leaveStatus = leave == null ? "" : Store.text(leave.get("leave_status"));

            Map<String, Object> row = new LinkedHashMap<>();
            row.put("date", day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth());
            row.put("status", status);
            row.put("start_working", att == null ? "" : Store.text(att.get("start_working")));
            row.put("end_working", att == null ? "" : Store.text(att.get("end_working")));
            row.put("ent_id", leave == null ? 0 : Integer.parseInt(Store.text(leave.get("ent_id"))));
            row.put("ent_name", leave == null ? "" : Store.text(entitlement(store, leave).get("ent_name")));
            row.put("is_public_holiday", holiday == null ? 0 : 1);
            row.put("holiday_name", holiday != null ? Store.text(holiday.get("holiday_title")) : isWeekOff ? "Week Off" : "");
            row.put("is_on_leave", leave == null ? 0 : 1);
            row.put("leave_type", leave == null ? "" : Store.text(leave.get("leave_type")));
            row.put("is_approved_admin", leaveStatus.equalsIgnoreCase("Approved") ? 1 : 0);
            row.put("is_approved_supervisor", leaveStatus.equalsIgnoreCase("Approved") ? 1 : 0);
            row.put("is_denied", leaveStatus.equalsIgnoreCase("Rejected") ? 1 : 0);
            row.put("leave_status", leaveStatus);
            row.put("is_week_off", isWeekOff ? 1 : 0);
            days.add(row);
        }
        return days;
    }

    /** The entitlement (leave type: ent_name, title) of a leave row. */
    /**
     * dbname, key, emp_id, month (MM), year: the employee's leaves not cancelled that end in the
     * month or later and the days worked in the month (invented contract: two lists, "leaves" and
     * "attendance", each {numResults, results} with the keys DataBaseHelper's parsers read).
     */
    private static Object attendanceAndLeaves(StandInBackend.Request request) {
        Store store = request.store;
        String empId = request.get("emp_id", "");
        String month = request.get("year", "") + "-" + request.get("month", "");
        List<Map<String, Object>> leaves = new ArrayList<>();
        for (Map<String, Object> leave : store.select("leaves", l -> Store.text(l.get("emp_id")).equals(empId)
                && !Store.text(l.get("leave_status")).equalsIgnoreCase("Cancelled") && Store.text(l.get("to_date")).compareTo(month) >= 0)) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[]{"id", "leave_type", "from_date", "to_date", "ent_id", "half"}) {
                row.put(key, Store.text(leave.get(key)));
            }
            String reason = Store.text(leave.get("reason"));
            row.put("leave_reason", reason.equals("-1") || reason.isEmpty() ? Store.text(leave.get("reason_text")) : reason);
            row.put("title", Store.text(entitlement(store, leave).get("title")));
            row.put("status", Store.text(leave.get("leave_status")));
            row.put("is_denied", Store.text(leave.get("leave_status")).equalsIgnoreCase("Rejected") ? "1" : "0");
            leaves.add(row);
        }
        List<Map<String, Object>> days = new ArrayList<>();
        for (Map<String, Object> day : store.select("attendance", a -> Store.text(a.get("emp_id")).equals(empId)
                && Store.text(a.get("date")).startsWith(month))) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[]{"date", "status", "start_working", "location", "location_type"}) {
                row.put(key, Store.text(day.get(key)));
            }
            String end = Store.text(day.get("end_working"));
            row.put("end_working", end.isEmpty() ? "0000-00-00 00:00:00" : end);
            row.put("is_nightstay", Store.text(day.get("isNightStay")).isEmpty() ? "0" : Store.text(day.get("isNightStay")));
            row.put("is_public_holiday", "0");
            days.add(row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("leaves", StandInBackend.envelope(leaves));
        answer.put("attendance", StandInBackend.envelope(days));
        return answer;
    }

    private static Map<String, Object> entitlement(Store store, Map<String, Object> leave) {
        Map<String, Object> ent = store.find("leave_balances", "ent_id", leave.get("ent_id"));
        return ent == null ? new LinkedHashMap<>() : ent;
    }
}
