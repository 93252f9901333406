package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * HR self-service: personal profile, assets, options, documents, employee feedback: the endpoints
 * of these jobs.
 * The asset declaration: one per employee (table asset_declarations: emp_id, asset = the
 * posted "data" JSON as it came, is_draft, is_edit, op_mode); the chosen option is written on the
 * employee's row. The profile changes that the sync sends (employee/updateEmpProfile) go to
 * the employee's row (the personal details, under the names employee/getUserDataById answers with)
 * and to "employee_education", "employee_work_experience", "employee_emergency_contact" and
 * "employee_attachments" (the file in base64); the photo (employee/employeeprofileupdate) to the
 * employee's "profile_image"; the bank account comes from "bank_details". The investment
 * declarations that the sync sends, one per employee, financial year and type, in
 * "investment_declarations", their proofs in "investment_proofs".
 * The PDF files under uploads/ (payslip/, form16/, appraisal/ + empcode + "/" + name)
 * exist for the rows of payslip_months, form16_parts and appraisal_letters: a small PDF that names
 * the document and the employee; any other name is not found. The company phone details are kept
 * in "cug_details", and the asking stops (is_tab_details 0). The questions of "feedback_questions",
 * the feedback a manager gives his team in "employee_feedback", the month's or quarter's budget and
 * achievement in "employee_performance".
 */
class Ehs {

    static void register(StandInBackend backend) {
        backend.on("setting/fetchassest/format/json", Ehs::fetchAssets);
        backend.on("setting/assestsubmit/format/json", Ehs::submitAssets);
        backend.on("employee/updateOptionsInEmployee/format/json", Ehs::updateOption);
        backend.on("employee/fetchBankDetails/format/json", Ehs::bankDetails);
        backend.on("setting/popuptabdetailsapp/format/json", Ehs::phoneDetails);
        backend.on("feedback/fetchEmployeeFeedbackV1/format/json", Ehs::fetchFeedback);
        backend.on("feedback/saveEmployeeFeedbackData/format/json", Ehs::saveFeedback);
        backend.on("employee/updateEmpProfile/format/json", Ehs::updateProfile);
        backend.on("employee/employeeprofileupdate/format/json", Ehs::updatePhoto);
        backend.on("hrms/submitInvestmentDeclaration/format/json", Ehs::submitInvestment);
        backend.on("uploads/payslip/", request -> document(request, "payslip_months", "month", "Payslip"));
        backend.on("uploads/form16/", request -> document(request, "form16_parts", "name", "Form 16"));
        backend.on("uploads/appraisal/", request -> document(request, "appraisal_letters", "name", "Appraisal letter"));
    }

    /** The store's table of each kind of profile change, by the prefix of its action. */
    private static final String[][] PROFILE_TABLES = {{"EDU_", "employee_education"}, {"EMP_WORK_", "employee_work_experience"},
            {"CONTACT_", "employee_emergency_contact"}, {"ATTACHMENT_", "employee_attachments"}};

    /** The personal details: the app's column and the employee's field that employee/getUserDataById answers. */
    private static final String[][] BASIC_DETAILS = {{"name", "empname"}, {"aadhar_no", "aadhar_number"},
            {"license_no", "driving_license_number"}, {"license_expiry_date", "licence_expiry_date"}, {"Addresstxt", "address"},
            {"ZIP_code", "pincode"}, {"mobile_no", "contactno"}, {"mobile_home_no", "home_telephone"},
            {"alternate_number", "alternate_number"}, {"email", "emailid"}, {"DOB", "dob"}, {"marital_status", "martial_status"},
            {"city", "city"}, {"state", "state"}, {"Gender", "gender"}, {"blood_group", "blood_group"},
            {"current_address", "current_address"}, {"personal_email", "personal_email"}, {"date_of_marriage", "date_of_marriage"}};

