/*
 * Serves the app's order, stockist, visit and stock-tally endpoints from the in-memory Store:
 * register binds each path to a handler, and each handler reads its request parameters, selects or
 * inserts rows, and returns either a list wrapped by StandInBackend.envelope or a small status/msg
 * map. fetchPriceByDistributor is the exception and returns a bare list of prices. A tally is
 * looked up through tally() by stockist, month and year. submitStock refuses a second tally for
 * the same month. When a month has no tally, fetchStock builds blank lines from the division's
 * products and takes each opening quantity from the previous month's closing quantity. Some writes
 * lock the Store while they run: an order is inserted together with its lines, a tally together
 * with its files, and a visit is changed under the lock. placeOrder fills in the price of any line
 * that arrives without one, using the customer's own price if it has one and the list price
 * otherwise.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Orders, stockists and stock: the endpoints of these jobs. Products come from the table
 * "products" (a stockist's own price from "melvero_prices"), placed orders are kept in "orders"
 * and "order_lines", monthly stock tallies in "stock_tally" and their files in "stock_tally_files".
 * Stockists are the rows of "melvero" (each assigned to an employee), institutes those of
 * "institutions" (the distributors are the "melvero" rows of type Distributor); the stockist
 * visits planned for representatives (or added by them) are in "stockist_visits", and the requests
 * to add a stockist or retailer are kept in "stockist_requests".
 */
class Orders {

    static void register(StandInBackend backend) {
        backend.on("drug/fetchDrug/format/json", Orders::fetchDrug);
        backend.on("melvero/fetchPriceByDistributor/format/json", Orders::fetchPriceByDistributor);
        backend.on("mobileapp/orderformentryMelvero/format/json", Orders::placeOrder);
        backend.on("mobileapp/fetchorderdetailsbyidmobile/format/json", Orders::orderDetails);
        backend.on("mobileapp/fetchMROrder/format/json", Orders::ordersOfMr);
        backend.on("stockManagement/fetchMelveroStock/format/json", request -> fetchStock(request, backend.url()));
        backend.on("stockManagement/submitMelveroStock/format/json", Orders::submitStock);
        backend.on("stockManagement/fetchMelveroList/format/json", Orders::stockTallyList);
        backend.on("melvero/fetchinstitutions/format/json", Orders::institutions);
        backend.on("mobileappv2/fetchStockistFormeTeam/format/json", Orders::firms);
        backend.on("melvero/fetchdistributors/format/json", Orders::distributors);
        backend.on("mobileapp/Addstockistbymrnew/format/json", Orders::requestToAdd);
        backend.on("sfachanges/fetchvisitstockist/format/json", Orders::stockistVisits);
        backend.on("sfachanges/checkinvisitstockist/format/json", request -> updateVisit(request, false));
        backend.on("sfachanges/closedvisitstockist/format/json", request -> updateVisit(request, true));
        backend.on("sfachanges/addvisitstockist/format/json", Orders::addStockistVisit);
    }

    /**
     * dbname, key, zone_id (a comma list), division_id, emp_id: the firms of the zones' employees of
     * the division, each marked forme (assigned to the employee) and team (assigned to another of
     * the manager's team or to one the employee supervises); the app calls a stockist a MELVERO.
     */
    static Object firms(StandInBackend.Request request) {
        Store store = request.store;
        Map<String, Object> emp = store.find("employees", "id", request.get("emp_id", ""));
        Map<String, Object> manager = emp == null ? null : store.find("employees", "id", emp.get("manager_id"));
        List<String> team = new ArrayList<>(Arrays.asList(emp == null ? new String[0] : Store.text(emp.get("supervised_emp")).split(",")));
        if (manager != null) team.addAll(Arrays.asList(Store.text(manager.get("supervised_emp")).split(",")));
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> firm : firmsOf(store, request.get("zone_id", ""), request.get("division_id", ""), null)) {
            String assigned = Store.text(firm.get("emp_id"));
            String type = Store.text(firm.get("type"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Store.text(firm.get("melvero_id")));
            row.put("firm_name", Store.text(firm.get("firm_name")));
            for (String key : new String[]{"contact_person", "contact_number", "email_id", "address", "last_updated", "distributor_id", "distributor_name", "institutioncode"}) {
                row.put(key, Store.text(firm.get(key)));
            }
            row.put("city", Store.text(firm.get("city")));
            row.put("type", type.equalsIgnoreCase("Stockist") ? "MELVERO" : type.toUpperCase(Locale.ENGLISH));
            row.put("zone_id", Store.text(store.find("employees", "id", assigned).get("zones_id")));
            row.put("is_approved", firm.containsKey("is_approved") ? Store.text(firm.get("is_approved")) : "1");
            row.put("customercode", Store.text(firm.get("customer_code")));
            row.put("forme", emp != null && assigned.equals(Store.text(emp.get("id"))) ? 1 : 0);
            row.put("team", emp != null && !assigned.equals(Store.text(emp.get("id"))) && team.contains(assigned) ? 1 : 0);
            results.add(row);
        }
        return StandInBackend.envelope(results);
    }

