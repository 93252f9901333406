package com.jalreto;

import org.json.JSONArray;

/**
 * One training quiz as listed: its server fields, the number of questions and, for the online
 * list, the answers already given (quiz_result). The offline list (com.lanlelin.Quiz_List_fragment)
 * builds it from the local quiz table, without a question count.
 */
public class QuizToDo {

    String quiz_id, quiz_title, status, description, deadline, file, date_created, is_winner;
    int total_ques;
    /**
     * This field is public and starts empty. Only the online list fills it, so offline quizzes
     * keep the empty array.
     */
    public JSONArray quiz_result = new JSONArray();

    public QuizToDo(String quiz_id, String quiz_title, String status, String description, String deadline,
                    String file, String date_created, String is_winner) {
        // The offline list uses this constructor, so total_ques 0 can mean the count is unknown,
        // not only that the quiz is empty.
        this(quiz_id, quiz_title, status, description, deadline, file, date_created, is_winner, 0);
    }

    public QuizToDo(String quiz_id, String quiz_title, String status, String description, String deadline,
                    String file, String date_created, String is_winner, int total_ques) {
        this.quiz_id = quiz_id;
        this.quiz_title = quiz_title;
        this.status = status;
        this.description = description;
        this.deadline = deadline;
        this.file = file;
        this.date_created = date_created;
        this.is_winner = is_winner;
        this.total_ques = total_ques;
    }

    public String getQuiz_id() {
        return quiz_id;
    }

    public String getQuiz_title() {
        return quiz_title;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getFile() {
        return file;
    }

    public String getDate_created() {
        return date_created;
    }

    public String getIs_winner() {
        return is_winner;
    }

    public int getTotal_ques() {
        return total_ques;
    }

    public JSONArray getQuiz_result() {
        // Returns the same array, not a copy, so changes through it show in this quiz.
        return quiz_result;
    }
}
