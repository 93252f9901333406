package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Support tickets (NativeCall.getSupportURL() + "Ticket/..."): raising a ticket with its attachment,
 * the list of a user's tickets (by e-mail, paged, searchable) and a ticket's thread. Tickets are
 * kept in the table "tickets", their posts in "ticket_posts", the uploaded files in "ticket_files".
 */
class Support {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    static void register(StandInBackend backend) {
        backend.on("support/Ticket/addTicket/format/json", Support::addTicket);
        backend.on("support/Ticket/fetchAllTickets/format/json", Support::fetchAllTickets);
        backend.on("support/Ticket/fetchTicketInfo/format/json", Support::fetchTicketInfo);
    }

    /** Multipart: key, name, email, phone, subject, message and the attachment(s) as "file". */
    private static Object addTicket(StandInBackend.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String email = request.get("email", "").trim();
        String subject = request.get("subject", "").trim();
        if (email.isEmpty() || subject.isEmpty()) {
            answer.put("status", "Email and subject are required");
            return answer;
        }
        Store store = request.store;
        String created = LocalDateTime.now().format(TIME);
        Map<String, Object> ticket = new LinkedHashMap<>();
        ticket.put("email", email);
        ticket.put("name", request.get("name", ""));
        ticket.put("phone", request.get("phone", ""));
        ticket.put("subject", subject);
        ticket.put("status_id", "1");
        ticket.put("status", "Open");
        ticket.put("created", created);
        String ticketId;
        synchronized (store) {
            ticket = store.insert("tickets", ticket);
            ticketId = Store.text(ticket.get("id"));
            ticket.put("number", String.valueOf(100000 + Long.parseLong(ticketId)));
        }
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("ticket_id", ticketId);
        post.put("created", created);
        post.put("poster", request.get("name", ""));
        post.put("format", "text");
        post.put("title", subject);
        post.put("body", request.get("message", ""));
        store.insert("ticket_posts", post);
        for (Map.Entry<String, byte[]> file : request.files.values()) {
            Map<String, Object> attachment = new LinkedHashMap<>();
            attachment.put("ticket_id", ticketId);
            attachment.put("file_name", file.getKey());
            attachment.put("size", String.valueOf(file.getValue().length));
            attachment.put("content", file.getValue());
            store.insert("ticket_files", attachment);
        }
        answer.put("status", "success");
        answer.put("ticket_id", Integer.parseInt(ticketId));
        return answer;
    }

    /** dbname, key, email, start, limit, search: the user's tickets, newest first. */
    private static Object fetchAllTickets(StandInBackend.Request request) {
        String email = request.get("email", "");
        String search = request.get("search", "").trim().toLowerCase(Locale.ENGLISH);
        List<Map<String, Object>> found = request.store.select("tickets", t ->
                Store.text(t.get("email")).equalsIgnoreCase(email)
                        && (search.isEmpty()
                        || Store.text(t.get("subject")).toLowerCase(Locale.ENGLISH).contains(search)
                        || Store.text(t.get("number")).contains(search)));
        found.sort((a, b) -> Long.compare(Long.parseLong(Store.text(b.get("id"))), Long.parseLong(Store.text(a.get("id")))));
        int start = Integer.parseInt(request.get("start", "0"));
        int limit = Integer.parseInt(request.get("limit", "25"));
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = start; i < found.size() && i < start + limit; i++) {
            Map<String, Object> t = found.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ticket_id", Integer.parseInt(Store.text(t.get("id"))));
            row.put("number", Long.parseLong(Store.text(t.get("number"))));
            row.put("status_id", Integer.parseInt(Store.text(t.get("status_id"))));
            row.put("status", Store.text(t.get("status")));
            row.put("subject", Store.text(t.get("subject")));
            row.put("created", Store.text(t.get("created")));
            data.add(row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("totaltickets", found.size());
        answer.put("data", data);
        return answer;
    }

    /** key, ticket_id: the ticket's posts in order. */
    private static Object fetchTicketInfo(StandInBackend.Request request) {
        String ticketId = request.get("ticket_id", "");
        List<Map<String, Object>> posts = request.store.select("ticket_posts", p -> Store.text(p.get("ticket_id")).equals(ticketId));
        posts.sort((a, b) -> Long.compare(Long.parseLong(Store.text(a.get("id"))), Long.parseLong(Store.text(b.get("id")))));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> p : posts) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("created", Store.text(p.get("created")));
            row.put("poster", Store.text(p.get("poster")));
            row.put("format", Store.text(p.get("format")));
            row.put("title", Store.text(p.get("title")));
            row.put("body", Store.text(p.get("body")));
            data.add(row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        return answer;
    }
}
