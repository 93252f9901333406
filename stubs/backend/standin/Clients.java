/*
 * Maps each request path the app calls to a handler that reads or changes rows of the request's
 * Store, and answers with LinkedHashMaps and lists so keys keep the order they were put in; every
 * handler that changes rows holds the Store's monitor while it looks up and writes, and the fetch
 * handlers read without it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Clients, doctors, institutes and their master data. A client (table "clients") belongs to the
 * employee of its "emp_id" and takes that employee's zone, division and state unless it holds its
 * own; its addresses are in "client_addresses", its pictures in "client_files" (served under
 * uploads/clients/). The masters that the app downloads come from "cities", "specialities",
 * "doctor_types", "doctor_priorities", "qualifications", "category_values" and "employees".
 * Clients that representatives add wait (is_active "0", added_by_app "1") until their manager
 * approves them. Also here: the inputs dispatched to doctors and their feedback ("doctor_inputs"),
 * the monthly statistics of institutes ("institute_stats") and the reverse geocoding of the
 * address map, answered with the nearest known place ("places") as the maps service would.
 */
class Clients {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /** The fields of a client that the app reads and sends under the same name, with their default. */
    private static final String[][] FIELDS = {{"email", ""}, {"qualification", ""}, {"ppd", ""}, {"birthdate", ""},
            {"contact_no", ""}, {"actual_dob", ""}, {"anniversary", ""}, {"approx_buisness", ""}, {"hospital_name", ""},
            {"is_active", "1"}, {"is_deleted_request", "0"}, {"is_deleted", "0"}, {"drug_suggest", "0"}, {"drug_prescribed", "0"},
            {"drug_promoted", "0"}, {"drug_prescribed_json", "0"}, {"top5", "0"}, {"drug_frequency", "0"}, {"focus_product", "0"},
            {"documents", "0"}, {"suhname", "0"}, {"suhid", "0"}, {"abm_suh_id", "0"}, {"top75", "0"}, {"tagname", "0"}, {"tagid", "0"},
            {"category_name", ""}, {"category_id", "0"}, {"doctor_registration_emp", ""}, {"doctor_unique_id", ""},
            {"residential_state", ""}, {"residential_city", ""}, {"residential_pincode", ""}, {"residential_mobileno", ""},
            {"residential_landmark", ""}, {"residential_houseno", ""}, {"residential_latitude", "0"}, {"residential_longitude", "0"}};

    /** The client fields that the add and edit forms post, kept as they come. */
    private static final List<String> POSTED = Arrays.asList("name", "email", "city", "qualification", "speciality", "ppd",
            "birthdate", "actual_dob", "anniversary", "state", "contact_no", "is_active", "approx_buisness", "hospital_name",
            "priority_id", "clinic_cities", "residential_address", "residential_latitude", "residential_longitude");

    static void register(StandInBackend backend) {
        backend.on("client/fetchAllClientsuh/format/json", Clients::fetchAllClients);
        backend.on("client/fetchclientaddressbyzonedivi/format/json", Clients::fetchAddresses);
        backend.on("client/fetchCityByZoneMap/format/json", Clients::fetchCities);
        backend.on("client/fetchdoctorspeciality/format/json", Clients::fetchSpecialities);
        backend.on("setting/fetchallcategoryformobile/format/json", Clients::fetchClientAttributes);
        backend.on("employee/fetchemployeebyzone/format/json", Clients::fetchEmployees);
        backend.on("employee/fetchAllEmployeesSTF/format/json", Clients::fetchEmployeesStf);
        backend.on("client/addClientwithattachmentnew/format/json", request -> saveClient(request, false));
        backend.on("client/editClientattachment/format/json", request -> saveClient(request, true));
        backend.on("setting/fetchClientAttachmentbyClientid/format/json", Clients::fetchAttachments);
        backend.on("uploads/clients/", Clients::picture);
        backend.on("client/addClientAddressByappnew/format/json", Clients::saveAddress);
        backend.on("maps/api/geocode/json", Clients::reverseGeocode);
        backend.on("client/clientDeleteapproval/format/json", Clients::requestDelete);
        backend.on("client/fetchaddeddocbyapp/format/json", Clients::fetchAddedClients);
        backend.on("client/updateClientaddrequestmobile/format/json", Clients::approveAddedClient);
        backend.on("client/fetchClientResidentialDetails/format/json", Clients::fetchResidential);
        backend.on("client/saveClientResidentialDetails/format/json", Clients::saveResidential);
        backend.on("client/updateClientDob/format/json", Clients::updateDob);
        backend.on("client/updateDoctorRegistration/format/json", Clients::updateRegistration);
        backend.on("feedback/fetchDoctorInputFeedback/format/json", Clients::fetchInputs);
        backend.on("feedback/saveDoctorInputFeedback/format/json", Clients::saveInputFeedback);
        backend.on("business/fetchDoctorsIntitutes/format/json", Clients::fetchInstituteStats);
        backend.on("business/addDoctorsIntitutesStats/format/json", Clients::saveInstituteStats);
    }

