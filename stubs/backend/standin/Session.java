package standin;

import com.google.gson.Gson;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Session and account: the PIN login of the seeded employees (table "employees", one company in
 * "company"), the employee's profile and settings read after it, and the change of a PIN. A
 * setting that an employee row does not hold is answered with the app's own default. Sign-ups of
 * new users are kept in the table "signups"; a mobile number or e-mail that an employee or an
 * earlier sign-up already has is refused.
 */
class Session {

    static void register(StandInBackend backend) {
        backend.on("login/MRLogin/format/json", Session::login);
        backend.on("employee/getUserDataById/format/json", Session::userData);
        backend.on("mobileapp/changeMobileLoginPin/format/json", Session::changePin);
        backend.on("mobileapp/signupNewApi/format/json/forma/json", Session::signUp);
    }

    /** dbname, pin, deviceId, is_sfa_lite, key: numResults "1" and the user as a JSON string, or "0". */
    private static Object login(StandInBackend.Request request) {
        String pin = request.get("pin", "");
        Map<String, Object> emp = pin.isEmpty() ? null : request.store.find("employees", "pin", pin);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (emp == null) {
            answer.put("numResults", "0");
            answer.put("results", "Invalid PIN");
            return answer;
        }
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
        user.put("is_emp_feedback_enabled", Integer.parseInt(setting(emp, "is_emp_feedback_enabled", "0")));
        user.put("is_tab_details", Integer.parseInt(setting(emp, "is_tab_details", "0")));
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
                "personal_email", "date_of_marriage", "option_selected"}) {
            answer.put(key, setting(emp, key, ""));
        }
        answer.put("licence_expiry_date", setting(emp, "licence_expiry_date", "0000-00-00"));
        for (String key : new String[]{"assetflag", "is_target_achievement_enabled", "is_incentive_show",
                "is_product_incentive_show", "is_expense_online", "is_edit_current", "is_edit_permanent", "is_edit_personal",
                "is_edit_official", "is_suh", "is_restrict_login", "is_option_show"}) {
            answer.put(key, Integer.parseInt(setting(emp, key, "0")));
        }
        answer.put("is_visit_wise_tour_plan", Integer.parseInt(setting(emp, "is_visit_wise_tour_plan", "1")));
        answer.put("default_visit_count", Integer.parseInt(setting(emp, "default_visit_count", "5")));
        answer.put("is_eligible", Integer.parseInt(setting(emp, "is_eligible", "1")));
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

    private static String setting(Map<String, Object> emp, String key, String fallback) {
        return emp.containsKey(key) ? Store.text(emp.get(key)) : fallback;
    }
}
