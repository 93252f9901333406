package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Visits and tour plans: the reasons offered for skipping a visit ("skip_reasons"), the objectives
 * a visit is added with ("call_objectives"), the visits the
 * app uploads (kept in "visits" by their app id, with the uploading employee) and a client's last
 * five closed visits read back from them, and the monthly tour plans of the employees
 * ("tour_plans": one row a day, with the day's cities and client ids), sent day by day by the sync,
 * fetched, approved or unapproved by a manager and deleted day by day; the answers of the product
 * feedback forms filled during visits ("product_feedback", one per visit and form).
 */
class Visits {

    static void register(StandInBackend backend) {
        backend.on("mobileappv2/fetchReason/format/json", Visits::fetchReason);
        backend.on("client/callobjectivefetch/format/json", Visits::fetchCallObjectives);
        backend.on("mobileapp/dataSynByMobileAppoffline/format/json", Visits::syncVisit);
        backend.on("setting/lastfivevisits/format/json", Visits::lastFiveVisits);
        backend.on("scheduler/fetchTPbyEmpid/format/json", Visits::fetchTourPlan);
        backend.on("scheduler/approveTPbyMobile/format/json", Visits::approveTourPlan);
        backend.on("setting/deletetourplanbydate/format/json", Visits::deleteTourPlanDate);
        backend.on("scheduler/submitTPbyMobile/format/json", Visits::submitTourPlanDay);
        backend.on("feedback/saveProductFeedback/format/json", Visits::saveProductFeedback);
    }

    /** dbname, key: every skip reason, {numResults, results[type, reason]}. */
    private static Object fetchReason(StandInBackend.Request request) {
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> reason : request.store.table("skip_reasons")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", Store.text(reason.get("type")));
            row.put("reason", Store.text(reason.get("reason")));
            results.add(row);
        }
        return StandInBackend.envelope(results);
    }

    /** key, dbname: the objectives a visit is added with, {numResults, result[id, name, abbr]} (key "result"). */
    private static Object fetchCallObjectives(StandInBackend.Request request) {
        List<Map<String, Object>> objectives = new ArrayList<>();
        for (Map<String, Object> objective : request.store.table("call_objectives")) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Integer.parseInt(Store.text(objective.get("id"))));
            row.put("name", Store.text(objective.get("name")));
            row.put("abbr", Store.text(objective.get("abbr")));
            objectives.add(row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("numResults", objectives.size());
        answer.put("result", objectives);
        return answer;
    }

    /**
     * dbname, key, status, data (a JSON array of visits as DataBaseHelper.getVisitSyncData builds
     * them): each visit is kept, or replaced, under its app_id with the status sent; the input
     * given at it (input_feedback_id) becomes delivered.
     */
    private static Object syncVisit(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        JsonArray data = JsonParser.parseString(request.get("data", "[]")).getAsJsonArray();
        Store store = request.store;
        synchronized (store) {
            for (JsonElement element : data) {
                JsonObject visit = element.getAsJsonObject();
                Map<String, Object> row = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> field : visit.entrySet()) {
                    row.put(field.getKey(), field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : field.getValue().toString());
                }
                row.remove("id");
                row.put("status", request.get("status", ""));
                Map<String, Object> emp = employee(store, Store.text(row.get("empid")));
                row.put("emp_id", emp == null ? "" : Store.text(emp.get("id")));
                Map<String, Object> known = store.find("visits", "app_id", row.get("app_id"));
                if (known != null) {
                    known.putAll(row);
                } else {
                    store.insert("visits", row);
                }
                // the input given at the visit is delivered to the client
                Map<String, Object> input = store.find("doctor_inputs", "id", row.get("input_feedback_id"));
                if (input != null && Store.text(input.get("client_id")).equals(Store.text(row.get("client_id")))) {
                    input.put("is_delivered", 1);
                }
            }
        }
        answer.put("success", data.size() > 0 ? "success" : "No visit to sync");
        return answer;
    }

    /** dbname, client_id, key: the client's last five closed visits, latest first. */
    private static Object lastFiveVisits(StandInBackend.Request request) {
        String client = request.get("client_id", "");
        List<Map<String, Object>> visits = request.store.select("visits", v -> Store.text(v.get("client_id")).equals(client)
                && Store.text(v.get("status")).equals("50"));
        visits.sort((a, b) -> Store.text(b.get("startdate")).compareTo(Store.text(a.get("startdate"))));
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> visit : visits.subList(0, Math.min(5, visits.size()))) {
            Map<String, Object> emp = request.store.find("employees", "id", visit.get("emp_id"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Store.text(visit.get("id")));
            row.put("start_date", Store.text(visit.get("startdate")));
            row.put("empnames", emp == null ? "" : Store.text(emp.get("empname")));
            for (String key : new String[]{"accompaniedby", "post_call_analysis", "objective_name", "objective_remark", "feedback"}) {
                row.put(key, Store.text(visit.get(key)));
            }
            results.add(row);
        }
        return StandInBackend.envelope(results);
    }

    /** dbname, key, empid, month (MM), year, zone, supervised_emp: the employee's tour plan of the month (each day's client_ids too, for the sign-in's download). */
    private static Object fetchTourPlan(StandInBackend.Request request) {
        Store store = request.store;
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> day : monthOf(request, request.get("empid", ""))) {
            JsonArray clients = new JsonArray();
            for (String id : Store.text(day.get("client_ids")).split(",")) {
                Map<String, Object> client = store.find("clients", "client_id", id.trim());
                if (client == null) continue;
                JsonObject json = new JsonObject();
                json.addProperty("name", Store.text(client.get("name")));
                json.addProperty("city", Store.text(client.get("city")));
                clients.add(json);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[]{"id", "visit_date", "city", "client_ids", "client_ids_deviated", "deviation", "deviation_reason", "is_approved"}) {
                row.put(key, Store.text(day.get(key)));
            }
            row.put("clients", clients.toString());
            results.add(row);
        }
        results.sort((a, b) -> Store.text(a.get("visit_date")).compareTo(Store.text(b.get("visit_date"))));
        return StandInBackend.envelope(results);
    }

    /** dbname, key, empId, month, year, userid, approveby, approvefrom, isApproved (1 or 0). */
    private static Object approveTourPlan(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (request.store) {
            List<Map<String, Object>> days = monthOf(request, request.get("empId", ""));
            for (Map<String, Object> day : days) {
                day.put("is_approved", request.get("isApproved", ""));
                day.put("approved_by", request.get("approveby", ""));
                day.put("approved_from", request.get("approvefrom", ""));
            }
            answer.put("success", days.isEmpty() ? "No tour plan for the month" : "success");
        }
        return answer;
    }

    /** dbname, key, date, emp_id: removes the employee's tour plan of that day. */
    private static Object deleteTourPlanDate(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String emp = request.get("emp_id", "");
        String date = request.get("date", "");
        Store store = request.store;
        synchronized (store) {
            store.table("tour_plans").removeIf(day -> Store.text(day.get("emp_id")).equals(emp)
                    && Store.text(day.get("visit_date")).equals(date));
        }
        answer.put("msg", "success");
        return answer;
    }

    /**
     * dbname, key, empid, action (TP_ADD: a day of the submitted plan, TP_DEVIATION: a deviation
     * from it), data (the app's tour_plan row): the day's city and clients wait for the manager's
     * approval (again); a deviation is kept as it is, a new day in the month's state.
     */
    private static Object submitTourPlanDay(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        JsonObject data = JsonParser.parseString(request.get("data", "{}")).getAsJsonObject();
        String emp = request.get("empid", "");
        String date = data.get("visit_date").getAsString();
        boolean submitted = request.get("action", "").equals("TP_ADD");
        Store store = request.store;
        synchronized (store) {
            List<Map<String, Object>> month = store.select("tour_plans", day -> Store.text(day.get("emp_id")).equals(emp)
                    && Store.text(day.get("visit_date")).startsWith(date.substring(0, 7)));
            Map<String, Object> day = month.stream().filter(d -> Store.text(d.get("visit_date")).equals(date)).findFirst().orElse(null);
            if (day == null) {
                day = new LinkedHashMap<>();
                day.put("emp_id", emp);
                day.put("visit_date", date);
                // a day new to the server takes the state of the month's other days (3: not submitted)
                day.put("is_approved", month.isEmpty() ? "3" : Store.text(month.get(0).get("is_approved")));
                day = store.insert("tour_plans", day);
            }
            if (submitted) {
                // the month is submitted: its days not submitted before wait for approval too
                month.stream().filter(d -> Store.text(d.get("is_approved")).equals("3")).forEach(d -> d.put("is_approved", "0"));
                day.put("city", data.get("city").getAsString());
                day.put("client_ids", data.get("client_ids").getAsString());
                day.put("is_approved", "0");
            }
            day.put("deviation", data.get("deviation").getAsString());
            day.put("deviation_reason", data.get("reason_for_deviation").getAsString());
            day.put("client_ids_deviated", data.get("client_ids_deviated").getAsString());
        }
        answer.put("success", "success");
        return answer;
    }

    /**
     * dbname, key, emp_id, data (the app's form_data row: visit_id, form_id, client_id, drug_id,
     * form_data = the answers, date_time_created): kept, replacing the answers sent before for the
     * same visit and form.
     */
    private static Object saveProductFeedback(StandInBackend.Request request) {
        JsonObject data = JsonParser.parseString(request.get("data", "{}")).getAsJsonObject();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("emp_id", request.get("emp_id", ""));
        for (String field : new String[]{"visit_id", "form_id", "client_id", "drug_id", "form_data", "date_time_created"}) {
            row.put(field, data.has(field) ? data.get(field).getAsString() : "");
        }
        Store store = request.store;
        synchronized (store) {
            store.table("product_feedback").removeIf(form -> form.get("emp_id").equals(row.get("emp_id"))
                    && form.get("visit_id").equals(row.get("visit_id")) && form.get("form_id").equals(row.get("form_id")));
            store.insert("product_feedback", row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "success");
        return answer;
    }

    /** The tour plan days of the employee in the request's month and year. */
    private static List<Map<String, Object>> monthOf(StandInBackend.Request request, String emp) {
        String month = request.get("year", "") + "-" + request.get("month", "");
        return request.store.select("tour_plans", day -> Store.text(day.get("emp_id")).equals(emp)
                && Store.text(day.get("visit_date")).startsWith(month));
    }

    /** The employee of an emp id or of a user id, as the app sends either. */
    private static Map<String, Object> employee(Store store, String id) {
        Map<String, Object> emp = store.find("employees", "user_id", id);
        return emp != null ? emp : store.find("employees", "id", id);
    }

}