    /**
     * dbname, key, emp_id, action (BASIC_ADD, EDU_ADD, EDU_UPDATED, EDU_DELETED, ...), id (the row's
     * id here, for a change or a deletion), data (the app's row as JSON): status "success" and the
     * row's id, or why not.
     */
    private static Object updateProfile(StandInBackend.Request request) {
        Store store = request.store;
        String emp = request.get("emp_id", "");
        String action = request.get("action", "");
        JsonObject data = JsonParser.parseString(request.get("data", "{}")).getAsJsonObject();
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (store) {
            if (action.startsWith("BASIC_")) {
                Map<String, Object> employee = store.find("employees", "id", emp);
                if (employee == null) {
                    answer.put("status", "No such employee");
                    return answer;
                }
                for (String[] field : BASIC_DETAILS) {
                    if (data.has(field[0])) employee.put(field[1], data.get(field[0]).getAsString());
                }
                answer.put("status", "success");
                answer.put("id", Store.text(employee.get("id")));
                return answer;
            }
            String table = null;
            for (String[] kind : PROFILE_TABLES) {
                if (action.startsWith(kind[0])) table = kind[1];
            }
            Map<String, Object> row = table == null ? null : store.find(table, "id", request.get("id", ""));
            if (row != null && !Store.text(row.get("emp_id")).equals(emp)) row = null;
            if (table == null || (row == null && !action.endsWith("_ADD"))) {
                answer.put("status", "No such " + (table == null ? "change" : "row"));
                return answer;
            }
            if (action.endsWith("_DELETED")) {
                store.table(table).remove(row);
            } else {
                if (action.endsWith("_ADD")) {
                    Map<String, Object> added = new LinkedHashMap<>();
                    added.put("emp_id", emp);
                    row = store.insert(table, added);
                }
                for (Map.Entry<String, JsonElement> field : data.entrySet()) {
                    if (!field.getKey().equals("id") && !field.getKey().equals("server_id")) row.put(field.getKey(), field.getValue().getAsString());
                }
            }
            answer.put("status", "success");
            answer.put("id", Store.text(row.get("id")));
        }
        return answer;
    }

    /** dbname, key, emp_id, image (the photo in base64): kept as the employee's profile_image. */
    private static Object updatePhoto(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> employee = request.store.find("employees", "id", request.get("emp_id", ""));
        synchronized (request.store) {
            if (employee != null) employee.put("profile_image", request.get("image", ""));
        }
        answer.put("status", employee == null ? "No such employee" : "success");
        return answer;
    }

    /**
     * dbname, key, emp_id, data (the app's investment_del row: finance_year, type, pan, data = the
     * amount of each head, date_created; with proofs[] of type, path and file in base64): keeps
     * the declaration of the year and type, replacing one sent before, with its proofs; status
     * "success" and its id.
     */
    private static Object submitInvestment(StandInBackend.Request request) {
        Store store = request.store;
        String emp = request.get("emp_id", "");
        JsonObject data = JsonParser.parseString(request.get("data", "{}")).getAsJsonObject();
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> declaration = new LinkedHashMap<>();
        declaration.put("emp_id", emp);
        for (String field : new String[]{"finance_year", "type", "pan", "data", "date_created"}) {
            declaration.put(field, data.has(field) ? data.get(field).getAsString() : "");
        }
        synchronized (store) {
            for (Map<String, Object> before : store.select("investment_declarations", d -> Store.text(d.get("emp_id")).equals(emp)
                    && d.get("finance_year").equals(declaration.get("finance_year")) && d.get("type").equals(declaration.get("type")))) {
                store.table("investment_declarations").remove(before);
                store.table("investment_proofs").removeIf(p -> Store.text(p.get("declaration_id")).equals(Store.text(before.get("id"))));
            }
            Map<String, Object> kept = store.insert("investment_declarations", declaration);
            for (JsonElement element : data.has("proofs") ? data.getAsJsonArray("proofs") : new JsonArray()) {
                JsonObject proof = element.getAsJsonObject();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("declaration_id", kept.get("id"));
                row.put("type", proof.get("type").getAsString());
                row.put("name", new File(proof.get("path").getAsString()).getName());
                row.put("file", proof.get("file").getAsString());
                store.insert("investment_proofs", row);
            }
            answer.put("status", "success");
            answer.put("id", Store.text(kept.get("id")));
        }
        return answer;
    }

    /**
     * uploads/KIND/EMPCODE/NAME.pdf: the PDF when the table holds NAME for the employee, else null
     * (not found).
     */
    private static Object document(StandInBackend.Request request, String table, String field, String title) {
        String[] parts = request.path.split("/");
        if (parts.length != 4 || !parts[3].endsWith(".pdf")) return null;
        Map<String, Object> emp = request.store.find("employees", "empcode", parts[2]);
        String name = parts[3].substring(0, parts[3].length() - 4);
        if (emp == null || request.store.select(table, r -> Store.text(r.get("emp_id")).equals(Store.text(emp.get("id")))
                && Store.text(r.get(field)).equals(name)).isEmpty()) {
            return null;
        }
        return pdf(title + " " + name + " of " + Store.text(emp.get("empname")) + ", " + parts[2]);
    }

