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
 * Leave and attendance: the leaves of employees (table "leaves": listed by employee and status,
 * approved / rejected / cancelled one at a time or in bulk), the server's date, and the attendance
 * calendar of a month, built day by day from the Store: the days worked ("attendance"), the
 * holidays of the employee's zone ("holidays"), the leaves and the employee's week-off days.
 */
class Leave {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);

    static void register(StandInBackend backend) {
        backend.on("hrms/fetchLeaveDetails/format/json", Leave::fetchLeaveDetails);
        backend.on("hrms/bulkleaveops/format/json", Leave::bulkLeaveOps);
        backend.on("leave/changeLeaveStatus/format/json", Leave::changeLeaveStatus);
        backend.on("setting/dateonserver/format/json", Leave::dateOnServer);
        backend.on("mobileappv2/getLeaveDetailsOfEmployee/format/json", Leave::leaveDetailsOfEmployee);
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
    private static Map<String, Object> entitlement(Store store, Map<String, Object> leave) {
        Map<String, Object> ent = store.find("leave_balances", "ent_id", leave.get("ent_id"));
        return ent == null ? new LinkedHashMap<>() : ent;
    }
}
