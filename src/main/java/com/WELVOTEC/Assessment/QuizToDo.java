/*
 * Holds one assessment entry's listing data: its texts, dates, flags and the question details kept
 * as a raw string. It can be passed between Android components as a Parcelable. The main
 * constructor fills every field. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, which differs from both the declaration order and the constructor's
 * parameter order. Any new field has to be added at the same position in both methods.
 */
package com.WELVOTEC.Assessment;

import android.os.Parcel;
import android.os.Parcelable;

public class QuizToDo implements Parcelable
{
    /**
     * details_array holds the question details as a plain string rather than a parsed JSON array.
     */
    String name, deadline_date, desc, file, status,details_array,message,quizstatus,response;
    int is_enabled, is_deadline_reached, quiz_id,month,year,quiz_emp_id,is_question,is_view,attempted,feedback;

    public String getName() {
        return name;
    }

    public String getDeadline_date() {
        return deadline_date;
    }

    public String getDesc() {
        return desc;
    }

    public String getFile() {
        return file;
    }

    public String getStatus() {
        return status;
    }

    public int getQuiz_emp_id() {
        return quiz_emp_id;
    }

    public int getIs_enabled() {
        return is_enabled;
    }

    public int getIs_deadline_reached() {
        return is_deadline_reached;
    }

    public int getQuiz_id() {
        return quiz_id;
    }

    public String getDetails_array() {
        return details_array;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public int getAttempted() {
        return attempted;
    }

    public String getMessage() {
        return message;
    }

    public int getFeedback() {
        return feedback;
    }

    public String getQuizstatus() { return quizstatus;}

    public void setQuizstatus(String quizstatus) {this.quizstatus = quizstatus;}


    /**
     * The parameter named detail is stored in details_array. Callers must follow this exact
     * argument order, because neighbouring parameters share types and a swap would not be caught
     * by the compiler.
     */
    public QuizToDo(String name, String deadline_date, String desc, String file, String status, int is_enabled, int is_deadline_reached, int quiz_id, String detail,int month,int year,int attempted, String message, int feedback,int quiz_emp_id, String response, String quizstatus,int is_question, int is_view)
    {
        this.name = name;
        this.deadline_date = deadline_date;
        this.desc = desc;
        this.file = file;
        this.status = status;
        this.is_enabled = is_enabled;
        this.is_deadline_reached = is_deadline_reached;
        this.quiz_id = quiz_id;
        this.details_array=detail;
        this.month=month;
        this.year=year;
        this.attempted=attempted;
        this.message=message;
        this.feedback=feedback;
        this.quiz_emp_id=quiz_emp_id;
        this.response=response;
        this.quizstatus=quizstatus;
        this.is_question = is_question;
        this.is_view = is_view;
    }

    /**
     * The read sequence here (name, response, quizstatus, deadline_date…) mirrors writeToParcel
     * item by item. Any mismatch would shift every later value into the wrong field.
     */
    protected QuizToDo(Parcel in) {
        name = in.readString();
        response = in.readString();
        quizstatus = in.readString();
        deadline_date = in.readString();
        desc = in.readString();
        file = in.readString();
        status = in.readString();
        is_enabled = in.readInt();
        is_deadline_reached = in.readInt();
        quiz_id = in.readInt();
        details_array = in.readString();
        month = in.readInt();
        year = in.readInt();
        attempted = in.readInt();
        message = in.readString();
        feedback = in.readInt();
        quiz_emp_id=in.readInt();
        is_question = in.readInt();
        is_view = in.readInt();
    }

    /**
     * Android rebuilds instances from a Parcel through this static CREATOR, which delegates to the
     * Parcel constructor.
     */
    public static final Creator<QuizToDo> CREATOR = new Creator<QuizToDo>() {
        @Override
        public QuizToDo createFromParcel(Parcel in) {
            return new QuizToDo(in);
        }

        @Override
        public QuizToDo[] newArray(int size) {
            return new QuizToDo[size];
        }
    };

    public String getResponse() {
        return response;
    }

    public int getIs_question() {
        return is_question;
    }

    public void setIs_question(int is_question) {
        this.is_question = is_question;
    }

    public int getIs_view() {
        return is_view;
    }

    public void setIs_view(int is_view) {
        this.is_view = is_view;
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The flags argument is not used, and all fields are written unconditionally.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(response);
        parcel.writeString(quizstatus);
        parcel.writeString(deadline_date);
        parcel.writeString(desc);
        parcel.writeString(file);
        parcel.writeString(status);
        parcel.writeInt(is_enabled);
        parcel.writeInt(is_deadline_reached);
        parcel.writeInt(quiz_id);
        parcel.writeString(details_array);
        parcel.writeInt(month);
        parcel.writeInt(year);
        parcel.writeInt(attempted);
        parcel.writeString(message);
        parcel.writeInt(feedback);
        parcel.writeInt(quiz_emp_id);
        parcel.writeInt(is_question);
        parcel.writeInt(is_view);
    }
}
