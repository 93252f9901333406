package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Quizzes, assessments and company files.
 * Assessments: the quizzes of "assessment_quizzes" (title, description, details: the
 * questions with their options and right answer) assigned to employees in "assessments" (one row
 * per employee and quiz: status pending / completed, the response given, attempts); a submitted
 * response is scored against the quiz's right answers. Online training quizzes: the quizzes
 * of a division in "quizzes" (questions with options and right answer); the answers a user gives
 * are kept in "quiz_answers" and scored against the quiz. Views of a quiz's material are logged in
 * "quiz_logs". The study material of a quiz or an assessment ("file" / "file_path", comma lists of
 * paths in "quiz_materials") is answered as full addresses under uploads/ of this server, which
 * serves it there. Company files: "company_files" (name, path, content), listed for the user
 * and served under files/ at the address the app builds (NativeCall.getFileURL2() + path).
 */
class Learning {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    static void register(StandInBackend backend) {
        backend.on("hrms/fetchassesmentbyemp/format/json", r -> fetchAssessments(r, backend.url()));
        backend.on("hrms/submitassesment/format/json", Learning::submitAssessment);
        backend.on("question/fetchAllQuizData/format/json", r -> fetchAllQuizData(r, backend.url()));
        backend.on("question/saveQuizResult/format/json", Learning::saveQuizResult);
        backend.on("hrms/saveQuizLog/format/json", Learning::saveQuizLog);
        backend.on("hrms/saveQuizLogDOC/format/json", Learning::saveQuizLog);
        backend.on("file/fetchFileFolder/format/json", Learning::fetchFileFolder);
        backend.on("files/", Learning::file);
        backend.on("uploads/quiz/", Learning::material);
        backend.on("uploads/assessment/", Learning::material);
    }

