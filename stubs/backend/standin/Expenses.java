package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Expenses (TA/DA): the endpoints of these jobs. The heads are the table "expense_heads"; the
 * expenses of every employee are the table "expenses" (one row per expense, with its head name,
 * approval, TA fields and attachments), added, changed and deleted by the app.
 */
class Expenses {

    static void register(StandInBackend backend) {
        backend.on("expense/headopsmobileV1/format/json", Expenses::heads);
        backend.on("mobileappv2/getExpenseByDate/format/json", Expenses::expensesOfDate);
        backend.on("expense/submitdeclareexpense/format/json", Expenses::saveExpense);
        backend.on("expense/expensedeletebyIdV1/format/json", Expenses::deleteExpense);
    }

    /** The expense heads: results[] of id, title, monthly_cap, is_active, is_claim. */
    private static Object heads(StandInBackend.Request request) {
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> head : request.store.select("expense_heads", row -> true)) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String field : new String[]{"id", "title", "monthly_cap", "is_active", "is_claim"}) {
                item.put(field, Store.text(head.get(field)));
            }
            results.add(item);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("numResults", results.size());
        answer.put("results", results);
        return answer;
    }

    /**
     * The expenses of the employee on exp_date. A day up to today is open for claims unless a
     * pending or approved leave (table "leaves") covers it; a later day is not open. No unlock
     * request is kept (reason_array with null values).
     */
    private static Object expensesOfDate(StandInBackend.Request request) {
        String empId = request.get("emp_id", "");
        String date = request.get("exp_date", "");
        List<Map<String, Object>> rows = request.store.select("expenses",
                row -> Store.text(row.get("emp_id")).equals(empId) && Store.text(row.get("date")).equals(date));
        LocalDate day = LocalDate.parse(date);
        boolean onLeave = !request.store.select("leaves", l -> Store.text(l.get("emp_id")).equals(empId)
                && (Store.text(l.get("leave_status")).equalsIgnoreCase("Approved") || Store.text(l.get("leave_status")).equalsIgnoreCase("Pending"))
                && !day.isBefore(LocalDate.parse(Store.text(l.get("from_date"))))
                && !day.isAfter(LocalDate.parse(Store.text(l.get("to_date"))))).isEmpty();
        boolean future = day.isAfter(LocalDate.now());
        boolean open = !future && !onLeave;

        Map<String, Object> reason = new LinkedHashMap<>();
        reason.put("is_approved", null);
        reason.put("reason", null);
        reason.put("reject_reason", null);
        reason.put("date", date);

        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> row : rows) data.add(view(row));

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("is_expense_claimable", open ? 1 : 0);
        answer.put("is_leave", onLeave ? 1 : 0);
        answer.put("message", future ? "Expenses can not be added for a future date" : "");
        answer.put("reason_array", reason);
        answer.put("expense_data", data);
        return answer;
    }

    /**
     * Adds an expense (id "0") or changes one that is not yet approved: status, message and the
     * saved row.
     */
    private static Object saveExpense(StandInBackend.Request request) {
        Store store = request.store;
        String amount = request.get("amount", "").trim();
        Map<String, Object> head = store.find("expense_heads", "id", request.get("head_id", ""));
        if (amount.isEmpty()) return status(false, "Please enter amount");
        if (head == null) return status(false, "Please select expense head");

        String id = request.get("id", "0");
        Map<String, Object> row;
        synchronized (store) {
            if (id.isEmpty() || id.equals("0")) {
                Map<String, Object> added = new LinkedHashMap<>();
                added.put("emp_id", request.get("emp_id", ""));
                added.put("date", request.get("date", ""));
                added.put("is_approved", "0");
                added.put("is_claim", Store.text(head.get("is_claim")));
                for (String field : new String[]{"start_loc", "end_loc", "kms", "claimed_kms", "claimed_amt",
                        "claimed_reason", "admin_remarks", "route"}) {
                    added.put(field, "");
                }
                added.put("is_nightstay", 0);
                added.put("expense_attachment", new ArrayList<>());
                row = store.insert("expenses", added);
            } else {
                row = store.find("expenses", "id", id);
                if (row == null || !Store.text(row.get("emp_id")).equals(request.get("emp_id", ""))) {
                    return status(false, "Expense not found");
                }
                if (Store.text(row.get("is_approved")).equals("1")) {
                    return status(false, "Expense already approved, can not edit");
                }
            }
            row.put("head_id", Store.text(head.get("id")));
            row.put("head_name", Store.text(head.get("title")));
            row.put("amount", amount);
            row.put("remarks", request.get("remarks", ""));
            row.put("datetime", request.get("datetime", ""));
        }
        Map<String, Object> answer = status(true, "Expense saved successfully");
        answer.put("row", view(row));
        return answer;
    }

    /** Deletes an expense that is not yet approved: status (boolean) and message. */
    private static Object deleteExpense(StandInBackend.Request request) {
        Store store = request.store;
        synchronized (store) {
            Map<String, Object> row = store.find("expenses", "id", request.get("id", ""));
            if (row == null) return status(false, "Expense not found");
            if (Store.text(row.get("is_approved")).equals("1")) {
                return status(false, "Expense already approved, can not delete");
            }
            store.table("expenses").remove(row);
        }
        return status(true, "Expense deleted successfully");
    }

    /** An expense as the app reads it: the fields as text, is_nightstay a number, the attachments. */
    private static Map<String, Object> view(Map<String, Object> row) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String field : new String[]{"id", "date", "head_id", "head_name", "amount", "is_approved", "is_claim",
                "remarks", "start_loc", "end_loc", "kms", "claimed_kms", "claimed_amt", "claimed_reason",
                "admin_remarks", "route"}) {
            item.put(field, Store.text(row.get(field)));
        }
        item.put("is_nightstay", Integer.parseInt(Store.text(row.get("is_nightstay"))));
        item.put("expense_attachment", row.get("expense_attachment"));
        return item;
    }

    private static Map<String, Object> status(boolean status, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("message", message);
        return answer;
    }
}
