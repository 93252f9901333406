package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Session and account: the PIN login of the seeded employees (table "employees", one company in
 * "company"), the employee's profile and settings read after it, and the change of a PIN. A
 * setting that an employee row does not hold is answered with the app's own default (the latest
 * app version with the company's); whether the business is due (is_eligible) is computed by
 * Business. Sign-ups of new users are kept in the table "signups"; a mobile number or e-mail that
 * an employee or an earlier sign-up already has is refused.
 *
 * The working day: the start and stop of work of a day (setting/adddprlognewapp) become the
 * employee's row of that date in "attendance", which the attendance calendar reads; the reason for
 * fewer calls than the minimum on a day goes to "less_call_reasons"; the location pings the sync
 * sends to "location_logs"; a restore asked from the command screen to "restore_requests".
 */
class Session {

    static void register(StandInBackend backend) {
        backend.on("login/MRLogin/format/json", Session::login);
        backend.on("employee/getUserDataById/format/json", Session::userData);
        backend.on("mobileapp/changeMobileLoginPin/format/json", Session::changePin);
        backend.on("mobileapp/signupNewApi/format/json/forma/json", Session::signUp);
        backend.on("setting/adddprlognewapp/format/json", Session::workDay);
        backend.on("mobileappv2/closeVisitApi/format/json", Session::lessCallReason);
        backend.on("employee/createMrLogAppRevised/format/json", Session::locationLog);
        backend.on("setting/restoredatamobileapp/format/json", Session::restore);
    }

    /** dbname, pin, deviceId (kept as the employee's device), is_sfa_lite, key: numResults "1" and the user as a JSON string, or "0". */
    private static Object login(StandInBackend.Request request) {
        String pin = request.get("pin", "");
        Map<String, Object> emp = pin.isEmpty() ? null : request.store.find("employees", "pin", pin);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (emp == null) {
            answer.put("numResults", "0");
            answer.put("results", "Invalid PIN");
            return answer;
        }
        emp.put("device_id", request.get("deviceId", ""));
        Map<String, Object> company = request.store.table("company").get(0);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("org_db", Store.text(company.get("org_db")));
        user.put("id", Store.text(emp.get("user_id")));
        user.put("cust_id", Store.text(company.get("cust_id")));
        user.put("company_name", Store.text(company.get("company_name")));
        user.put("username", Store.text(emp.get("username")));
        user.put("role", Store.text(emp.get("role")));
        user.put("emp_pin", Store.text(emp.get("pin")));
        user.put("is_active", setting(emp, "is_active", "1"));
        user.put("is_today_visit_schedule", setting(emp, "is_today_visit_schedule", "0"));
        user.put("tour_plan_date", setting(emp, "tour_plan_date", "25"));
        user.put("tour_plan_required", setting(emp, "tour_plan_required", "0"));
        user.put("show_wall", setting(emp, "show_wall", "1"));
        user.put("user_communication", setting(emp, "user_communication", "1"));
        user.put("is_report_section_visible", Integer.parseInt(setting(emp, "is_report_section_visible", "0")));
        user.put("less_call_reason_required", setting(emp, "less_call_reason_required", "0"));
        user.put("is_emp_feedback_enabled", Integer.parseInt(setting(emp, "is_emp_feedback_enabled", "0")));
        user.put("is_tab_details", Integer.parseInt(setting(emp, "is_tab_details", "0")));
        user.put("latest_apk_version", setting(emp, "latest_apk_version", setting(company, "latest_apk_version", "0")));
        Map<String, Object> supervised = new LinkedHashMap<>();
        supervised.put("ids", Store.text(emp.get("supervised_emp")));
        answer.put("numResults", "1");
        answer.put("results", new Gson().toJson(user));
        answer.put("supervised_emp", supervised);
        return answer;
    }