    /** key, dbname, zone (a comma list), mode, division: the distributors among the zones' firms of the division. */
    static Object distributors(StandInBackend.Request request) {
        Store store = request.store;
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> firm : firmsOf(store, request.get("zone", ""), request.get("division", ""), "Distributor")) {
            Map<String, Object> emp = store.find("employees", "id", firm.get("emp_id"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Store.text(firm.get("melvero_id")));
            row.put("name", Store.text(firm.get("firm_name")));
            row.put("contact_person", Store.text(firm.get("contact_person")));
            row.put("email", Store.text(firm.get("email_id")));
            row.put("contact_number", Store.text(firm.get("contact_number")));
            row.put("address", Store.text(firm.get("address")));
            row.put("city", Store.text(firm.get("city")));
            row.put("is_active", "1");
            row.put("division_ids", Store.text(emp.get("division_id")));
            row.put("zone_ids", Store.text(emp.get("zones_id")));
            results.add(row);
        }
        return StandInBackend.envelope(results);
    }

    /** The firms ("melvero", of the type when given) whose employee works in one of the zones and in the division. */
    private static List<Map<String, Object>> firmsOf(Store store, String zones, String division, String type) {
        List<String> zoneList = Arrays.asList(zones.split(","));
        return store.select("melvero", m -> {
            Map<String, Object> emp = store.find("employees", "id", m.get("emp_id"));
            return emp != null && Store.text(emp.get("division_id")).equals(division) && (type == null || type.equalsIgnoreCase(Store.text(m.get("type"))))
                    && Arrays.stream(Store.text(emp.get("zones_id")).split(",")).anyMatch(zoneList::contains);
        });
    }

