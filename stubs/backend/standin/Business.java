package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Business, targets, incentives and campaigns: the endpoints of these jobs.
 *
 * Business amounts are kept in "business" (kind doctor / institute / stockist, employee, year,
 * month, week for stockists, party = client or stockist id, amount), the state of each entered
 * month or week in "business_months" (is_emp_submit -1 nothing saved, 0 saved as draft or
 * unlocked, 1 submitted; is_suh_approved; unlock_reason) and a manager's submit of the team's
 * month in "team_submits". Doctors and institutes are the employee's clients of that type
 * ("clients"), stockists the employee's "melvero". Whether home asks for the business
 * ("is_eligible" of the login and of a save) is computed from these months, see eligible.
 *
 * Yearly targets ("targets": employee, financial year such as "2026-27", month1..month12 from
 * April, q1..q4, annualtarget) are set by the employee's manager. The incentive system (under
 * "incentive-api/") keeps monthly achievements ("achievements": status 1 submitted, 2 approved,
 * 3 rejected), product achievements per product group ("product_groups", "product_achievements")
 * and computes the incentive of an approved month from the "incentive_slabs". Campaign
 * quantities ("campaigns", "campaign_quantities") come as JSON bodies.
 */
class Business {

    private static final String INCENTIVE = "incentive-api/";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);
    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December"};

    static void register(StandInBackend backend) {
        backend.on("sfachanges/issuhinterritory/format/json", Business::isSuhInTerritory);
        backend.on("sfareport/fetchWeeksByMonth/format/json", Business::weeksOfMonth);
        backend.on("sfachanges/fetchdocbusinessmultiassigned/format/json", r -> fetch(r, "doctor"));
        backend.on("sfachanges/fetchdocbusiness/format/json", r -> fetch(r, "doctor"));
        backend.on("business/fetchInstituteBusiness/format/json", r -> fetch(r, "institute"));
        backend.on("sfachanges/fetchstockistbusiness/format/json", r -> fetch(r, "stockist"));
        backend.on("sfachanges/updatedoctorbusinesscopy/format/json", r -> save(r, "doctor", "client_id"));
        backend.on("business/manageInstituteBusiness/format/json", r -> save(r, "institute", "institute_id"));
        backend.on("sfachanges/submitstockistbusinessCopy/format/json", r -> save(r, "stockist", "melvero_id"));
        backend.on("sfachanges/updateunlockapprovebusiness/format/json", r -> unlockApprove(r, "doctor", ""));
        backend.on("business/approveUnlockInstituteBusiness/format/json", r -> unlockApprove(r, "institute", ""));
        backend.on("sfachanges/updateunlockapprovestockistbusiness/format/json", r -> unlockApprove(r, "stockist", r.get("week", "")));
        backend.on("sfachanges/fetchdocbusinessreportdatamobile/format/json", r -> team(r, "doctor", ""));
        backend.on("business/fetchInstituteBusinessForApp/format/json", r -> team(r, "institute", ""));
        backend.on("sfachanges/fetchstockistbusinessreportdatamobile/format/json", r -> team(r, "stockist", r.get("week_type", "")));
        backend.on("sfachanges/suhsubmitdoctorbusiness/format/json", r -> teamSubmit(r, "doctor", ""));
        backend.on("sfachanges/suhsubmitstockistbusiness/format/json", r -> teamSubmit(r, "stockist", r.get("week_type", "")));
        backend.on("sfachanges/fetchemployeetarget/format/json", Business::target);
        backend.on("sfachanges/updateemployeetarget/format/json", Business::updateTarget);
        backend.on(INCENTIVE + "master/fetchEmployeeAndChildren/format/json", Business::employeeAndChildren);
        backend.on(INCENTIVE + "target/fetchemployeetarget/format/json", Business::targetAndAchievement);
        backend.on(INCENTIVE + "achievement/saveAchievementOfEmployee/format/json", Business::saveAchievement);
        backend.on(INCENTIVE + "achievement/approveEmployeeAchievementByManager/format/json", Business::approveAchievement);
        backend.on(INCENTIVE + "master/fetchProductAchivement/format/json", Business::productAchievements);
        backend.on(INCENTIVE + "achievement/saveProductAchivement/format/json", r -> saveProductAchievement(r, false));
        backend.on(INCENTIVE + "achievement/approveProductAchivement/format/json", r -> saveProductAchievement(r, true));
        backend.on(INCENTIVE + "target/fetchEmployeeIncentiveDetails/format/json", Business::incentiveDetails);
        backend.on("product/fetchCampaignsByDateAndDivision/format/json", Business::campaigns);
        backend.on("product/submitCampaigns/format/json", Business::submitCampaigns);
    }

    // ---- business entry and review ----

    /** emp_id: whether the employee's zone has a SUH (an employee with is_suh 1). */
    private static Object isSuhInTerritory(StandInBackend.Request request) {
        Map<String, Object> emp = request.store.find("employees", "id", request.get("emp_id", ""));
        String zone = emp == null ? "" : Store.text(emp.get("zones_id"));
        boolean suh = !request.store.select("employees", e -> Store.text(e.get("zones_id")).equals(zone)
                && Store.text(e.get("is_suh")).equals("1")).isEmpty();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("suh_available", suh ? 1 : 0);
        return answer;
    }

    /** year, month: the weeks of the month, days 1-7, 8-14, 15-21, 22-28 and the rest. */
    private static Object weeksOfMonth(StandInBackend.Request request) {
        List<Map<String, Object>> results = new ArrayList<>();
        for (int week = 1; week <= 5; week++) {
            int[] days = weekDays(request.get("year", ""), month(request), "Week" + week);
            if (days == null) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("week", "Week" + week);
            row.put("date_range", String.format(Locale.ENGLISH, "%02d-%02d %s", days[0], days[1],
                    MONTHS[Integer.parseInt(month(request)) - 1].substring(0, 3)));
            results.add(row);
        }
        return StandInBackend.envelope(results);
    }

    /** The first and last day of a week ("Week1".."Week5") of the month, or null when the month has no such week. */
    static int[] weekDays(String year, String month, String week) {
        int length = YearMonth.of(Integer.parseInt(year), Integer.parseInt(month)).lengthOfMonth();
        int first = (Integer.parseInt(week.substring(4)) - 1) * 7 + 1;
        return first > length ? null : new int[]{first, week.equals("Week5") ? length : first + 6};
    }

    /**
     * emp_id, year, month (week_type for stockists): the parties of the employee with the amounts
     * entered on them in the month (each employee's amount on its own row) and the month's state.
     */
    private static Object fetch(StandInBackend.Request request, String kind) {
        Store store = request.store;
        String emp = request.get("emp_id", "");
        String year = request.get("year", "");
        String month = month(request);
        String week = kind.equals("stockist") ? request.get("week_type", "") : "";
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> party : parties(store, kind, emp)) {
            String id = partyId(kind, party);
            boolean own = false;
            for (Map<String, Object> amount : amounts(store, kind, null, year, month, week, id)) {
                results.add(businessRow(store, kind, party, Store.text(amount.get("amount")), Store.text(amount.get("emp_id"))));
                own |= Store.text(amount.get("emp_id")).equals(emp);
            }
            if (!own) results.add(businessRow(store, kind, party, "", emp));
        }
        Map<String, Object> answer = StandInBackend.envelope(results);
        Map<String, Object> state = state(store, kind, emp, year, month, week);
        answer.put("is_emp_submit", state == null ? -1 : number(state.get("is_emp_submit")));
        answer.put("is_draft", state == null ? 0 : number(state.get("is_draft")));
        answer.put("is_suh_approved", state == null ? 0 : number(state.get("is_suh_approved")));
        answer.put("unlock_reason", state == null ? "" : Store.text(state.get("unlock_reason")));
        if (kind.equals("stockist")) answer.put("total_array", otherWeeks(store, emp, year, month, week));
        return answer;
    }

    /** The totals of the month's other weeks that the employee saved: {num_rows, total_data{Week1: {total}...}}. */
    private static Map<String, Object> otherWeeks(Store store, String emp, String year, String month, String week) {
        Map<String, Object> totals = new LinkedHashMap<>();
        for (int w = 1; w <= 5; w++) {
            String other = "Week" + w;
            if (other.equals(week) || state(store, "stockist", emp, year, month, other) == null) continue;
            Map<String, Object> total = new LinkedHashMap<>();
            total.put("total", money(sum(amounts(store, "stockist", emp, year, month, other, null))));
            totals.put(other, total);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("num_rows", totals.size());
        answer.put("total_data", totals);
        return answer;
    }

    /**
     * emp_id, year, month, is_draft, data (JSON array of the party id and amount), week_type for
     * stockists: keeps the employee's amounts of the month; a submit locks the month and lifts the
     * employee's block. A submitted or approved month is refused. A vacant territory (its id as
     * emp_id, entered by its manager) is kept as an employee.
     */
    private static Object save(StandInBackend.Request request, String kind, String idKey) {
        Store store = request.store;
        String emp = request.get("emp_id", "");
        String year = request.get("year", "");
        String month = month(request);
        String week = kind.equals("stockist") ? request.get("week_type", "") : "";
        boolean draft = request.get("is_draft", "0").equals("1");
        Map<String, Object> employee = store.find("employees", "id", emp);
        if (employee == null) employee = store.find("vacant_territories", "id", emp);
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (store) {
            Map<String, Object> state = state(store, kind, emp, year, month, week);
            if (employee == null || (state != null && (number(state.get("is_emp_submit")) == 1 || number(state.get("is_suh_approved")) == 1))) {
                answer.put("msg", employee == null ? "Unknown employee" : "The business of this month is already submitted");
                return answer;
            }
            for (JsonElement element : JsonParser.parseString(request.get("data", "[]")).getAsJsonArray()) {
                JsonObject line = element.getAsJsonObject();
                String party = line.get(idKey).getAsString();
                store.table("business").removeAll(amounts(store, kind, emp, year, month, week, party));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("kind", kind);
                row.put("emp_id", emp);
                row.put("year", year);
                row.put("month", month);
                row.put("week", week);
                row.put("party_id", party);
                row.put("amount", line.get("amount").getAsString());
                store.insert("business", row);
            }
            if (state == null) {
                state = new LinkedHashMap<>();
                state.put("kind", kind);
                state.put("emp_id", emp);
                state.put("year", year);
                state.put("month", month);
                state.put("week", week);
                state.put("is_suh_approved", 0);
                state.put("unlock_reason", "");
                state = store.insert("business_months", state);
            }
            state.put("is_emp_submit", draft ? 0 : 1);
            state.put("is_draft", draft ? 1 : 0);
        }
        answer.put("msg", "success");
        answer.put("is_eligible", eligible(store, employee));
        answer.put("is_eligible_msg", Store.text(employee.getOrDefault("is_eligible_msg", "")));
        answer.put("redirect_to", -1);
        return answer;
    }

    /**
     * Whether home asks the employee for business: 0 while a representative's doctor business of
     * last month is missing or not submitted, -1 while a manager (one with employees reporting to
     * him) has a subordinate's submitted month that is not approved, else 1.
     */
    static int eligible(Store store, Map<String, Object> employee) {
        String id = Store.text(employee.get("id"));
        List<Map<String, Object>> team = store.select("employees", e -> Store.text(e.get("manager_id")).equals(id));
        if (team.isEmpty()) {
            YearMonth last = YearMonth.now().minusMonths(1);
            Map<String, Object> state = state(store, "doctor", id, String.valueOf(last.getYear()), String.valueOf(last.getMonthValue()), "");
            return state != null && number(state.get("is_emp_submit")) == 1 ? 1 : 0;
        }
        for (Map<String, Object> member : team) {
            if (!store.select("business_months", s -> Store.text(s.get("emp_id")).equals(Store.text(member.get("id")))
                    && number(s.get("is_emp_submit")) == 1 && number(s.get("is_suh_approved")) != 1).isEmpty()) return -1;
        }
        return 1;
    }

    /**
     * updated_by, emp_id, year, month, mode (APPROVE / APPROVED or UNLOCK), unlock_reason: the
     * employee's manager approves a submitted month, or unlocks it for changes with a reason.
     */
    private static Object unlockApprove(StandInBackend.Request request, String kind, String week) {
        Store store = request.store;
        String by = request.get("updated_by", "");
        Map<String, Object> employee = store.find("employees", "id", request.get("emp_id", ""));
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (store) {
            Map<String, Object> state = state(store, kind, request.get("emp_id", ""), request.get("year", ""), month(request), week);
            if (employee == null || !Store.text(employee.get("manager_id")).equals(by)) {
                answer.put("msg", "Only the employee's manager can approve or unlock this business");
            } else if (state == null || number(state.get("is_emp_submit")) != 1) {
                answer.put("msg", "The business of this month is not submitted");
            } else if (number(state.get("is_suh_approved")) == 1) {
                answer.put("msg", "The business of this month is already approved");
            } else if (request.get("mode", "").startsWith("APPROVE")) {
                state.put("is_suh_approved", 1);
                state.put("approved_by", by);
                answer.put("msg", "success");
            } else {
                state.put("is_emp_submit", 0);
                state.put("unlock_reason", request.get("unlock_reason", ""));
                state.put("unlocked_by", by);
                answer.put("msg", "success");
            }
        }
        return answer;
    }

    /**
     * emp_id (the manager), year, month (week_type): the parties of the manager's team with the
     * amounts the team submitted in the month, added up per party, and whether the manager has
     * submitted the team's business.
     */
    private static Object team(StandInBackend.Request request, String kind, String week) {
        Store store = request.store;
        String manager = request.get("emp_id", "");
        String year = request.get("year", "");
        String month = month(request);
        boolean submitted = teamSubmitted(store, kind, manager, year, month, week);
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> member : store.select("employees", e -> Store.text(e.get("manager_id")).equals(manager))) {
            String emp = Store.text(member.get("id"));
            Map<String, Object> state = state(store, kind, emp, year, month, week);
            if (state == null || number(state.get("is_emp_submit")) != 1) continue;
            for (Map<String, Object> party : parties(store, kind, emp)) {
                Map<String, Object> row = businessRow(store, kind, party,
                        money(sum(amounts(store, kind, emp, year, month, week, partyId(kind, party)))), emp);
                row.put("is_suh_submit", submitted ? 1 : 0);
                results.add(row);
            }
        }
        Map<String, Object> answer = StandInBackend.envelope(results);
        answer.put("msg", results.isEmpty() ? "No business of your team is submitted for the month selected" : "success");
        return answer;
    }

    /** emp_id (the manager), year, month (week_type): the manager submits the team's business. */
    private static Object teamSubmit(StandInBackend.Request request, String kind, String week) {
        Store store = request.store;
        Map<String, Object> answer = new LinkedHashMap<>();
        String manager = request.get("emp_id", "");
        String year = request.get("year", "");
        String month = month(request);
        synchronized (store) {
            if (teamSubmitted(store, kind, manager, year, month, week)) {
                answer.put("msg", "The business of your team is already submitted for the month selected");
                return answer;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("kind", kind);
            row.put("emp_id", manager);
            row.put("year", year);
            row.put("month", month);
            row.put("week", week);
            store.insert("team_submits", row);
        }
        answer.put("msg", "success");
        return answer;
    }

    /** Doctors and institutes are submitted together (suhsubmitdoctorbusiness), stockists by week. */
    private static boolean teamSubmitted(Store store, String kind, String manager, String year, String month, String week) {
        String together = kind.equals("institute") ? "doctor" : kind;
        return !store.select("team_submits", t -> Store.text(t.get("kind")).equals(together) && Store.text(t.get("emp_id")).equals(manager)
                && Store.text(t.get("year")).equals(year) && Store.text(t.get("month")).equals(month)
                && Store.text(t.get("week")).equals(week)).isEmpty();
    }

    /** The doctors or institutes (clients of the type) or the stockists assigned to the employee. */
    static List<Map<String, Object>> parties(Store store, String kind, String emp) {
        if (kind.equals("stockist")) {
            return store.select("melvero", m -> Store.text(m.get("emp_id")).equals(emp));
        }
        String type = kind.equals("doctor") ? "Doctor" : "Institute";
        return store.select("clients", c -> Store.text(c.get("type")).equals(type) && Store.text(c.get("emp_id")).equals(emp));
    }

    static String partyId(String kind, Map<String, Object> party) {
        return Store.text(party.get(kind.equals("stockist") ? "melvero_id" : "client_id"));
    }

    /** The amounts of the kind in the month (and week); a null employee or party means any. */
    static List<Map<String, Object>> amounts(Store store, String kind, String emp, String year, String month, String week, String party) {
        return store.select("business", b -> Store.text(b.get("kind")).equals(kind)
                && (emp == null || Store.text(b.get("emp_id")).equals(emp)) && Store.text(b.get("year")).equals(year)
                && Store.text(b.get("month")).equals(month) && Store.text(b.get("week")).equals(week)
                && (party == null || Store.text(b.get("party_id")).equals(party)));
    }

    /** The state of the employee's month (and week) of this kind, or null when nothing is saved. */
    static Map<String, Object> state(Store store, String kind, String emp, String year, String month, String week) {
        List<Map<String, Object>> found = store.select("business_months", s -> Store.text(s.get("kind")).equals(kind)
                && Store.text(s.get("emp_id")).equals(emp) && Store.text(s.get("year")).equals(year)
                && Store.text(s.get("month")).equals(month) && Store.text(s.get("week")).equals(week));
        return found.isEmpty() ? null : found.get(0);
    }

    /** One party row as the business screens read it. */
    static Map<String, Object> businessRow(Store store, String kind, Map<String, Object> party, String amount, String emp) {
        Map<String, Object> row = new LinkedHashMap<>();
        Map<String, Object> employee = store.find("employees", "id", emp);
        if (kind.equals("stockist")) {
            row.put("melvero_id", partyId(kind, party));
            row.put("firm_name", Store.text(party.get("firm_name")));
            row.put("melvero_type", Store.text(party.get("type")));
            row.put("speciality", Store.text(party.get("type")));
            row.put("division_id", employee == null ? "" : Store.text(employee.get("division_id")));
        } else {
            row.put(kind.equals("doctor") ? "client_id" : "institute_id", partyId(kind, party));
            row.put("name", Store.text(party.get("name")));
            row.put("speciality", Store.text(party.get("speciality")));
        }
        row.put("city", Store.text(party.get("city")));
        row.put("amount", amount);
        row.put("emp_id", emp);
        row.put("empname", employee == null ? "" : Store.text(employee.get("empname")));
        return row;
    }

    static double sum(List<Map<String, Object>> amounts) {
        double total = 0;
        for (Map<String, Object> amount : amounts) total += Double.parseDouble(Store.text(amount.get("amount")));
        return total;
    }

    static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(Math.round(amount * 100) / 100.0);
    }

    /** The month number without a leading zero (the week calls send it twice, "03" and "3"). */
    static String month(StandInBackend.Request request) {
        return String.valueOf(Integer.parseInt(request.get("month", "0")));
    }

    // ---- yearly targets ----

    /** emp_id, year (financial year, "2026-27"): the target sheet as a JSON string, or "0". */
    private static Object target(StandInBackend.Request request) {
        Map<String, Object> target = targetOf(request.store, request.get("emp_id", ""), request.get("year", ""));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", target == null ? "0" : new Gson().toJson(target));
        return answer;
    }

    /** idtable, updated_id, data (JSON array of one sheet): the employee's manager sets the targets. */
    private static Object updateTarget(StandInBackend.Request request) {
        Store store = request.store;
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (store) {
            Map<String, Object> target = store.find("targets", "id", request.get("idtable", ""));
            Map<String, Object> employee = target == null ? null : store.find("employees", "id", target.get("emp_id"));
            if (employee == null || !Store.text(employee.get("manager_id")).equals(request.get("updated_id", ""))) {
                answer.put("msg", "Only the employee's manager can set the targets");
                return answer;
            }
            JsonObject sheet = JsonParser.parseString(request.get("data", "[{}]")).getAsJsonArray().get(0).getAsJsonObject();
            for (String key : targetKeys()) {
                if (sheet.has(key)) target.put(key, sheet.get(key).getAsString());
            }
            target.put("updated_by", request.get("updated_id", ""));
        }
        answer.put("msg", "success");
        return answer;
    }

    private static Map<String, Object> targetOf(Store store, String emp, String year) {
        List<Map<String, Object>> found = store.select("targets", t -> Store.text(t.get("emp_id")).equals(emp)
                && Store.text(t.get("year")).equals(year));
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<String> targetKeys() {
        List<String> keys = new ArrayList<>();
        for (int m = 1; m <= 12; m++) keys.add("month" + m);
        keys.addAll(Arrays.asList("q1", "q2", "q3", "q4", "annualtarget"));
        return keys;
    }

    // ---- incentive system ----

    /** emp_id: the employee, the employees reporting to it ("child") and its vacant territories ("vacant"). */
    private static Object employeeAndChildren(StandInBackend.Request request) {
        Store store = request.store;
        Map<String, Object> emp = store.find("employees", "id", request.get("emp_id", ""));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (emp == null) {
            answer.put("opCode", 0);
            answer.put("message", "Unknown employee");
            return answer;
        }
        Map<String, Object> data = incentiveEmployee(emp);
        List<Map<String, Object>> children = new ArrayList<>();
        for (Map<String, Object> child : store.select("employees", e -> Store.text(e.get("manager_id")).equals(Store.text(emp.get("id"))))) {
            children.add(incentiveEmployee(child));
        }
        List<Map<String, Object>> vacant = new ArrayList<>();
        for (Map<String, Object> territory : store.select("vacant_territories", t -> Store.text(t.get("manager_id")).equals(Store.text(emp.get("id"))))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Store.text(territory.get("id")));
            row.put("territory_name", Store.text(territory.get("territory_name")));
            row.put("type", "Vacant");
            vacant.add(row);
        }
        data.put("child", children.isEmpty() ? "" : children);
        data.put("vacant", vacant.isEmpty() ? "" : vacant);
        answer.put("opCode", 1);
        answer.put("numRows", 1 + children.size() + vacant.size());
        answer.put("message", "success");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> incentiveEmployee(Map<String, Object> emp) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("empid", Store.text(emp.get("id")));
        row.put("empname", Store.text(emp.get("empname")));
        row.put("userid", Store.text(emp.get("user_id")));
        row.put("empcode", Store.text(emp.get("empcode")));
        row.put("type", Store.text(emp.get("role")));
        row.put("id", Store.text(emp.get("id")));
        row.put("territory_name", Store.text(emp.get("city")));
        return row;
    }

    /**
     * emp_id, type, year: the target sheet ("data", JSON string or "0"), the achievements of the
     * months ("achievement": monthN, monthN_approved, monthN_remark, monthN_status), the doctor
     * business submitted in each month ("doc_business") and the pool.
     */
    private static Object targetAndAchievement(StandInBackend.Request request) {
        Store store = request.store;
        String emp = request.get("emp_id", "");
        String year = request.get("year", "");
        Map<String, Object> target = targetOf(store, emp, year);
        Map<String, Object> achievement = new LinkedHashMap<>();
        Map<String, Object> business = new LinkedHashMap<>();
        for (int m = 1; m <= 12; m++) {
            Map<String, Object> saved = achievementOf(store, emp, year, String.valueOf(m));
            achievement.put("month" + m, saved == null ? "-1" : Store.text(saved.get("amount")));
            achievement.put("month" + m + "_approved", saved == null ? "" : Store.text(saved.get("approved_amount")));
            achievement.put("month" + m + "_remark", saved == null ? "" : Store.text(saved.get("remark")));
            achievement.put("month" + m + "_status", saved == null ? 0 : number(saved.get("status")));
            int[] calendar = calendarMonth(year, m);
            String y = String.valueOf(calendar[0]);
            String cm = String.valueOf(calendar[1]);
            Map<String, Object> state = state(store, "doctor", emp, y, cm, "");
            business.put("month" + m, state == null || number(state.get("is_emp_submit")) != 1 ? "0"
                    : money(sum(amounts(store, "doctor", emp, y, cm, "", null))));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", target == null ? "0" : new Gson().toJson(target));
        answer.put("achievement", new Gson().toJson(achievement));
        answer.put("doc_business", new Gson().toJson(business));
        answer.put("poolname", target == null ? "" : Store.text(target.get("poolname")));
        return answer;
    }

    /** The calendar year and month of month N (1 = April) of a financial year "2026-27". */
    static int[] calendarMonth(String year, int n) {
        int start = Integer.parseInt(year.substring(0, 4));
        return n <= 9 ? new int[]{start, n + 3} : new int[]{start + 1, n - 9};
    }

    private static Map<String, Object> achievementOf(Store store, String emp, String year, String month) {
        List<Map<String, Object>> found = store.select("achievements", a -> Store.text(a.get("emp_id")).equals(emp)
                && Store.text(a.get("year")).equals(year) && Store.text(a.get("month")).equals(month));
        return found.isEmpty() ? null : found.get(0);
    }

    /** empid, type, month (1 = April), year, is_senior, amount: the month's achievement is submitted. */
    private static Object saveAchievement(StandInBackend.Request request) {
        Store store = request.store;
        String emp = request.get("empid", "");
        String year = request.get("year", "");
        String month = request.get("month", "");
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (store) {
            Map<String, Object> saved = achievementOf(store, emp, year, month);
            if (targetOf(store, emp, year) == null || (saved != null && number(saved.get("status")) == 2)) {
                answer.put("opCode", 0);
                answer.put("message", saved == null ? "No target is set for this year" : "The achievement of this month is already approved");
                return answer;
            }
            if (saved == null) {
                saved = new LinkedHashMap<>();
                saved.put("emp_id", emp);
                saved.put("type", request.get("type", ""));
                saved.put("year", year);
                saved.put("month", month);
                saved = store.insert("achievements", saved);
            }
            saved.put("amount", request.get("amount", ""));
            saved.put("approved_amount", "");
            saved.put("status", 1);
            saved.put("submitted_by_senior", request.get("is_senior", "0"));
        }
        answer.put("opCode", 1);
        answer.put("message", "Achievement submitted");
        return answer;
    }

    /** empid, month, year, approve_amount, approve_by, remark, status (2 approve, 3 reject): the manager's decision. */
    private static Object approveAchievement(StandInBackend.Request request) {
        Store store = request.store;
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> employee = store.find("employees", "id", request.get("empid", ""));
        boolean approve = request.get("status", "").equals("2");
        synchronized (store) {
            Map<String, Object> saved = achievementOf(store, request.get("empid", ""), request.get("year", ""), request.get("month", ""));
            if (employee == null || !Store.text(employee.get("manager_id")).equals(request.get("approve_by", ""))
                    || saved == null || number(saved.get("status")) != 1) {
                answer.put("opCode", 0);
                answer.put("message", saved == null || number(saved.get("status")) != 1 ? "The achievement of this month is not submitted"
                        : "Only the employee's manager can approve the achievement");
                return answer;
            }
            saved.put("status", approve ? 2 : 3);
            saved.put("approved_amount", approve ? request.get("approve_amount", "") : "");
            saved.put("remark", request.get("remark", ""));
            saved.put("approved_by", request.get("approve_by", ""));
        }
        answer.put("opCode", 1);
        answer.put("message", approve ? "Achievement approved" : "Achievement rejected");
        return answer;
    }

    /**
     * year, month ("month1".."month12", 1 = April), employee_code, division_id: the product groups
     * of the division with the achievements entered on each product and the group's status.
     */
    private static Object productAchievements(StandInBackend.Request request) {
        Store store = request.store;
        String code = request.get("employee_code", "");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> group : store.select("product_groups", g -> Store.text(g.get("division_id")).equals(request.get("division_id", "")))) {
            Map<String, Object> saved = productAchievementOf(store, Store.text(group.get("id")), code, request.get("year", ""), request.get("month", ""));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("row_id", Store.text(group.get("id")));
            row.put("division_id", Store.text(group.get("division_id")));
            row.put("unit", Store.text(group.get("unit")));
            row.put("year", request.get("year", ""));
            row.put("month", request.get("month", ""));
            row.put("status", saved == null ? "0" : Store.text(saved.get("status")));
            List<Map<String, Object>> products = new ArrayList<>();
            for (String id : Store.text(group.get("product_ids")).split(",")) {
                Map<String, Object> product = store.find("products", "drug_id", id);
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("product_id", id);
                line.put("product_name", product == null ? "" : Store.text(product.get("drug_name")));
                line.put("achievement_by_emp", "0");
                line.put("achievement_by_manager", "0");
                if (saved != null) {
                    for (JsonElement element : JsonParser.parseString(Store.text(saved.get("products"))).getAsJsonArray()) {
                        JsonObject entered = element.getAsJsonObject();
                        if (entered.get("product_id").getAsString().equals(id)) {
                            line.put("achievement_by_emp", entered.get("achievement_by_emp").getAsString());
                            line.put("achievement_by_manager", entered.get("achievement_by_manager").getAsString());
                        }
                    }
                }
                products.add(line);
            }
            row.put("product_array", products);
            data.add(row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("opCode", 1);
        answer.put("numRows", data.size());
        answer.put("message", "success");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> productAchievementOf(Store store, String group, String code, String year, String month) {
        List<Map<String, Object>> found = store.select("product_achievements", p -> Store.text(p.get("group_id")).equals(group)
                && Store.text(p.get("emp_code")).equals(code) && Store.text(p.get("year")).equals(year)
                && Store.text(p.get("month")).equals(month));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * year, month, empCode, product_id (the group), productJson: the employee submits the group's
     * achievements (status 1); the manager (approve_by, remark, status 2 approve / 3 reject) decides.
     */
    private static Object saveProductAchievement(StandInBackend.Request request, boolean byManager) {
        Store store = request.store;
        String group = request.get("product_id", "");
        String code = request.get("empCode", "");
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> employee = store.find("employees", "empcode", code);
        synchronized (store) {
            Map<String, Object> saved = productAchievementOf(store, group, code, request.get("year", ""), request.get("month", ""));
            String refused = employee == null || store.find("product_groups", "id", group) == null ? "Unknown employee or product group"
                    : byManager && !Store.text(employee.get("manager_id")).equals(request.get("approve_by", "")) ? "Only the employee's manager can approve the achievement"
                    : byManager && (saved == null || Store.text(saved.get("status")).equals("0")) ? "The achievement of this month is not submitted"
                    : !byManager && saved != null && Store.text(saved.get("status")).equals("2") ? "The achievement of this month is already approved" : null;
            if (refused != null) {
                answer.put("opCode", 0);
                answer.put("message", refused);
                return answer;
            }
            if (saved == null) {
                saved = new LinkedHashMap<>();
                saved.put("group_id", group);
                saved.put("emp_code", code);
                saved.put("year", request.get("year", ""));
                saved.put("month", request.get("month", ""));
                saved = store.insert("product_achievements", saved);
            }
            saved.put("products", request.get("productJson", "[]"));
            saved.put("status", byManager ? request.get("status", "2") : "1");
            if (byManager) {
                saved.put("remark", request.get("remark", ""));
                saved.put("approved_by", request.get("approve_by", ""));
            }
        }
        answer.put("opCode", 1);
        answer.put("message", byManager ? "Product achievement updated" : "Product achievement submitted");
        return answer;
    }

    /**
     * emp_id, year: one row for each month with an approved achievement: the target, the
     * achievement, the percentage and the incentive of the highest slab the percentage reaches.
     */
    private static Object incentiveDetails(StandInBackend.Request request) {
        Store store = request.store;
        String emp = request.get("emp_id", "");
        String year = request.get("year", "");
        Map<String, Object> target = targetOf(store, emp, year);
        List<Map<String, Object>> data = new ArrayList<>();
        for (int m = 1; target != null && m <= 12; m++) {
            Map<String, Object> saved = achievementOf(store, emp, year, String.valueOf(m));
            if (saved == null || number(saved.get("status")) != 2) continue;
            double goal = Double.parseDouble(Store.text(target.get("month" + m)));
            double achieved = Double.parseDouble(Store.text(saved.get("approved_amount")));
            double percent = goal == 0 ? 0 : achieved * 100 / goal;
            double rate = 0;
            for (Map<String, Object> slab : store.table("incentive_slabs")) {
                if (percent >= Double.parseDouble(Store.text(slab.get("from_percent")))) {
                    rate = Math.max(rate, Double.parseDouble(Store.text(slab.get("rate_percent"))));
                }
            }
            int[] calendar = calendarMonth(year, m);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("month", MONTHS[calendar[1] - 1] + "-" + calendar[0]);
            row.put("target", money(goal));
            row.put("achievement", money(achieved));
            row.put("achievement_percent", money(Math.round(percent * 100) / 100.0));
            row.put("incentive", money(achieved * rate / 100));
            data.add(row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("opCode", 1);
        answer.put("numRows", data.size());
        answer.put("message", data.isEmpty() ? "No approved achievement in this year" : "success");
        answer.put("data", data);
        return answer;
    }

    // ---- campaigns ----

    /**
     * JSON body {division, emp_id (one id or a comma list), date (yyyy-MM-dd)}: the division's
     * campaigns running on the date with the quantities the employees entered for that date
     * (-9999 when none) and, for a client-wise campaign, each doctor's quantity (product_array);
     * a date older than the campaign's lock_after_days is locked.
     */
    private static Object campaigns(StandInBackend.Request request) {
        Store store = request.store;
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        String date = body.get("date").getAsString();
        List<String> emps = Arrays.asList(body.get("emp_id").getAsString().replace(" ", "").split(","));
        LocalDate day = LocalDate.parse(date, ISO);
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> campaign : store.select("campaigns", c -> Store.text(c.get("division_id")).equals(body.get("division").getAsString())
                && Store.text(c.get("start_date")).compareTo(date) <= 0
                && (Store.text(c.get("end_date")).isEmpty() || Store.text(c.get("end_date")).compareTo(date) >= 0))) {
            String id = Store.text(campaign.get("id"));
            List<Map<String, Object>> products = new ArrayList<>();
            for (String productId : Store.text(campaign.get("product_ids")).split(",")) {
                Map<String, Object> product = store.find("products", "drug_id", productId);
                List<Map<String, Object>> entered = store.select("campaign_quantities", q -> Store.text(q.get("camp_id")).equals(id)
                        && Store.text(q.get("product_id")).equals(productId) && emps.contains(Store.text(q.get("emp_id")))
                        && Store.text(q.get("date_submitted")).equals(date));
                int amount = 0;
                for (Map<String, Object> q : entered) amount += Integer.parseInt(Store.text(q.get("quantity")));
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("amount", entered.isEmpty() ? -9999 : amount);
                line.put("product_id", productId);
                line.put("product_name", product == null ? "" : Store.text(product.get("drug_name")));
                line.put("units", Store.text(campaign.get("units")));
                List<Map<String, Object>> doctors = new ArrayList<>();
                for (Map<String, Object> q : entered) {
                    if (Store.text(q.get("client_id")).isEmpty()) continue;
                    Map<String, Object> client = store.find("clients", "client_id", q.get("client_id"));
                    Map<String, Object> doctor = new LinkedHashMap<>();
                    doctor.put("quantity", Store.text(q.get("quantity")));
                    doctor.put("units", Store.text(q.get("units")));
                    doctor.put("client_name", client == null ? "" : Store.text(client.get("name")));
                    doctor.put("client_id", Store.text(q.get("client_id")));
                    doctors.add(doctor);
                }
                line.put("product_array", doctors);
                products.add(line);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Title", Store.text(campaign.get("title")));
            row.put("division", Store.text(campaign.get("division_id")));
            row.put("end_date", Store.text(campaign.get("end_date")));
            row.put("id", id);
            row.put("product_array", products);
            row.put("products", Store.text(campaign.get("product_ids")));
            row.put("start_date", Store.text(campaign.get("start_date")));
            row.put("status", Store.text(campaign.get("status")));
            row.put("is_lock", locked(campaign, day) ? "1" : "0");
            row.put("is_clientwise", Store.text(campaign.get("is_clientwise")));
            results.add(row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("numResults", results.size());
        answer.put("results", results);
        return answer;
    }

    private static boolean locked(Map<String, Object> campaign, LocalDate day) {
        return day.plusDays(Long.parseLong(Store.text(campaign.get("lock_after_days")))).isBefore(LocalDate.now());
    }

    /**
     * JSON body {data: JSON array string of camp_id, product_id, emp_id, client_id (client-wise
     * campaigns), quantity, units, date_submitted (yyyy-MM-dd), last_updated}: keeps each quantity,
     * replacing the one the employee entered before for the campaign, product, doctor and date.
     */
    private static Object submitCampaigns(StandInBackend.Request request) {
        Store store = request.store;
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(body.get("data").getAsString()).getAsJsonArray()) {
            lines.add(element.getAsJsonObject());
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "false");
        synchronized (store) {
            for (JsonObject line : lines) {
                Map<String, Object> campaign = store.find("campaigns", "id", line.get("camp_id").getAsString());
                String date = line.get("date_submitted").getAsString();
                if (campaign == null || !date.matches("\\d{4}-\\d{2}-\\d{2}") || locked(campaign, LocalDate.parse(date, ISO))) {
                    answer.put("msg", campaign == null ? "Unknown campaign" : "Data for the date " + date + " can't be submitted");
                    return answer;
                }
            }
            if (lines.isEmpty()) {
                answer.put("msg", "No campaign quantities to submit");
                return answer;
            }
            for (JsonObject line : lines) {
                String camp = line.get("camp_id").getAsString();
                String product = line.get("product_id").getAsString();
                String emp = line.get("emp_id").getAsString();
                String date = line.get("date_submitted").getAsString();
                String client = line.has("client_id") ? line.get("client_id").getAsString() : "";
                store.table("campaign_quantities").removeAll(store.select("campaign_quantities", q -> Store.text(q.get("camp_id")).equals(camp)
                        && Store.text(q.get("product_id")).equals(product) && Store.text(q.get("emp_id")).equals(emp)
                        && Store.text(q.get("client_id")).equals(client) && Store.text(q.get("date_submitted")).equals(date)));
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : new String[]{"camp_id", "product_id", "emp_id", "quantity", "units", "date_submitted", "last_updated"}) {
                    row.put(key, line.get(key).getAsString());
                }
                row.put("client_id", client);
                store.insert("campaign_quantities", row);
            }
        }
        answer.put("status", "true");
        answer.put("msg", "Campaign quantities submitted");
        return answer;
    }

    // ---- helpers ----

    static int number(Object value) {
        return (int) Double.parseDouble(Store.text(value).isEmpty() ? "0" : Store.text(value));
    }

}