    /** databasename, userId, is_sfa_lite, key: the employee's profile and settings, a flat object. */
    private static Object userData(StandInBackend.Request request) {
        Map<String, Object> emp = request.store.find("employees", "user_id", request.get("userId", ""));
        if (emp == null) return new LinkedHashMap<>();
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String key : new String[]{"contactno", "zones_id", "zones", "emailid", "city", "state", "division_id",
                "division_name", "gender", "emp_designation", "user_level", "empcode", "week_off", "empname", "date_of_join",
                "dob"}) {
            answer.put(key, Store.text(emp.get(key)));
        }
        answer.put("id", Store.text(emp.get("id")));
        for (String key : new String[]{"out_station", "ex_station", "aadhar_number", "driving_license_number", "address",
                "pincode", "martial_status", "home_telephone", "blood_group", "alternate_number", "current_address",
                "personal_email", "date_of_marriage", "option_selected", "is_eligible_msg"}) {
            answer.put(key, setting(emp, key, ""));
        }
        answer.put("licence_expiry_date", setting(emp, "licence_expiry_date", "0000-00-00"));
        answer.put("is_client_approve_by_app", setting(emp, "is_client_approve_by_app", "0"));
        for (String key : new String[]{"assetflag", "is_target_achievement_enabled", "is_incentive_show",
                "is_product_incentive_show", "is_expense_online", "is_edit_current", "is_edit_permanent", "is_edit_personal",
                "is_edit_official", "is_suh", "is_restrict_login", "is_option_show"}) {
            answer.put(key, Integer.parseInt(setting(emp, key, "0")));
        }
        answer.put("is_visit_wise_tour_plan", Integer.parseInt(setting(emp, "is_visit_wise_tour_plan", "1")));
        answer.put("default_visit_count", Integer.parseInt(setting(emp, "default_visit_count", "5")));
        answer.put("is_eligible", Business.eligible(request.store, emp));
        answer.put("redirect_to", Integer.parseInt(setting(emp, "redirect_to", "-1")));
        return answer;
    }

    /** key, userid, pin: the employee's new PIN. */
    private static Object changePin(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String pin = request.get("pin", "");
        synchronized (request.store) {
            Map<String, Object> emp = request.store.find("employees", "user_id", request.get("userid", ""));
            Map<String, Object> taken = request.store.find("employees", "pin", pin);
            if (emp == null || pin.isEmpty() || (taken != null && taken != emp)) {
                answer.put("status", "failed");
                answer.put("msg", emp == null ? "Unknown user" : "This PIN can't be used");
                return answer;
            }
            emp.put("pin", pin);
        }
        answer.put("status", "success");
        answer.put("msg", "PIN changed");
        return answer;
    }

    /** Form: key, name, company_name, mobile, email, is_sfa_lite, deviceId. */
    private static Object signUp(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String name = request.get("name", "").trim();
        String company = request.get("company_name", "").trim();
        String mobile = request.get("mobile", "").trim();
        String email = request.get("email", "").trim();
        if (name.isEmpty() || company.isEmpty() || mobile.isEmpty() || email.isEmpty()) {
            answer.put("status", "error");
            answer.put("msg", "Name, company, mobile number and e-mail are required");
            return answer;
        }
        Store store = request.store;
        synchronized (store) {
            boolean known = !store.select("employees", row -> mobile.equals(Store.text(row.get("contactno")))
                    || email.equalsIgnoreCase(Store.text(row.get("emailid")))).isEmpty()
                    || !store.select("signups", row -> mobile.equals(Store.text(row.get("mobile")))
                    || email.equalsIgnoreCase(Store.text(row.get("email")))).isEmpty();
            if (known) {
                answer.put("status", "error");
                answer.put("msg", "This mobile number or e-mail is already registered");
                return answer;
            }
            Map<String, Object> signup = new LinkedHashMap<>();
            signup.put("name", name);
            signup.put("company_name", company);
            signup.put("mobile", mobile);
            signup.put("email", email);
            signup.put("device_id", request.get("deviceId", ""));
            signup.put("created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)));
            store.insert("signups", signup);
        }
        answer.put("status", "success");
        answer.put("msg", "Thank you for signing up. Your login PIN will be sent to " + email + ".");
        return answer;
    }

    /**
     * dbname, key, emp_id, date, start_working, end_working ("00-00-00 00:00:00" while working),
     * status, location, location_type, route, isNightStay, inTransitOverNight: the employee's
     * attendance row of the date, added or replaced; the bare JSON string "success".
     */
    private static Object workDay(StandInBackend.Request request) {
        String date = request.get("date", "");
        Map<String, Object> emp = request.store.find("employees", "id", request.get("emp_id", ""));
        if (emp == null || date.isEmpty()) return "\"Unknown employee or date\"";
        String empId = Store.text(emp.get("id"));
        String end = request.get("end_working", "");
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("emp_id", empId);
        day.put("date", date);
        day.put("status", request.get("status", "P"));
        day.put("start_working", request.get("start_working", ""));
        day.put("end_working", end.startsWith("00-00-00") ? "" : end);
        for (String key : new String[]{"location", "location_type", "route", "isNightStay", "inTransitOverNight"}) {
            day.put(key, request.get(key, ""));
        }
        synchronized (request.store) {
            request.store.table("attendance").removeIf(row -> Store.text(row.get("emp_id")).equals(empId)
                    && Store.text(row.get("date")).equals(date));
            request.store.insert("attendance", day);
        }
        return "\"success\"";
    }

    /**
     * dbname, key, empid, date, reason, is_skipped ("1" when the user gave none): the employee's
     * reason for fewer calls than the minimum on the date, added or replaced; msg "success".
     */
    private static Object lessCallReason(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String date = request.get("date", "");
        String reason = request.get("reason", "").trim();
        boolean skipped = request.get("is_skipped", "0").equals("1");
        Map<String, Object> emp = request.store.find("employees", "id", request.get("empid", ""));
        if (emp == null || date.isEmpty() || (reason.isEmpty() && !skipped)) {
            answer.put("msg", emp == null ? "Unknown employee" : "A date and a reason are required");
            return answer;
        }
        String empId = Store.text(emp.get("id"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("emp_id", empId);
        row.put("date", date);
        row.put("reason", reason);
        row.put("is_skipped", skipped ? "1" : "0");
        synchronized (request.store) {
            request.store.table("less_call_reasons").removeIf(r -> Store.text(r.get("emp_id")).equals(empId)
                    && Store.text(r.get("date")).equals(date));
            request.store.insert("less_call_reasons", row);
        }
        answer.put("msg", "success");
        return answer;
    }

    /**
     * dbname, key, emp_id, user_id, source (the app's table), data (JSON array of its rows): each
     * row kept in "location_logs" with the employee and source, its app id as app_id.
     */
    private static Object locationLog(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> emp = request.store.find("employees", "id", request.get("emp_id", ""));
        List<Map<String, Object>> rows = emp == null ? null : new Gson().fromJson(request.get("data", "[]"),
                new TypeToken<List<LinkedHashMap<String, Object>>>() { }.getType());
        if (rows == null) {
            answer.put("status", "failed");
            answer.put("msg", "Unknown employee");
            return answer;
        }
        for (Map<String, Object> row : rows) {
            row.put("app_id", row.remove("id"));
            row.put("emp_id", Store.text(emp.get("id")));
            row.put("source_table", request.get("source", ""));
            request.store.insert("location_logs", row);
        }
        answer.put("status", "success");
        answer.put("numRows", rows.size());
        return answer;
    }

    /** dbname, user_id, key: the user's request to restore the device's data; the bare JSON string "success". */
    private static Object restore(StandInBackend.Request request) {
        Map<String, Object> emp = request.store.find("employees", "user_id", request.get("user_id", ""));
        if (emp == null) return "\"Unknown user\"";
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", Store.text(emp.get("user_id")));
        row.put("emp_id", Store.text(emp.get("id")));
        row.put("requested", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)));
        request.store.insert("restore_requests", row);
        return "\"success\"";
    }

    private static String setting(Map<String, Object> emp, String key, String fallback) {
        return emp.containsKey(key) ? Store.text(emp.get(key)) : fallback;
    }
}