    /** key, empid, dbname: the employee's assessments, the quiz as a JSON string. */
    private static Object fetchAssessments(StandInBackend.Request request, String server) {
        Store store = request.store;
        String empId = request.get("empid", "");
        List<Map<String, Object>> results = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> a : store.select("assessments", r -> Store.text(r.get("emp_id")).equals(empId))) {
                Map<String, Object> quiz = store.find("assessment_quizzes", "quiz_id", a.get("quiz_id"));
                String deadline = Store.text(quiz.get("deadline"));
                boolean expired = LocalDateTime.now().isAfter(LocalDateTime.parse(deadline, TIME));
                boolean attempted = !Store.text(a.get("status")).equalsIgnoreCase("pending");
                Map<String, Object> details = new LinkedHashMap<>();
                details.put("title", quiz.get("title"));
                details.put("description", quiz.get("description"));
                details.put("details", quiz.get("details"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", Integer.parseInt(Store.text(a.get("id"))));
                row.put("quiz_id", Integer.parseInt(Store.text(a.get("quiz_id"))));
                row.put("quiz", new Gson().toJson(details));
                row.put("response", Store.text(a.get("response")));
                row.put("month", Integer.parseInt(Store.text(a.get("month"))));
                row.put("year", Integer.parseInt(Store.text(a.get("year"))));
                row.put("attempt", Integer.parseInt(Store.text(a.get("attempt"))));
                row.put("is_feedback", 0);
                row.put("status", Store.text(a.get("status")));
                row.put("deadline", deadline);
                String material = addresses(server, quiz.get("file_path"));
                row.put("file_path", material.isEmpty() ? "0" : material);
                row.put("quizstatus", expired ? "expired" : "active");
                row.put("is_questions", Integer.parseInt(Store.text(quiz.get("is_questions"))));
                row.put("is_view", Integer.parseInt(Store.text(a.get("is_view"))));
                row.put("message", expired && !attempted ? "The assessment expired before it was attempted" : "");
                results.add(row);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("numResults", results.size());
        answer.put("results", results);
        return answer;
    }

    /**
     * key, dbname, emp_id, quiz_id, id, response (JSON array of the answers): records the response
     * of a pending, unexpired assessment and scores it against the quiz's right answers.
     */
    private static Object submitAssessment(StandInBackend.Request request) {
        Store store = request.store;
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (store) {
            Map<String, Object> a = store.find("assessments", "id", request.get("id", ""));
            if (a == null || !Store.text(a.get("emp_id")).equals(request.get("emp_id", ""))
                    || !Store.text(a.get("quiz_id")).equals(request.get("quiz_id", ""))) {
                answer.put("status", "Failed");
                answer.put("message", "No such assessment for this employee");
                return answer;
            }
            Map<String, Object> quiz = store.find("assessment_quizzes", "quiz_id", a.get("quiz_id"));
            if (!Store.text(a.get("status")).equalsIgnoreCase("pending")
                    || LocalDateTime.now().isAfter(LocalDateTime.parse(Store.text(quiz.get("deadline")), TIME))) {
                answer.put("status", "Failed");
                answer.put("message", "This assessment can no longer be submitted");
                return answer;
            }
            Map<String, String> rightAnswers = new LinkedHashMap<>();
            for (Object q : (List<?>) quiz.get("details")) {
                Map<?, ?> question = (Map<?, ?>) q;
                rightAnswers.put(Store.text(question.get("question_id")), Store.text(question.get("answer_id")));
            }
            int score = 0;
            for (JsonElement given : JsonParser.parseString(request.get("response", "[]")).getAsJsonArray()) {
                JsonObject o = given.getAsJsonObject();
                String right = rightAnswers.get(o.get("question_id").getAsString());
                if (right != null && right.equals(o.get("select_option_id").getAsString())) score++;
            }
            a.put("response", request.get("response"));
            a.put("status", "completed");
            a.put("attempt", String.valueOf(Integer.parseInt(Store.text(a.get("attempt"))) + 1));
            a.put("score", String.valueOf(score));
            a.put("submitted", LocalDateTime.now().format(TIME));
            answer.put("status", "Success");
            answer.put("message", "Assessment submitted. You scored " + score + " out of " + rightAnswers.size() + ".");
        }
        return answer;
    }

    /**
     * key, division_id, dbname, emp_id, user_id: the division's quizzes with their questions; for
     * each, the user's answers so far (quiz_result, "0" for none; each question's own answer under
     * feedback) and status "1" once every question is answered.
     */
    private static Object fetchAllQuizData(StandInBackend.Request request, String server) {
        Store store = request.store;
        String division = request.get("division_id", "");
        String userId = request.get("user_id", "");
        List<Map<String, Object>> results = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> quiz : store.select("quizzes", q -> Store.text(q.get("division_id")).equals(division))) {
                String quizId = Store.text(quiz.get("quiz_id"));
                List<Map<String, Object>> answers = store.select("quiz_answers", r ->
                        Store.text(r.get("quiz_id")).equals(quizId) && Store.text(r.get("user_id")).equals(userId));
                List<Object> questions = new ArrayList<>();
                for (Object q : (List<?>) quiz.get("questions")) {
                    Map<String, Object> question = new LinkedHashMap<>();
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) q).entrySet()) question.put(String.valueOf(e.getKey()), e.getValue());
                    List<Map<String, Object>> feedback = new ArrayList<>();
                    for (Map<String, Object> r : answers) {
                        if (Store.text(r.get("question_id")).equals(Store.text(question.get("id")))) feedback.add(result(r, answers.size()));
                    }
                    question.put("feedback", feedback.isEmpty() ? "0" : feedback);
                    questions.add(question);
                }
                List<Map<String, Object>> quizResult = new ArrayList<>();
                for (Map<String, Object> r : answers) quizResult.add(result(r, answers.size()));
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : new String[]{"quiz_id", "quiz_title", "description", "deadline", "date_created",
                        "is_active", "division_id"}) {
                    row.put(key, Store.text(quiz.get(key)));
                }
                row.put("file", addresses(server, quiz.get("file")));
                row.put("status", answers.size() >= questions.size() ? "1" : "0");
                row.put("quiz_result", quizResult.isEmpty() ? "0" : quizResult);
                row.put("questions", questions);
                results.add(row);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("numResults", results.size());
        answer.put("results", results);
        return answer;
    }

    private static Map<String, Object> result(Map<String, Object> r, int answered) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : new String[]{"quiz_id", "question_id", "answer_id", "is_correct", "is_wrong", "is_skip", "selected_id",
                "user_id", "created_date", "question_text", "answer_text", "selected_answer_text"}) {
            row.put(key, Store.text(r.get(key)));
        }
        row.put("total_question", answered);
        return row;
    }

    /**
     * key, dbname, emp_id, user_id, quiz_id, quiz_result (the user's answers to the quiz so far):
     * keeps each answer once, scored against the quiz's right answer.
     */
    private static Object saveQuizResult(StandInBackend.Request request) {
        Store store = request.store;
        String userId = request.get("user_id", "");
        String quizId = request.get("quiz_id", "");
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (store) {
            Map<String, Object> quiz = store.find("quizzes", "quiz_id", quizId);
            if (quiz == null) {
                answer.put("status", "failed");
                return answer;
            }
            JsonArray given = JsonParser.parseString(request.get("quiz_result", "[]")).getAsJsonArray();
            for (JsonElement element : given) {
                JsonObject o = element.getAsJsonObject();
                String questionId = o.get("question_id").getAsString();
                Map<?, ?> question = null;
                for (Object q : (List<?>) quiz.get("questions")) {
                    if (Store.text(((Map<?, ?>) q).get("id")).equals(questionId)) question = (Map<?, ?>) q;
                }
                boolean known = !store.select("quiz_answers", r -> Store.text(r.get("quiz_id")).equals(quizId)
                        && Store.text(r.get("user_id")).equals(userId) && Store.text(r.get("question_id")).equals(questionId)).isEmpty();
                if (question == null || known) continue;
                String right = Store.text(question.get("answer_id"));
                boolean correct = right.equals(o.get("selected_id").getAsString());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("quiz_id", quizId);
                row.put("question_id", questionId);
                row.put("user_id", userId);
                row.put("answer_id", right);
                row.put("selected_id", o.get("selected_id").getAsString());
                row.put("is_correct", correct ? "1" : "0");
                row.put("is_wrong", correct ? "0" : "1");
                row.put("is_skip", "0");
                row.put("created_date", LocalDateTime.now().format(TIME));
                row.put("question_text", Store.text(question.get("title")));
                row.put("answer_text", o.has("answer_text") ? o.get("answer_text").getAsString() : "");
                row.put("selected_answer_text", o.has("selected_answer_text") ? o.get("selected_answer_text").getAsString() : "");
                store.insert("quiz_answers", row);
            }
        }
        answer.put("status", "success");
        return answer;
    }

    /** key, emp_id, dbname, quiz_id: the employee opened the quiz's material; the employee's assessment of it counts as viewed. */
    private static Object saveQuizLog(StandInBackend.Request request) {
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("emp_id", request.get("emp_id", ""));
        log.put("quiz_id", request.get("quiz_id", ""));
        log.put("document", request.path.contains("DOC") ? "1" : "0");
        log.put("viewed", LocalDateTime.now().format(TIME));
        request.store.insert("quiz_logs", log);
        for (Map<String, Object> a : request.store.select("assessments", r -> Store.text(r.get("emp_id")).equals(log.get("emp_id"))
                && Store.text(r.get("quiz_id")).equals(log.get("quiz_id")))) a.put("is_view", 1);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "success");
        return answer;
    }

    /** key, dbname, userId: the company's files (name and path on the file server). */
    private static Object fetchFileFolder(StandInBackend.Request request) {
        List<Map<String, Object>> results = new ArrayList<>();
        if (request.store.find("employees", "user_id", request.get("userId", "")) != null) {
            for (Map<String, Object> f : request.store.select("company_files", r -> true)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", Store.text(f.get("name")));
                row.put("path", Store.text(f.get("path")));
                results.add(row);
            }
        }
        return StandInBackend.envelope(results);
    }

    /** The material's paths (a comma list) as full addresses under uploads/ of this server. */
    private static String addresses(String server, Object paths) {
        List<String> full = new ArrayList<>();
        for (String path : Store.text(paths).split(",")) {
            if (!path.trim().isEmpty()) full.add(server + "uploads/" + path.trim());
        }
        return String.join(",", full);
    }

    /** GET uploads/quiz/NAME or uploads/assessment/NAME: the material stored under that path (not found otherwise). */
    private static Object material(StandInBackend.Request request) {
        Map<String, Object> m = request.store.find("quiz_materials", "path", request.path.substring("uploads/".length()));
        return m == null ? null : Store.text(m.get("content"));
    }

    /** GET files/PATH: the content of the company file stored under PATH. */
    private static Object file(StandInBackend.Request request) throws java.io.FileNotFoundException {
        Map<String, Object> f = request.store.find("company_files", "path", request.path.substring("files/".length()));
        if (f == null) throw new java.io.FileNotFoundException(request.path);
        return Store.text(f.get("content"));
    }
}