    /** The institutes of the employee's zones (zoneid, a comma list) and division (divisionname). */
    static Object institutions(StandInBackend.Request request) {
        List<String> zones = Arrays.asList(request.get("zoneid", "").split(","));
        String division = request.get("divisionname", "");
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> institute : request.store.select("institutions", i -> zones.contains(Store.text(i.get("zone_id")))
                && Store.text(i.get("division_name")).equalsIgnoreCase(division))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Store.text(institute.get("id")));
            row.put("firm_name", Store.text(institute.get("firm_name")));
            row.put("institutioncode", Store.text(institute.get("institutioncode")));
            results.add(row);
        }
        return StandInBackend.envelope(results);
    }

    /**
     * The stockists assigned to the employees (emp_id, a comma list) with the state of their tally
     * for the month: not yet submitted (status 0), or submitted with its secondary and closing totals.
     */
    static Object stockTallyList(StandInBackend.Request request) {
        Store store = request.store;
        List<String> emps = Arrays.asList(request.get("emp_id", "").split(","));
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> stockist : store.select("melvero", m -> Store.text(m.get("type")).equalsIgnoreCase("Stockist")
                && emps.contains(Store.text(m.get("emp_id"))))) {
            String melvero = Store.text(stockist.get("melvero_id"));
            Map<String, Object> assigned = store.find("employees", "id", stockist.get("emp_id"));
            Map<String, Object> tally = tally(store, melvero, request.get("month", ""), request.get("year", ""));
            int secondaryQty = 0, closingQty = 0;
            double secondaryValue = 0, closingValue = 0;
            if (tally != null) {
                for (JsonElement element : JsonParser.parseString(Store.text(tally.get("lines"))).getAsJsonArray()) {
                    JsonObject line = element.getAsJsonObject();
                    secondaryQty += Integer.parseInt(number(line, "sec_qty"));
                    closingQty += Integer.parseInt(number(line, "closing_qty"));
                    secondaryValue += Double.parseDouble(number(line, "sec_value"));
                    closingValue += Double.parseDouble(number(line, "closing_value"));
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", melvero);
            row.put("firm_name", Store.text(stockist.get("firm_name")));
            row.put("stk_assigned_to", assigned == null ? "" : Store.text(assigned.get("empname")));
            row.put("submitted_by", tally == null ? "" : Store.text(tally.get("submitted_by")));
            row.put("submitted_by_id", tally == null ? "0" : Store.text(tally.get("submitted_by_id")));
            row.put("status", tally == null ? "0" : Store.text(tally.get("status")));
            row.put("submitted_status", tally == null ? "Pending" : Store.text(tally.get("submitted_status")));
            row.put("secondary_qty", String.valueOf(secondaryQty));
            row.put("secondary_value", String.format(Locale.ENGLISH, "%.2f", secondaryValue));
            row.put("closing_qty", String.valueOf(closingQty));
            row.put("closing_value", String.format(Locale.ENGLISH, "%.2f", closingValue));
            results.add(row);
        }
        return StandInBackend.envelope(results);
    }

    private static String number(JsonObject line, String field) {
        String value = line.has(field) ? line.get(field).getAsString() : "";
        return value.isEmpty() ? "0" : value;
    }

    /** Keeps a representative's request to add a stockist or retailer, to be approved by an admin. */
    static Object requestToAdd(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (request.get("firmname", "").trim().isEmpty()) {
            answer.put("status", "False");
            answer.put("msg", "The firm name is required");
            return answer;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (String[] field : new String[][]{{"firmname", "firm_name"}, {"contactperson", "contact_person"},
                {"contactnumber", "contact_number"}, {"email_id", "email_id"}, {"address", "address"}, {"city", "city"},
                {"type", "type"}, {"zone_id", "zone_id"}, {"zone_name", "zone_name"}, {"distemail", "distemail"},
                {"distributor_name", "distributor_name"}, {"distributor_id", "distributor_id"}, {"division_name", "division_name"}}) {
            row.put(field[1], request.get(field[0], ""));
        }
        row.put("is_approved", "0");
        request.store.insert("stockist_requests", row);
        answer.put("status", "True");
        answer.put("msg", "Request sent for approval");
        return answer;
    }

    /**
     * The stockist visits of the employees (empids) in a month, or on one day when "date" is not
     * "0", with the firm's name, city and contact.
     */
    static Object stockistVisits(StandInBackend.Request request) {
        Store store = request.store;
        List<String> emps = Arrays.asList(request.get("empids", "").split(","));
        String date = request.get("date", "0");
        String month = request.get("year", "") + "-" + request.get("month", "");
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> visit : store.select("stockist_visits", v -> emps.contains(Store.text(v.get("empids")))
                && (date.equals("0") ? Store.text(v.get("start_date")).startsWith(month) : Store.text(v.get("start_date")).equals(date)))) {
            Map<String, Object> firm = store.find("melvero", "melvero_id", visit.get("client_id"));
            Map<String, Object> row = new LinkedHashMap<>();
            for (String field : new String[]{"id", "client_id", "empids", "mr_latlon_from", "start_date", "status",
                    "pref_start_time", "pref_end_time", "type"}) {
                row.put(field, Store.text(visit.get(field)));
            }
            for (String field : new String[]{"firm_name", "city", "contact_number", "contact_person"}) {
                row.put(field, firm == null ? "" : Store.text(firm.get(field)));
            }
            results.add(row);
        }
        return StandInBackend.envelope(results);
    }

    /** empids, client_id (the stockist), type, date: a visit the representative adds, planned (status 0). */
    static Object addStockistVisit(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (request.store.find("melvero", "melvero_id", request.get("client_id", "")) == null) {
            answer.put("msg", "No such stockist");
            return answer;
        }
        Map<String, Object> visit = new LinkedHashMap<>();
        visit.put("client_id", request.get("client_id", ""));
        visit.put("empids", request.get("empids", ""));
        visit.put("type", request.get("type", ""));
        visit.put("start_date", request.get("date", ""));
        visit.put("status", "0");
        visit.put("pref_start_time", "00:00:00");
        visit.put("pref_end_time", "00:00:00");
        visit.put("mr_latlon_from", "");
        request.store.insert("stockist_visits", visit);
        answer.put("msg", "success");
        return answer;
    }

    /** Checks the employee in at a planned stockist visit (status 1), or closes it with notes (status 2). */
    static Object updateVisit(StandInBackend.Request request, boolean close) {
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (request.store) {
            Map<String, Object> visit = request.store.find("stockist_visits", "id", request.get("id", ""));
            if (visit == null || !Store.text(visit.get("empids")).equals(request.get("empids", ""))) {
                answer.put("msg", "No such visit");
                return answer;
            }
            visit.put("pref_start_time", request.get("pref_start_time", ""));
            visit.put("mr_latlon_from", request.get("mr_latlon_from", ""));
            if (close) {
                visit.put("pref_end_time", request.get("pref_end_time", ""));
                visit.put("other_notes", request.get("other_notes", ""));
            }
            visit.put("status", close ? "2" : "1");
        }
        answer.put("msg", close ? "Visit closed successfully" : "Checked in successfully");
        return answer;
    }

    /** The products of a division. */
    static Object fetchDrug(StandInBackend.Request request) {
        Store store = request.store;
        String division = request.get("division", "");
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> product : store.select("products", p -> Store.text(p.get("division_id")).equals(division))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Store.text(product.get("drug_id")));
            row.put("drug_name", Store.text(product.get("drug_name")));
            row.put("ProductCode", Store.text(product.get("drug_code")));
            row.put("composition_name", Store.text(product.get("composition_name")));
            row.put("division_id", Store.text(product.get("division_id")));
            row.put("divisionname", divisionName(store, division));
            results.add(row);
        }
        return StandInBackend.envelope(results);
    }

    /** The prices of the chosen product codes for one customer: its own price, else the list price. */
    static Object fetchPriceByDistributor(StandInBackend.Request request) {
        Store store = request.store;
        String customer = request.get("customercode", "");
        List<Map<String, Object>> prices = new ArrayList<>();
        for (String code : request.get("productcodes", "").split(",")) {
            Map<String, Object> product = store.find("products", "drug_code", code.trim());
            if (product == null) continue;
            String price = price(store, customer, product);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("drug_id", Store.text(product.get("drug_id")));
            row.put("product_name", Store.text(product.get("drug_name")));
            row.put("product_code", Store.text(product.get("drug_code")));
            row.put("product_price", price);
            prices.add(row);
        }
        return prices;
    }

    /** A customer's price of the product: its own, else the list price. */
    private static String price(Store store, String customer, Map<String, Object> product) {
        String price = Store.text(product.get("price"));
        for (Map<String, Object> own : store.select("melvero_prices", r -> Store.text(r.get("customer_code")).equals(customer)
                && Store.text(r.get("drug_code")).equals(Store.text(product.get("drug_code"))))) {
            price = Store.text(own.get("price"));
        }
        return price;
    }

    /** Keeps the order and its lines (data: JSON array of drug_id, qty, price = line total...). */
    static Object placeOrder(StandInBackend.Request request) {
        Store store = request.store;
        JsonArray data = JsonParser.parseString(request.get("data", "[]")).getAsJsonArray();
        Map<String, Object> answer = new LinkedHashMap<>();
        if (data.size() == 0) {
            answer.put("status", "False");
            answer.put("msg", "No products in the order");
            return answer;
        }
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        double total = 0;
        for (JsonElement element : data) {
            JsonObject line = element.getAsJsonObject();
            // an order taken offline comes without prices: the line is priced as the customer buys
            Map<String, Object> product = store.find("products", "drug_id", line.get("drug_id").getAsString());
            if (line.get("price").getAsString().isEmpty() && product != null) {
                line.addProperty("price", String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(price(store, request.get("customer_code", ""), product))
                        * Double.parseDouble(line.get("qty").getAsString())));
            }
            total += Double.parseDouble(line.get("price").getAsString());
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("mr_id", request.get("mr_id"));
        order.put("customer_code", request.get("customer_code"));
        order.put("melvero_id", request.get("melvero_id"));
        order.put("institute_code", request.get("institute_code"));
        order.put("type", request.get("type"));
        order.put("email", request.get("email"));
        order.put("date", date);
        order.put("status", "Pending");
        order.put("total", String.format(Locale.ENGLISH, "%.2f", total));
        synchronized (store) {
            order = store.insert("orders", order);
            for (JsonElement element : data) {
                JsonObject line = element.getAsJsonObject();
                Map<String, Object> product = store.find("products", "drug_id", line.get("drug_id").getAsString());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("order_id", order.get("id"));
                row.put("drug_id", line.get("drug_id").getAsString());
                row.put("drug_name", product == null ? "" : Store.text(product.get("drug_name")));
                row.put("product_code", line.get("product_code").getAsString());
                row.put("qty", line.get("qty").getAsString());
                row.put("price", line.get("price").getAsString());
                row.put("pack", line.get("pack").getAsString());
                row.put("customer_code", line.get("customer_code").getAsString());
                row.put("institute_code", line.get("institute_code").getAsString());
                store.insert("order_lines", row);
            }
        }
        answer.put("status", "True");
        answer.put("msg", "Order placed");
        return answer;
    }

    /** The lines of one order. */
    static Object orderDetails(StandInBackend.Request request) {
        Store store = request.store;
        Map<String, Object> order = store.find("orders", "id", request.get("id", ""));
        List<Map<String, Object>> results = new ArrayList<>();
        if (order != null) {
            for (Map<String, Object> line : store.select("order_lines", l -> Store.text(l.get("order_id")).equals(Store.text(order.get("id"))))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("order_id", Store.text(order.get("id")));
                row.put("drug_id", line.get("drug_id"));
                row.put("drug_name", line.get("drug_name"));
                row.put("qty", line.get("qty"));
                row.put("price", line.get("price"));
                row.put("date", order.get("date"));
                row.put("type", order.get("type"));
                results.add(row);
            }
        }
        return StandInBackend.envelope(results);
    }

    /**
     * The orders a representative placed for one firm, newest first: a distributor (type
     * DISTRIBUTOR, orders with no melvero) by its customer code, a melvero by its id.
     */
    static Object ordersOfMr(StandInBackend.Request request) {
        Store store = request.store;
        String mr = request.get("mr_id", "");
        boolean distributor = request.get("type", "").equalsIgnoreCase("DISTRIBUTOR");
        String customer = request.get("customer_code", "");
        String melvero = request.get("melvero_id", "");
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> order : store.select("orders", o -> Store.text(o.get("mr_id")).equals(mr)
                && (distributor ? Store.text(o.get("melvero_id")).equals("0") && Store.text(o.get("customer_code")).equals(customer)
                : Store.text(o.get("melvero_id")).equals(melvero)))) {
            Map<String, Object> firm = store.find("melvero", "customer_code", Store.text(order.get("customer_code")));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("order_id", Store.text(order.get("id")));
            row.put("firm_name", firm == null ? "" : Store.text(firm.get("firm_name")));
            row.put("date", order.get("date"));
            row.put("type", order.get("type"));
            row.put("status", order.get("status"));
            row.put("amount", order.get("total"));
            results.add(0, row);
        }
        return StandInBackend.envelope(results);
    }

    /**
     * The tally of a stockist for a month: the lines kept at its submit, else the division's
     * products with nothing entered and, as opening quantity, the closing quantity of the month before.
     */
    static Object fetchStock(StandInBackend.Request request, String server) {
        Store store = request.store;
        String melvero = request.get("melvero_id", "");
        String month = request.get("month", "");
        String year = request.get("year", "");
        Map<String, Object> tally = tally(store, melvero, month, year);
        List<Map<String, Object>> results = new ArrayList<>();
        List<Map<String, Object>> files = new ArrayList<>();
        if (tally != null) {
            for (JsonElement element : JsonParser.parseString(Store.text(tally.get("lines"))).getAsJsonArray()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                    row.put(field.getKey(), field.getValue().getAsString());
                }
                results.add(row);
            }
            for (Map<String, Object> file : store.select("stock_tally_files", f -> Store.text(f.get("tally_id")).equals(Store.text(tally.get("id"))))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", file.get("id"));
                row.put("path", server + "uploads/stocktally/" + Store.text(file.get("name")));
                files.add(row);
            }
        } else {
            int m = Integer.parseInt(month);
            int y = Integer.parseInt(year);
            Map<String, Object> before = tally(store, melvero, String.format(Locale.ENGLISH, "%02d", m == 1 ? 12 : m - 1), String.valueOf(m == 1 ? y - 1 : y));
            String division = request.get("division_id", "");
            for (Map<String, Object> product : store.select("products", p -> Store.text(p.get("division_id")).equals(division))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("drug_id", Store.text(product.get("drug_id")));
                row.put("drug_name", Store.text(product.get("drug_name")));
                row.put("price", Store.text(product.get("price")));
                for (String field : Arrays.asList("opening_qty", "purchase_qty", "sec_qty", "closing_qty", "transit_qty",
                        "surplus_qty", "near_expiry_qty", "near_exp_remark", "plan_of_action", "product_type")) {
                    row.put(field, "");
                }
                if (before != null) {
                    for (JsonElement element : JsonParser.parseString(Store.text(before.get("lines"))).getAsJsonArray()) {
                        JsonObject line = element.getAsJsonObject();
                        if (line.get("drug_id").getAsString().equals(row.get("drug_id"))) {
                            row.put("opening_qty", line.get("closing_qty").getAsString());
                        }
                    }
                }
                results.add(row);
            }
        }
        Map<String, Object> answer = StandInBackend.envelope(results);
        answer.put("files", files);
        return answer;
    }

    /** Keeps the submitted tally of a stockist for a month with its lines and uploaded files. */
    static Object submitStock(StandInBackend.Request request) {
        Store store = request.store;
        String melvero = request.get("melvero_id", "");
        String month = request.get("month", "");
        String year = request.get("year", "");
        String emp = request.get("emp_id", "");
        Map<String, Object> answer = new LinkedHashMap<>();
        if (tally(store, melvero, month, year) != null) {
            answer.put("msg", "The stock tally of this month is already submitted");
            return answer;
        }
        JsonArray lines = JsonParser.parseString(request.get("data", "[]")).getAsJsonArray();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            Map<String, Object> product = store.find("products", "drug_id", line.get("drug_id").getAsString());
            line.addProperty("drug_name", product == null ? "" : Store.text(product.get("drug_name")));
            line.addProperty("price", product == null ? "0" : Store.text(product.get("price")));
        }
        Map<String, Object> stockist = store.find("melvero", "melvero_id", melvero);
        Map<String, Object> employee = store.find("employees", "id", emp);
        Map<String, Object> tally = new LinkedHashMap<>();
        tally.put("melvero_id", melvero);
        tally.put("month", month);
        tally.put("year", year);
        tally.put("submitted_by_id", emp);
        tally.put("submitted_by", employee == null ? "" : Store.text(employee.get("empname")));
        // 1: submitted by the employee the stockist is assigned to, 2: by someone else
        tally.put("status", stockist != null && Store.text(stockist.get("emp_id")).equals(emp) ? "1" : "2");
        tally.put("submitted_status", "Submitted");
        tally.put("lines", lines.toString());
        synchronized (store) {
            tally = store.insert("stock_tally", tally);
            for (Map.Entry<String, Map.Entry<String, byte[]>> file : request.files.entrySet()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("tally_id", tally.get("id"));
                row.put("name", file.getValue().getKey());
                row.put("size", String.valueOf(file.getValue().getValue().length));
                store.insert("stock_tally_files", row);
            }
        }
        answer.put("msg", "success");
        return answer;
    }

    private static Map<String, Object> tally(Store store, String melvero, String month, String year) {
        List<Map<String, Object>> found = store.select("stock_tally", t -> Store.text(t.get("melvero_id")).equals(melvero)
                && Store.text(t.get("month")).equals(month) && Store.text(t.get("year")).equals(year));
        return found.isEmpty() ? null : found.get(0);
    }

    private static String divisionName(Store store, String division) {
        Map<String, Object> employee = store.find("employees", "division_id", division);
        return employee == null ? "" : Store.text(employee.get("division_name"));
    }

}
