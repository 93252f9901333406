package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * HR self-service: personal profile, assets, options: the endpoints of these jobs.
 * J59 keeps one asset declaration per employee (table asset_declarations: emp_id, asset = the
 * posted "data" JSON as it came, is_draft, is_edit, op_mode); J61 writes the chosen option on the
 * employee's row. The profile screens of J55 (personal info, education, work experience, family)
 * keep their rows in the app's local tables only and call no endpoint.
 */
class Ehs {

    static void register(StandInBackend backend) {
        backend.on("setting/fetchassest/format/json", Ehs::fetchAssets);
        backend.on("setting/assestsubmit/format/json", Ehs::submitAssets);
        backend.on("employee/updateOptionsInEmployee/format/json", Ehs::updateOption);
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

    /** Saves (draft or final) the employee's declaration; the body is the JSON string "success". */
    private static Object submitAssets(StandInBackend.Request request) {
        Store store = request.store;
        String empId = request.get("emp_id", "");
        synchronized (store) {
            Map<String, Object> row = store.find("asset_declarations", "emp_id", empId);
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("emp_id", empId);
                row.put("is_edit", "1");
                row = store.insert("asset_declarations", row);
            }
            row.put("asset", request.get("data", "{}"));
            row.put("is_draft", request.get("is_draft", "0"));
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