    /** A one-page PDF that shows the line of text. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 14 Tf 50 780 Td (" + text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ENGLISH, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** dbname, key, emp_id: {numResults, results: [{bank_name, account_holder_name, account_no, ifsc_code, branch_name}]}. */
    private static Object bankDetails(StandInBackend.Request request) {
        List<Map<String, Object>> results = request.store.select("bank_details", r -> Store.text(r.get("emp_id")).equals(request.get("emp_id", "")));
        return StandInBackend.envelope(results);
    }

    /** key, dbname, emp_id, provider_name, billing, cugplan, number: {msg, message}; the company stops asking. */
    private static Object phoneDetails(StandInBackend.Request request) {
        Store store = request.store;
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (store) {
            Map<String, Object> emp = store.find("employees", "id", request.get("emp_id", ""));
            if (emp == null) {
                answer.put("msg", "failed");
                answer.put("message", "Employee not found.");
                return answer;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            for (String field : new String[]{"emp_id", "provider_name", "billing", "cugplan", "number"}) row.put(field, request.get(field, ""));
            store.insert("cug_details", row);
            emp.put("is_tab_details", 0);
        }
        answer.put("msg", "success");
        answer.put("message", "Your company phone details have been saved.");
        return answer;
    }

    /**
     * dbname, key, emp_id, submitted_by, feedback_month, feedback_year: the feedback the employee
     * has for the period (data), the questions with the submitter's answers and the period's
     * performance (extraData); opCode 1, or 0 when the company has no questions.
     */
    private static Object fetchFeedback(StandInBackend.Request request) throws Exception {
        Store store = request.store;
        String empId = request.get("emp_id", ""), by = request.get("submitted_by", "");
        String month = request.get("feedback_month", ""), year = request.get("feedback_year", "");
        List<Map<String, Object>> data = new ArrayList<>();
        JsonObject answers = new JsonObject();
        for (Map<String, Object> f : store.select("employee_feedback", f -> Store.text(f.get("emp_id")).equals(empId)
                && Store.text(f.get("feedback_month")).equals(month) && Store.text(f.get("feedback_year")).equals(year))) {
            Map<String, Object> row = new LinkedHashMap<>(f);
            Map<String, Object> submitter = store.find("employees", "id", f.get("submitted_by"));
            row.put("submitted_by_name", submitter == null ? "" : Store.text(submitter.get("empname")));
            row.put("is_update", Store.text(f.get("submitted_by")).equals(by) ? 1 : 0);
            data.add(row);
            if (Store.text(f.get("submitted_by")).equals(by)) {
                answers = JsonParser.parseString(Store.text(f.get("emp_feedback"))).getAsJsonObject();
            }
        }
        List<Map<String, Object>> questions = new ArrayList<>();
        for (Map<String, Object> q : store.table("feedback_questions")) {
            JsonObject given = answers.has(Store.text(q.get("id"))) ? answers.getAsJsonObject(Store.text(q.get("id"))) : null;
            Map<String, Object> question = new LinkedHashMap<>();
            question.put("id", Integer.parseInt(Store.text(q.get("id"))));
            question.put("question", Store.text(q.get("question")));
            question.put("answer", given == null ? "" : given.get("answer").getAsString());
            question.put("other_answer", given == null ? "" : given.get("other_answer").getAsString());
            if (q.get("options") instanceof List) {
                List<Map<String, Object>> options = new ArrayList<>();
                for (Object option : (List<?>) q.get("options")) options.add(Map.of("option", option));
                question.put("options", options);
            }
            questions.add(question);
        }
        Map<String, Object> performance = new LinkedHashMap<>();
        List<Map<String, Object>> period = store.select("employee_performance", p -> Store.text(p.get("emp_id")).equals(empId)
                && Store.text(p.get("feedback_month")).equals(month) && Store.text(p.get("feedback_year")).equals(year));
        performance.put("budget", period.isEmpty() ? "0" : Store.text(period.get(0).get("budget")));
        performance.put("achievement", period.isEmpty() ? "0" : Store.text(period.get(0).get("achievement")));
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("option_array", questions);
        extra.put("performance", performance);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("opCode", questions.isEmpty() ? 0 : 1);
        answer.put("message", data.size() + " feedback");
        answer.put("data", data);
        answer.put("extraData", extra);
        return answer;
    }

    /**
     * dbname, key, submitted_by, emp_id, emp_feedback (JSON: question id -> {question, answer,
     * other_answer}), emp_rating, feedback_month, feedback_year, performance: the manager's
     * feedback on one of his team for the period, saved or updated; opCode 1, or 0 when refused.
     */
    private static Object saveFeedback(StandInBackend.Request request) {
        Store store = request.store;
        String empId = request.get("emp_id", ""), by = request.get("submitted_by", "");
        String month = request.get("feedback_month", ""), year = request.get("feedback_year", "");
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (store) {
            Map<String, Object> emp = store.find("employees", "id", empId);
            if (emp == null || !Store.text(emp.get("manager_id")).equals(by)) {
                answer.put("opCode", 0);
                answer.put("message", "You can give feedback only on the employees you manage.");
                return answer;
            }
            String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
            List<Map<String, Object>> given = store.select("employee_feedback", f -> Store.text(f.get("emp_id")).equals(empId)
                    && Store.text(f.get("submitted_by")).equals(by) && Store.text(f.get("feedback_month")).equals(month)
                    && Store.text(f.get("feedback_year")).equals(year));
            Map<String, Object> row = given.isEmpty() ? new LinkedHashMap<>() : given.get(0);
            row.put("emp_id", empId);
            row.put("submitted_by", by);
            row.put("emp_feedback", request.get("emp_feedback", "{}"));
            row.put("emp_rating", request.get("emp_rating", "0"));
            row.put("feedback_month", month);
            row.put("feedback_year", year);
            row.put("feedback_type", month.startsWith("Quarter") ? "quarterly" : "monthly");
            row.put("performance", request.get("performance", "{}"));
            if (given.isEmpty()) row.put("submitted_datetime", now);
            row.put("updated_datetime", now);
            row.put("last_updated_by", by);
            if (given.isEmpty()) store.insert("employee_feedback", row);
        }
        answer.put("opCode", 1);
        answer.put("message", "Feedback saved successfully.");
        return answer;
    }

    /** {numResults, results: [{asset, is_edit}]}: the employee's saved declaration, if any. */
    private static Object fetchAssets(StandInBackend.Request request) {
        Store store = request.store;
        String empId = request.get("emp_id", "");
        List<Map<String, Object>> results = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> row : store.select("asset_declarations", r -> Store.text(r.get("emp_id")).equals(empId))) {
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("id", row.get("id"));
                result.put("emp_id", Store.text(row.get("emp_id")));
                result.put("asset", Store.text(row.get("asset")));
                result.put("is_draft", Store.text(row.get("is_draft")));
                result.put("is_edit", Integer.parseInt(Store.text(row.get("is_edit"))));
                results.add(result);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("numResults", results.size());
        answer.put("results", results);
        return answer;
    }

    /**
     * Saves (draft or final) the employee's declaration, which stays editable (is_edit 1) only as a
     * draft; the body is the JSON string "success".
     */
    private static Object submitAssets(StandInBackend.Request request) {
        Store store = request.store;
        String empId = request.get("emp_id", "");
        synchronized (store) {
            Map<String, Object> row = store.find("asset_declarations", "emp_id", empId);
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("emp_id", empId);
                row = store.insert("asset_declarations", row);
            }
            row.put("asset", request.get("data", "{}"));
            row.put("is_draft", request.get("is_draft", "0"));
            row.put("is_edit", "1".equals(row.get("is_draft")) ? "1" : "0");
            row.put("op_mode", request.get("op_mode", "add"));
            row.put("mode", request.get("mode", ""));
        }
        return "\"success\"";
    }

    /** {status: 200 | 404, msg}: records the option the employee chose and stops asking for it. */
    private static Object updateOption(StandInBackend.Request request) {
        Store store = request.store;
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (store) {
            Map<String, Object> emp = store.find("employees", "id", request.get("empid", ""));
            if (emp == null) {
                answer.put("status", 404);
                answer.put("msg", "Employee not found.");
                return answer;
            }
            emp.put("option_selected", request.get("option_selected", ""));
            emp.put("option_select_date", request.get("option_select_date", ""));
            emp.put("is_option_show", 0);
            answer.put("status", 200);
            answer.put("msg", "You have selected " + request.get("option_selected", "") + ".");
        }
        return answer;
    }
}