    // ---- the masters ----

    /** dbname, zone, division, empId: the employee's own clients, the team's and all of the zone and division. */
    private static Object fetchAllClients(StandInBackend.Request request) {
        Store store = request.store;
        String zone = request.get("zone", "");
        String division = request.get("division", "");
        Map<String, Object> emp = store.find("employees", "id", request.get("empId", ""));
        List<String> team = emp == null ? new ArrayList<>() : Arrays.asList(Store.text(emp.get("supervised_emp")).split(","));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("forme", results(store, c -> inZone(store, c, zone) && emp != null && assigned(c).contains(Store.text(emp.get("id")))));
        answer.put("all", results(store, c -> inZone(store, c, zone) && division.equals(division(store, c))));
        answer.put("team", results(store, c -> inZone(store, c, zone) && assigned(c).stream().anyMatch(team::contains)));
        return answer;
    }

    private static Map<String, Object> results(Store store, java.util.function.Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> clients = new ArrayList<>();
        for (Map<String, Object> row : store.select("clients", where)) {
            clients.add(client(store, row));
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("results", clients);
        return list;
    }

    /**
     * dbname, zone, division (its id, or its name from the command screen), emp_id: the addresses
     * of the clients of the zone and division.
     */
    private static Object fetchAddresses(StandInBackend.Request request) {
        Store store = request.store;
        String zone = request.get("zone", "");
        String division = request.get("division", "");
        List<Map<String, Object>> addresses = new ArrayList<>();
        for (Map<String, Object> row : store.select("clients", c -> inZone(store, c, zone)
                && (division.equals(division(store, c)) || division.equals(divisionName(store, c))))) {
            for (Map<String, Object> address : store.select("client_addresses", a -> same(a.get("client_id"), row.get("client_id")))) {
                addresses.add(address(address));
            }
        }
        return StandInBackend.envelope(addresses);
    }

    /** dbname, zoneId: the zone's cities as one comma list. */
    private static Object fetchCities(StandInBackend.Request request) {
        String zone = request.get("zoneId", "");
        List<String> cities = new ArrayList<>();
        String zoneName = "";
        for (Map<String, Object> city : request.store.select("cities", c -> same(c.get("zone_id"), zone))) {
            cities.add(Store.text(city.get("city")));
            zoneName = Store.text(city.get("zone_name"));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("city", String.join(",", cities));
        answer.put("zone_id", zone);
        answer.put("zone_name", zoneName);
        return answer;
    }

    /** dbname, division_id: the doctor specialities of the division. */
    private static Object fetchSpecialities(StandInBackend.Request request) {
        String division = request.get("division_id", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : request.store.select("specialities", s -> same(s.get("division_id"), division))) {
            rows.add(copy(row, "division_id", "division_name", "speciality", "grpname"));
        }
        return StandInBackend.envelope(rows);
    }

    /**
     * dbname, division_id: the attributes a client is given (invented contract: one list for each
     * local table, doctor_type, doctor_priority, qualification and the division's category_values,
     * under the table's column names), and with them the minimum calls a day of each level
     * (min_call_designation), the pack units (umo) and the feedback forms of the division's
     * products with their elements (form_master, form_element).
     */
    private static Object fetchClientAttributes(StandInBackend.Request request) {
        Store store = request.store;
        String division = request.get("division_id", "");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("doctor_type", rows(store.table("doctor_types"), "type_id", "type_name", "is_user"));
        answer.put("doctor_priority", rows(store.table("doctor_priorities"), "priority_id", "priority_name"));
        answer.put("qualification", rows(store.table("qualifications"), "qualification_id", "abbrivation", "fullname"));
        answer.put("category_values", rows(store.select("category_values", c -> same(c.get("division_id"), division)),
                "categoryid", "label", "min", "max", "division_id", "division_name"));
        answer.put("min_call_designation", rows(store.table("min_calls"), "designation", "user_level", "Monday", "Tuesday",
                "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"));
        answer.put("umo", rows(store.table("units"), "umo_id", "material"));
        List<Map<String, Object>> forms = store.select("feedback_forms", f -> store.find("products", "drug_id", f.get("product_id")) != null
                && same(store.find("products", "drug_id", f.get("product_id")).get("division_id"), division));
        answer.put("form_master", rows(forms, "form_id", "form_name", "form_data", "product_id", "is_Active"));
        answer.put("form_element", rows(store.select("feedback_form_elements", e -> forms.stream().anyMatch(f -> same(f.get("form_id"), e.get("form_id")))),
                "form_id", "element_id", "element_name", "element_type", "element_data", "is_mendetory", "d_on", "d_value"));
        return answer;
    }

    /**
     * dbname, zone, division_id, emp_id: the employees who share a zone with the user (invented
     * contract: numResults and results[] under the column names of the local table all_mrs).
     */
    private static Object fetchEmployees(StandInBackend.Request request) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> emp : colleagues(request)) {
            rows.add(employee(emp, "emp_id", "username", "user_id", "zone_ids", "is_stf"));
        }
        return StandInBackend.envelope(rows);
    }

