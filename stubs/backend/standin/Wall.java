package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The wall and chat, and device commands.
 * Wall: the company's root users and the admins of each division ("wall_admins": user_id,
 * name, role, division_id; root users serve every division) are the people a user can chat with;
 * one-to-one messages are kept in "chat_messages" (posted_by, posted_to, group_id, sender_name,
 * text, dated_created; the row id is the chat id). Device commands: the commands queued for
 * a user's device in "device_commands" (user_id, action, action_parameter, status pending /
 * executed), fetched by the device and acknowledged one by one; the files a device uploads under
 * testdashboard/mobilefileupload/ are kept in "device_uploads"; a reset frees the user from the
 * device of the last sign-in. Push messages: the registration id that the push service gave an
 * employee's device, in "push_registrations" (emp_id, reg_id).
 */
class Wall {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    static void register(StandInBackend backend) {
        backend.on("setting/fetchRootAdminByDivision/format/json", Wall::rootAdmins);
        backend.on("wall/fetchMessages/format/json", Wall::fetchMessages);
        backend.on("wall/postMessage/format/json", Wall::postMessage);
        backend.on("mobileapp/fetchChangeLogForApp/format/json", Wall::pendingCommands);
        backend.on("workorder/updateChangeLog/format/json", Wall::commandDone);
        backend.on("testdashboard/mobilefileupload/", Wall::upload);
        backend.on("mobileapp/updateuserdeviceinfo/format/json", Wall::resetDevice);
        backend.on("notification/insertPushNotiDetail/key/YOUR_API_KEY", Wall::registerDevice);
    }

    /** userid, dbname, key: frees the user from the device of the last sign-in (the employee's "device_id"). */
    private static Object resetDevice(StandInBackend.Request request) {
        synchronized (request.store) {
            Map<String, Object> emp = request.store.find("employees", "user_id", request.get("userid", ""));
            if (emp == null) return "user not found";
            emp.remove("device_id");
        }
        return "device detail successfully updated";
    }

    /** databasename, key, divisionId: root[] (id, username, role) and the division's admin[] (user_id, name, role). */
    private static Object rootAdmins(StandInBackend.Request request) {
        String division = request.get("divisionId", "");
        List<Map<String, Object>> root = new ArrayList<>();
        List<Map<String, Object>> admin = new ArrayList<>();
        for (Map<String, Object> a : request.store.select("wall_admins", r -> true)) {
            Map<String, Object> row = new LinkedHashMap<>();
            if (Store.text(a.get("role")).equals("root")) {
                row.put("id", Store.text(a.get("user_id")));
                row.put("username", Store.text(a.get("name")));
                row.put("role", "root");
                root.add(row);
            } else if (Store.text(a.get("division_id")).equals(division)) {
                row.put("user_id", Store.text(a.get("user_id")));
                row.put("name", Store.text(a.get("name")));
                row.put("role", Store.text(a.get("role")));
                admin.add(row);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("root", root);
        answer.put("admin", admin);
        return answer;
    }

    /** key, dbname, user_id, other_user_id, last_chat_id: the messages between the two after the last one, oldest first. */
    private static Object fetchMessages(StandInBackend.Request request) {
        String me = request.get("user_id", "");
        String other = request.get("other_user_id", "");
        long last = Long.parseLong(request.get("last_chat_id", "0"));
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> m : request.store.select("chat_messages", r -> Store.text(r.get("group_id")).equals("0")
                && Long.parseLong(Store.text(r.get("id"))) > last
                && ((Store.text(r.get("posted_by")).equals(me) && Store.text(r.get("posted_to")).equals(other))
                || (Store.text(r.get("posted_by")).equals(other) && Store.text(r.get("posted_to")).equals(me))))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("chat_id", Store.text(m.get("id")));
            for (String key : new String[]{"posted_by", "posted_to", "group_id", "sender_name", "text", "dated_created"}) {
                row.put(key, Store.text(m.get(key)));
            }
            row.put("fileurl", "0");
            results.add(row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("numResults", results.size());
        answer.put("results", results);
        return answer;
    }

    /** key, dbname, posted_by, posted_to, group_id, sender_name, text: keeps the message. */
    private static Object postMessage(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String text = request.get("text", "").trim();
        if (text.isEmpty() || request.get("posted_to", "").isEmpty()) {
            answer.put("status", "failed");
            return answer;
        }
        Map<String, Object> message = new LinkedHashMap<>();
        for (String key : new String[]{"posted_by", "posted_to", "group_id", "sender_name"}) {
            message.put(key, request.get(key, ""));
        }
        message.put("text", text);
        message.put("dated_created", LocalDateTime.now().format(TIME));
        message = request.store.insert("chat_messages", message);
        answer.put("status", "success");
        answer.put("chat_id", Store.text(message.get("id")));
        return answer;
    }

    /** key, dbname, user_id: numResults and the commands still pending for the user's device. */
    private static Object pendingCommands(StandInBackend.Request request) {
        String userId = request.get("user_id", "");
        List<Map<String, Object>> results = new ArrayList<>();
        for (Map<String, Object> c : request.store.select("device_commands", r ->
                Store.text(r.get("user_id")).equals(userId) && Store.text(r.get("status")).equals("pending"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", Store.text(c.get("id")));
            row.put("action", Store.text(c.get("action")));
            row.put("action_parameter", Store.text(c.get("action_parameter")));
            results.add(row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("numResults", results.size());
        answer.put("results", results);
        return answer;
    }

    /** dbname, key, id, user_id, action: the device ran the command. */
    private static Object commandDone(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (request.store) {
            Map<String, Object> command = request.store.find("device_commands", "id", request.get("id", ""));
            if (command == null || !Store.text(command.get("user_id")).equals(request.get("user_id", ""))) {
                answer.put("status", "failed");
                return answer;
            }
            command.put("status", "executed");
            command.put("executed", LocalDateTime.now().format(TIME));
        }
        answer.put("status", "success");
        return answer;
    }

    /** Multipart "file" posted to testdashboard/mobilefileupload/FOLDER/NAME: keeps it; "Success" or "error". */
    private static Object upload(StandInBackend.Request request) {
        if (request.files.isEmpty()) return "error";
        for (Map.Entry<String, byte[]> file : request.files.values()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("target", request.path.substring("testdashboard/mobilefileupload/".length()));
            row.put("file_name", file.getKey());
            row.put("size", String.valueOf(file.getValue().length));
            row.put("content", file.getValue());
            row.put("uploaded", LocalDateTime.now().format(TIME));
            request.store.insert("device_uploads", row);
        }
        return "Success";
    }

    /** dbname, key, emp_id, regId: keeps the employee's registration id, the last one in place of earlier ones. */
    private static Object registerDevice(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String empId = request.get("emp_id", "");
        String regId = request.get("regId", "");
        if (regId.isEmpty() || request.store.find("employees", "id", empId) == null) {
            answer.put("status", "failed");
            return answer;
        }
        synchronized (request.store) {
            Map<String, Object> row = request.store.find("push_registrations", "emp_id", empId);
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("emp_id", empId);
                row = request.store.insert("push_registrations", row);
            }
            row.put("reg_id", regId);
            row.put("registered", LocalDateTime.now().format(TIME));
        }
        answer.put("status", "success");
        return answer;
    }
}
