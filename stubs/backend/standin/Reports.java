package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports: the cumulative stockist business of one or more employees over the weeks picked in a
 * month, by stockist or by employee and week, from the amounts that Business keeps.
 */
class Reports {

    static void register(StandInBackend backend) {
        backend.on("sfachanges/fetchstockistbusinesstotalweek/format/json", Reports::stockistTotals);
        backend.on("sfachanges/fetchstockistbusinessweektotals/format/json", Reports::weekTotals);
    }

    /**
     * emp_id (one id or a comma list), week_type (weeks, "W1,W3" or "Week1,Week3"), year, month:
     * each stockist of the employees with the amounts of the weeks added up, and the total.
     */
    private static Object stockistTotals(StandInBackend.Request request) {
        Store store = request.store;
        String year = request.get("year", "");
        String month = Business.month(request);
        List<String> weeks = weeks(request);
        List<Map<String, Object>> results = new ArrayList<>();
        double total = 0;
        for (String emp : employees(request)) {
            for (Map<String, Object> party : Business.parties(store, "stockist", emp)) {
                double amount = 0;
                for (String week : weeks) {
                    amount += Business.sum(Business.amounts(store, "stockist", emp, year, month, week, Business.partyId("stockist", party)));
                }
                total += amount;
                Map<String, Object> row = Business.businessRow(store, "stockist", party, Business.money(amount), emp);
                row.put("is_suh_submit", 0);
                results.add(row);
            }
        }
        Map<String, Object> answer = StandInBackend.envelope(results);
        answer.put("total", Business.money(total));
        answer.put("msg", results.isEmpty() ? "No stockist assigned" : "success");
        return answer;
    }

    /**
     * emp_id (one id or a comma list), week_type, year, month: for each employee, the amount and
     * the state of each week picked, and the total of all of them.
     */
    private static Object weekTotals(StandInBackend.Request request) {
        Store store = request.store;
        String year = request.get("year", "");
        String month = Business.month(request);
        List<Map<String, Object>> results = new ArrayList<>();
        double total = 0;
        for (String emp : employees(request)) {
            Map<String, Object> employee = store.find("employees", "id", emp);
            if (employee == null) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("empname", Store.text(employee.get("empname")));
            for (String week : weeks(request)) {
                double amount = Business.sum(Business.amounts(store, "stockist", emp, year, month, week, null));
                Map<String, Object> state = Business.state(store, "stockist", emp, year, month, week);
                Map<String, Object> cell = new LinkedHashMap<>();
                cell.put("amount", Business.money(amount));
                cell.put("status", state == null ? "Not entered" : Business.number(state.get("is_suh_approved")) == 1 ? "Approved"
                        : Business.number(state.get("is_emp_submit")) == 1 ? "Submitted" : "Draft");
                row.put(week, cell);
                total += amount;
            }
            results.add(row);
        }
        Map<String, Object> answer = StandInBackend.envelope(results);
        answer.put("total", Business.money(total));
        answer.put("msg", "success");
        return answer;
    }

    private static List<String> employees(StandInBackend.Request request) {
        return Arrays.asList(request.get("emp_id", "").replace(" ", "").split(","));
    }

    /** The weeks asked for, as "Week1".."Week5" (the screens send "W1" or "Week1"). */
    private static List<String> weeks(StandInBackend.Request request) {
        List<String> weeks = new ArrayList<>();
        for (String week : request.get("week_type", "").replace(" ", "").split(",")) {
            if (!week.isEmpty()) weeks.add(week.startsWith("Week") ? week : "Week" + week.substring(1));
        }
        return weeks;
    }
}