    /** key, dbname, zone, division_id, emp_id: the same employees as the command screen reads them. */
    private static Object fetchEmployeesStf(StandInBackend.Request request) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> emp : colleagues(request)) {
            rows.add(employee(emp, "id", "empname", "userid", "zones_id", "is_stf_login"));
        }
        return StandInBackend.envelope(rows);
    }

    private static List<Map<String, Object>> colleagues(StandInBackend.Request request) {
        List<String> zones = Arrays.asList(request.get("zone", "").split(","));
        return request.store.select("employees", e -> Arrays.stream(Store.text(e.get("zones_id")).split(",")).anyMatch(zones::contains));
    }

    /** An employee under the given names of: id, name, user id, zones, the STF flag. */
    private static Map<String, Object> employee(Map<String, Object> emp, String id, String name, String userId, String zones, String stf) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(id, Store.text(emp.get("id")));
        row.put(name, Store.text(emp.get("empname")));
        row.put(userId, Store.text(emp.get("user_id")));
        row.put("division_id", Store.text(emp.get("division_id")));
        row.put("division_name", Store.text(emp.get("division_name")));
        row.put(zones, Store.text(emp.get("zones_id")));
        row.put(stf, 0);
        row.put("additional_division_id", "0");
        return row;
    }

    // ---- adding and editing a client ----

    /**
     * Multipart: dbname, key, adddata (the addresses: customerid, address, id, mode Insert/Update,
     * emp_id, lat, lng, city), verify_request, client_id (add) or id (edit), the client's fields
     * and its new pictures as "file". Edit keeps the sent addresses and drops the others.
     */
    private static Object saveClient(StandInBackend.Request request, boolean edit) {
        Store store = request.store;
        Map<String, Object> answer = new LinkedHashMap<>();
        String name = request.get("name", "").trim();
        JsonArray addresses = JsonParser.parseString(request.get("adddata", "[]")).getAsJsonArray();
        if (name.isEmpty() || addresses.size() == 0) {
            answer.put("status", "Name and at least one address are required");
            return answer;
        }
        String clientId = edit ? request.get("id", "") : request.get("client_id", "0");
        Map<String, Object> row;
        synchronized (store) {
            row = clientId.equals("0") ? null : store.find("clients", "client_id", clientId);
            if (row == null && !clientId.equals("0")) {
                answer.put("status", "Client not found");
                return answer;
            }
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("client_id", String.valueOf(nextId(store, "clients", "client_id")));
                row.put("added_by_app", "1");
                row = store.insert("clients", row);
            }
            for (String field : POSTED) {
                if (request.fields.containsKey(field)) row.put(field, request.get(field));
            }
            row.put("type", request.get("type_name", ""));
            String assigned = request.get("employee_assigned", request.get("verify_request", ""));
            row.put("employee_assigned", assigned);
            row.put("emp_id", assigned.split(",")[0]);
            row.put("zone_ids", request.get("zone_ids", ""));
            row.put("last_updated", LocalDateTime.now().format(TIME));
            clientId = Store.text(row.get("client_id"));
            List<Map<String, Object>> kept = new ArrayList<>();
            for (JsonElement element : addresses) {
                JsonObject sent = element.getAsJsonObject();
                Map<String, Object> address = "Update".equalsIgnoreCase(text(sent, "mode")) ? store.find("client_addresses", "id", text(sent, "id")) : null;
                if (address == null) {
                    address = store.insert("client_addresses", new LinkedHashMap<>());
                }
                address.put("client_id", clientId);
                address.put("address", text(sent, "address"));
                address.put("city", text(sent, "city"));
                address.put("latitude", text(sent, "lat"));
                address.put("longitude", text(sent, "lng"));
                kept.add(address);
            }
            if (edit) {
                String id = clientId;
                store.table("client_addresses").removeIf(a -> same(a.get("client_id"), id) && !kept.contains(a));
            }
            for (Map.Entry<String, byte[]> file : request.files.values()) {
                Map<String, Object> picture = new LinkedHashMap<>();
                picture.put("client_id", clientId);
                picture.put("content", file.getValue());
                picture = store.insert("client_files", picture);
                picture.put("name", clientId + "_" + picture.get("id") + "_" + file.getKey());
            }
        }
        List<Map<String, Object>> addarr = new ArrayList<>();
        String id = clientId;
        for (Map<String, Object> address : store.select("client_addresses", a -> same(a.get("client_id"), id))) {
            addarr.add(address(address));
        }
        answer.put("status", "success");
        answer.put("dic", clientId);
        answer.put("msg", edit ? name + " saved" : name + " added, waiting for approval");
        answer.put("client_detail", client(store, row));
        answer.put("addarr", addarr);
        answer.put("images", pictures(store, clientId));
        return answer;
    }

    /** dbname, key, client_id: the client's pictures (id, image_path under the file address), oldest first. */
    private static Object fetchAttachments(StandInBackend.Request request) {
        return StandInBackend.envelope(pictures(request.store, request.get("client_id", "")));
    }

    /** GET uploads/clients/NAME (NativeCall.getFileURL() + image_path): a picture as it was uploaded, if it was. */
    private static Object picture(StandInBackend.Request request) {
        Map<String, Object> file = request.store.find("client_files", "name", request.path.substring("uploads/clients/".length()));
        return file == null || !(file.get("content") instanceof byte[]) ? null : file.get("content");
    }

    private static List<Map<String, Object>> pictures(Store store, String clientId) {
        List<Map<String, Object>> pictures = new ArrayList<>();
        for (Map<String, Object> file : store.select("client_files", f -> same(f.get("client_id"), clientId))) {
            Map<String, Object> picture = new LinkedHashMap<>();
            picture.put("id", Store.text(file.get("id")));
            picture.put("image_path", "clients/" + Store.text(file.get("name")));
            pictures.add(picture);
        }
        return pictures;
    }

    // ---- an address from the map ----

    /** dbname, key, Is_Mobile, data: [customerid, address, id, mode Insert/Update, emp_id, lat, lng]. */
    private static Object saveAddress(StandInBackend.Request request) {
        Store store = request.store;
        JsonObject sent = JsonParser.parseString(request.get("data", "[{}]")).getAsJsonArray().get(0).getAsJsonObject();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "false");
        answer.put("id", text(sent, "id"));
        answer.put("lat", text(sent, "lat"));
        answer.put("lng", text(sent, "lng"));
        if (text(sent, "address").trim().isEmpty() || store.find("clients", "client_id", text(sent, "customerid")) == null) {
            answer.put("msg", "Please choose an address of a known client");
            return answer;
        }
        synchronized (store) {
            Map<String, Object> address = "Insert".equalsIgnoreCase(text(sent, "mode")) ? null : store.find("client_addresses", "id", text(sent, "id"));
            if (address == null && !"Insert".equalsIgnoreCase(text(sent, "mode"))) {
                answer.put("msg", "Address not found");
                return answer;
            }
            if (address == null) {
                address = store.insert("client_addresses", new LinkedHashMap<>());
                address.put("client_id", text(sent, "customerid"));
                address.put("city", "");
            }
            address.put("address", text(sent, "address").trim());
            address.put("latitude", text(sent, "lat"));
            address.put("longitude", text(sent, "lng"));
            answer.put("id", Store.text(address.get("id")));
        }
        answer.put("status", "true");
        answer.put("msg", "Address saved");
        return answer;
    }

    /** latlng=lat,lng, key: the known place nearest to the point within about 3 km, as the maps geocoder answers. */
    private static Object reverseGeocode(StandInBackend.Request request) {
        // The key parameter is never read, so a request with any key, or none, gets an answer;
        // Google's Geocoding API answers REQUEST_DENIED when the key is missing or invalid.
        String[] point = request.get("latlng", "").split(",");
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Map<String, Object>> results = new ArrayList<>();
        try {
            double lat = Double.parseDouble(point[0]);
            double lng = Double.parseDouble(point[1]);
            Map<String, Object> nearest = null;
            // Unlike Google, which answers from its own map data, this matches only rows of the
            // local places table, comparing raw degree differences with no earth-distance formula:
            // a place 0.02 off in both latitude and longitude gives 0.0004 + 0.0004 = 0.0008,
            // below 0.0009, and can win, while one 0.03 off in latitude alone gives exactly 0.0009
            // and is skipped.
            double best = 0.03 * 0.03;
            for (Map<String, Object> place : request.store.table("places")) {
                double dLat = Double.parseDouble(Store.text(place.get("latitude"))) - lat;
                double dLng = Double.parseDouble(Store.text(place.get("longitude"))) - lng;
                if (dLat * dLat + dLng * dLng < best) {
                    best = dLat * dLat + dLng * dLng;
                    nearest = place;
                }
            }
            if (nearest != null) {
                Map<String, Object> result = new LinkedHashMap<>();
                // At most one result comes back, holding only formatted_address; Google's answers
                // can list several results, each also carrying address_components, geometry,
                // place_id and types.
                result.put("formatted_address", Store.text(nearest.get("address")));
                results.add(result);
            }
        } catch (RuntimeException e) {
            answer.put("status", "INVALID_REQUEST");
            answer.put("results", results);
            return answer;
        }
        answer.put("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
        answer.put("results", results);
        return answer;
    }

    // ---- deletion request and approval of added clients ----

    /** key, dbname, Is_Mobile, data: [client_id, user_id, date_time, msg, status]. */
    private static Object requestDelete(StandInBackend.Request request) {
        Store store = request.store;
        JsonObject sent = JsonParser.parseString(request.get("data", "[{}]")).getAsJsonArray().get(0).getAsJsonObject();
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (store) {
            Map<String, Object> client = store.find("clients", "client_id", text(sent, "client_id"));
            if (client == null || text(sent, "msg").trim().isEmpty() || "1".equals(Store.text(client.get("is_deleted_request")))) {
                answer.put("status", "false");
                answer.put("msg", client == null ? "Client not found" : "A reason is required, once");
                return answer;
            }
            client.put("is_deleted_request", "1");
            Map<String, Object> deletion = new LinkedHashMap<>();
            deletion.put("client_id", text(sent, "client_id"));
            deletion.put("user_id", text(sent, "user_id"));
            deletion.put("date_time", text(sent, "date_time"));
            deletion.put("reason", text(sent, "msg"));
            deletion.put("status", "pending");
            store.insert("client_delete_requests", deletion);
        }
        answer.put("status", "true");
        answer.put("msg", "Request sent");
        return answer;
    }

    /** dbname, emp_id: the clients this employee added in the app that wait for approval. */
    private static Object fetchAddedClients(StandInBackend.Request request) {
        Store store = request.store;
        String empId = request.get("emp_id", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store.select("clients", c -> same(c.get("emp_id"), empId)
                && "1".equals(Store.text(c.get("added_by_app"))) && "0".equals(field(c, "is_active", "1")))) {
            Map<String, Object> client = client(store, row);
            Map<String, Object> added = copy(client, "id", "name", "qualification", "zone", "ppd", "is_active", "city",
                    "employee_assigned", "type_name", "type_id", "priority_name", "priority_id", "speciality", "category_id");
            added.put("clinic_city", client.get("clinic_cities"));
            rows.add(added);
        }
        return StandInBackend.envelope(rows);
    }

    /** dbname, key, data: [action DAA (accept) or DAD (deny), client_id]. */
    private static Object approveAddedClient(StandInBackend.Request request) {
        Store store = request.store;
        JsonObject sent = JsonParser.parseString(request.get("data", "[{}]")).getAsJsonArray().get(0).getAsJsonObject();
        String action = text(sent, "action");
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (store) {
            Map<String, Object> client = store.find("clients", "client_id", text(sent, "client_id"));
            if (client == null || !"1".equals(Store.text(client.get("added_by_app"))) || !Arrays.asList("DAA", "DAD").contains(action)) {
                answer.put("status", "failed");
                answer.put("message", "This request is no longer pending");
                return answer;
            }
            client.put("added_by_app", action.equals("DAA") ? "approved" : "denied");
            client.put("is_active", action.equals("DAA") ? "1" : "0");
            client.put("is_deleted", action.equals("DAA") ? "0" : "1");
        }
        answer.put("status", "success");
        answer.put("message", action.equals("DAA") ? "Client approved" : "Client denied");
        return answer;
    }

    // ---- residential address, date of birth and registration ----

    /** key, dbname, emp_id, user_id, country_id, client_id: the states with their cities and the client's residence. */
    private static Object fetchResidential(StandInBackend.Request request) {
        Store store = request.store;
        Map<String, Object> client = store.find("clients", "client_id", request.get("client_id", ""));
        Map<String, List<String>> states = new TreeMap<>();
        for (Map<String, Object> city : store.table("cities")) {
            states.computeIfAbsent(Store.text(city.get("state")), s -> new ArrayList<>()).add(Store.text(city.get("city")));
        }
        List<Map<String, Object>> stateArray = new ArrayList<>();
        for (Map.Entry<String, List<String>> state : states.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("state_name", state.getKey());
            row.put("city_array", String.join(",", state.getValue()));
            stateArray.add(row);
        }
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("state_array", stateArray);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("numRows", client == null ? 0 : 1);
        answer.put("extraData", extra);
        if (client != null) {
            Map<String, Object> data = residence(client);
            data.put("is_update", 1);
            answer.put("data", data);
        }
        return answer;
    }

    private static Map<String, Object> residence(Map<String, Object> client) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[]{"residential_state", "residential_city", "residential_address", "residential_houseno",
                "residential_mobileno", "residential_pincode", "residential_landmark", "residential_latitude", "residential_longitude"}) {
            data.put(key, field(client, key, key.endsWith("itude") ? "0" : ""));
        }
        return data;
    }

    /** The residence fields of the client; house number, address, state, city, PIN and mobile are required. */
    private static Object saveResidential(StandInBackend.Request request) {
        Store store = request.store;
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (store) {
            Map<String, Object> client = store.find("clients", "client_id", request.get("client_id", ""));
            for (String required : new String[]{"residential_houseno", "residential_address", "residential_state",
                    "residential_city", "residential_pincode", "residential_mobileno"}) {
                if (client == null || request.get(required, "").trim().isEmpty()) {
                    answer.put("opCode", 0);
                    answer.put("message", client == null ? "Client not found" : required.replace('_', ' ') + " is required");
                    return answer;
                }
            }
            for (String key : residence(client).keySet()) {
                client.put(key, request.get(key, "").trim());
            }
            answer.put("data", residence(client));
        }
        answer.put("opCode", 1);
        answer.put("message", "Residential address saved");
        return answer;
    }

    /** key, dbname, user_id, emp_id, client_id, birthdate (yyyy-MM-dd, not after today). Invented contract. */
    private static Object updateDob(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            if (LocalDate.parse(request.get("birthdate", "")).isAfter(LocalDate.now())) {
                throw new DateTimeParseException("future", "", 0);
            }
        } catch (DateTimeParseException e) {
            answer.put("opCode", 0);
            answer.put("message", "Please give a date of birth before today");
            return answer;
        }
        return updateClient(request, "birthdate", request.get("birthdate"), "Date of birth saved");
    }

    /** key, dbname, user_id, emp_id, client_id, doctor_registration_emp. Invented contract. */
    private static Object updateRegistration(StandInBackend.Request request) {
        return updateClient(request, "doctor_registration_emp", request.get("doctor_registration_emp", "").trim(), "Registration number saved");
    }

    private static Object updateClient(StandInBackend.Request request, String key, String value, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (request.store) {
            Map<String, Object> client = request.store.find("clients", "client_id", request.get("client_id", ""));
            if (client == null || value.isEmpty()) {
                answer.put("opCode", 0);
                answer.put("message", client == null ? "Client not found" : "A value is required");
                return answer;
            }
            client.put(key, value);
        }
        answer.put("opCode", 1);
        answer.put("message", message);
        return answer;
    }

    // ---- inputs given to doctors ----

    /** dbname, client_id: the inputs dispatched to the client; without client_id, emp_id: all of the employee's (the sign-in's download). */
    private static Object fetchInputs(StandInBackend.Request request) {
        String clientId = request.get("client_id", "");
        String empId = request.get("emp_id", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> input : request.store.select("doctor_inputs", i -> clientId.isEmpty()
                ? same(i.get("emp_id"), empId) : same(i.get("client_id"), clientId))) {
            Map<String, Object> row = copy(input, "id", "client_id", "input_name", "dispatch_date", "emp_id", "input_feedback",
                    "feedback_date", "wo_app_id", "is_submitted", "logs_data");
            row.put("is_delivered", Integer.parseInt(Store.text(input.get("is_delivered"))));
            rows.add(row);
        }
        return StandInBackend.envelope(rows);
    }

    /** dbname, key, data: [client_id, emp_id, input_feedback, feedback_date, input_name, wo_app_id, id]. */
    private static Object saveInputFeedback(StandInBackend.Request request) {
        Store store = request.store;
        JsonObject sent = JsonParser.parseString(request.get("data", "[{}]")).getAsJsonArray().get(0).getAsJsonObject();
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (store) {
            Map<String, Object> input = store.find("doctor_inputs", "id", text(sent, "id"));
            if (input == null || Store.text(input.get("is_delivered")).equals("0") || text(sent, "input_feedback").trim().isEmpty()) {
                answer.put("msg", "Feedback can be given only on a delivered input");
                return answer;
            }
            input.put("input_feedback", text(sent, "input_feedback").trim());
            input.put("feedback_date", text(sent, "feedback_date"));
            input.put("wo_app_id", text(sent, "wo_app_id"));
            input.put("is_submitted", "1");
        }
        answer.put("msg", "Feedback submitted");
        return answer;
    }

    // ---- monthly statistics of institutes ----

    /** key, dbname, emp_id, month, year, client_id: the month's rows of the institute, a new one when none. */
    private static Object fetchInstituteStats(StandInBackend.Request request) {
        Store store = request.store;
        String clientId = request.get("client_id", "");
        String month = request.get("month", "");
        String year = request.get("year", "");
        Map<String, Object> client = store.find("clients", "client_id", clientId);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        if (client == null) {
            answer.put("message", "Client not found");
            answer.put("numResults", 0);
            return answer;
        }
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> saved : store.select("institute_stats", s -> same(s.get("institute_id"), clientId)
                && same(s.get("submitted_month"), month) && same(s.get("submitted_year"), year))) {
            Map<String, Object> row = copy(saved, "stats_data", "is_edit", "is_draft", "supplier_name", "supplier_id",
                    "customer_name", "customer_contactno", "drug_prescribed", "drug_prescribed_id", "institute_type");
            row.put("id", Integer.parseInt(clientId));
            row.put("row_id", Integer.parseInt(Store.text(saved.get("id"))));
            row.put("is_submitted", 1);
            row.put("institute_name", Store.text(client.get("name")));
            results.add(row);
        }
        if (results.isEmpty()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Integer.parseInt(clientId));
            row.put("row_id", 0);
            row.put("is_submitted", 0);
            row.put("is_edit", 1);
            row.put("is_draft", 0);
            row.put("institute_name", Store.text(client.get("name")));
            row.put("institute_type", Store.text(client.get("type")));
            row.put("stats_data", "{}");
            for (String key : new String[]{"supplier_name", "supplier_id", "customer_name", "customer_contactno", "drug_prescribed"}) {
                row.put(key, "");
            }
            results.add(row);
        }
        List<Map<String, Object>> drugs = new ArrayList<>();
        for (Map<String, Object> product : store.table("products")) {
            Map<String, Object> drug = new LinkedHashMap<>();
            drug.put("id", Integer.parseInt(Store.text(product.get("drug_id"))));
            drug.put("drug_name", Store.text(product.get("drug_name")));
            drugs.add(drug);
        }
        List<Map<String, Object>> suppliers = new ArrayList<>();
        for (Map<String, Object> melvero : store.table("melvero")) {
            Map<String, Object> supplier = new LinkedHashMap<>();
            supplier.put("id", Integer.parseInt(Store.text(melvero.get("melvero_id"))));
            supplier.put("firm_name", Store.text(melvero.get("firm_name")));
            supplier.put("address", field(melvero, "address", ""));
            supplier.put("city", Store.text(melvero.get("city")));
            suppliers.add(supplier);
        }
        answer.put("message", "");
        answer.put("numResults", results.size());
        answer.put("results", results);
        answer.put("drug_array", drugs);
        answer.put("melvero_array", suppliers);
        answer.put("data_array", new ArrayList<>());
        return answer;
    }

    /**
     * key, dbname, row_id, data: [stats_data, client_id, row_id, institute_id, ... is_edit, is_draft].
     * A new row (row_id 0) is added; a row that was submitted (is_edit 0) can't be changed.
     */
    private static Object saveInstituteStats(StandInBackend.Request request) {
        Store store = request.store;
        JsonObject sent = JsonParser.parseString(request.get("data", "[{}]")).getAsJsonArray().get(0).getAsJsonObject();
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> saved;
        synchronized (store) {
            saved = "0".equals(text(sent, "row_id")) ? null : store.find("institute_stats", "id", text(sent, "row_id"));
            if (saved != null && "0".equals(Store.text(saved.get("is_edit")))) {
                answer.put("status", 400);
                answer.put("message", "These statistics were already submitted");
                return answer;
            }
            if (saved == null) {
                saved = store.insert("institute_stats", new LinkedHashMap<>());
            }
            for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
                JsonElement value = field.getValue();
                saved.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("row_id", Integer.parseInt(Store.text(saved.get("id"))));
        row.put("is_edit", Integer.parseInt(Store.text(saved.get("is_edit"))));
        row.put("is_draft", Integer.parseInt(Store.text(saved.get("is_draft"))));
        answer.put("status", 200);
        answer.put("message", "0".equals(Store.text(saved.get("is_draft"))) ? "Statistics submitted" : "Statistics saved as draft");
        answer.put("data_array", java.util.Collections.singletonList(row));
        return answer;
    }

    // ---- helpers ----

    /** A client as the app reads it (client_detail of an added client, results of the masters). */
    static Map<String, Object> client(Store store, Map<String, Object> row) {
        Map<String, Object> emp = store.find("employees", "id", row.get("emp_id"));
        Map<String, Object> type = store.find("doctor_types", "type_name", Store.text(row.get("type")));
        Map<String, Object> priority = store.find("doctor_priorities", "priority_id", field(row, "priority_id", "0"));
        Map<String, Object> client = new LinkedHashMap<>();
        client.put("id", Store.text(row.get("client_id")));
        client.put("name", Store.text(row.get("name")));
        client.put("city", Store.text(row.get("city")));
        client.put("clinic_cities", field(row, "clinic_cities", Store.text(row.get("city"))));
        client.put("speciality", Store.text(row.get("speciality")));
        for (String[] f : FIELDS) {
            client.put(f[0], field(row, f[0], f[1]));
        }
        client.put("zone", emp == null ? "" : Store.text(emp.get("zones")));
        client.put("zone_ids", field(row, "zone_ids", emp == null ? "" : Store.text(emp.get("zones_id"))));
        client.put("division_names", emp == null ? "" : Store.text(emp.get("division_name")));
        client.put("state", field(row, "state", emp == null ? "" : Store.text(emp.get("state"))));
        client.put("employee_assigned", String.join(",", assigned(row)));
        client.put("type_name", Store.text(row.get("type")));
        client.put("type_id", type == null ? "0" : Store.text(type.get("type_id")));
        client.put("priority_id", priority == null ? "0" : Store.text(priority.get("priority_id")));
        client.put("priority_name", priority == null ? "" : Store.text(priority.get("priority_name")));
        client.put("is_verified", 0);
        client.put("is_ask_for_verification", 0);
        client.put("is_verified_cancel", 0);
        client.put("residential_address", field(row, "residential_address", "").isEmpty() ? null : field(row, "residential_address", ""));
        return client;
    }

    private static Map<String, Object> address(Map<String, Object> address) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", Store.text(address.get("id")));
        row.put("customerid", Store.text(address.get("client_id")));
        row.put("address", Store.text(address.get("address")));
        row.put("city", Store.text(address.get("city")));
        row.put("latitude", field(address, "latitude", "0"));
        row.put("longitude", field(address, "longitude", "0"));
        row.put("phone1", field(address, "phone1", ""));
        row.put("phone2", field(address, "phone2", ""));
        row.put("contact_person", field(address, "contact_person", ""));
        return row;
    }

    private static List<String> assigned(Map<String, Object> client) {
        return Arrays.asList(field(client, "employee_assigned", Store.text(client.get("emp_id"))).split(","));
    }

    private static boolean inZone(Store store, Map<String, Object> client, String zone) {
        Map<String, Object> emp = store.find("employees", "id", client.get("emp_id"));
        String zones = field(client, "zone_ids", emp == null ? "" : Store.text(emp.get("zones_id")));
        return Arrays.asList(zones.split(",")).contains(zone) && !"1".equals(field(client, "is_deleted", "0"));
    }

    private static String division(Store store, Map<String, Object> client) {
        Map<String, Object> emp = store.find("employees", "id", client.get("emp_id"));
        return emp == null ? "" : Store.text(emp.get("division_id"));
    }

    private static String divisionName(Store store, Map<String, Object> client) {
        Map<String, Object> emp = store.find("employees", "id", client.get("emp_id"));
        return emp == null ? "" : Store.text(emp.get("division_name"));
    }

    private static long nextId(Store store, String table, String field) {
        long max = 0;
        for (Map<String, Object> row : store.table(table)) max = Math.max(max, Long.parseLong(Store.text(row.get(field))));
        return max + 1;
    }

    private static String field(Map<String, Object> row, String key, String fallback) {
        return row.containsKey(key) ? Store.text(row.get(key)) : fallback;
    }

    private static boolean same(Object a, Object b) {
        return Store.text(a).equals(Store.text(b));
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, Object> copy(Map<String, Object> row, String... keys) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (String key : keys) copy.put(key, Store.text(row.get(key)));
        return copy;
    }

    private static List<Map<String, Object>> rows(List<Map<String, Object>> rows, String... keys) {
        List<Map<String, Object>> copies = new ArrayList<>();
        for (Map<String, Object> row : rows) copies.add(copy(row, keys));
        return copies;
    }

}
