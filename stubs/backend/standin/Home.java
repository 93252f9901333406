package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sign-up of new users (ApiInterface.SignUp, "mobileapp/signupNewApi/format/json/forma/json"):
 * kept in the table "signups". A mobile number or e-mail that an employee or an earlier sign-up
 * already has is refused.
 */
class Home {

    static void register(StandInBackend backend) {
        backend.on("mobileapp/signupNewApi/format/json/forma/json", Home::signUp);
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
}
