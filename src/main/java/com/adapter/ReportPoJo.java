/*
 * Holds one report row in either of two shapes, chosen by constructor: visit detail (names, start
 * date, accompanying person, feedback) or a count summary (name, count, client id). Fields the
 * chosen constructor skips keep Java defaults until a setter fills them.
 */
package com.adapter;

import org.json.JSONObject;

public class ReportPoJo {
    String name;
    String empname;
    String start_date;
    String accomapniedby;
    String feedback;
    int count,client_id;
    /**
     * Set only through the setter, never by a constructor, so it stays null until assigned.
     */
    JSONObject jsonArrayVisits;

    public JSONObject getJsonArrayVisits() {
        return jsonArrayVisits;
    }

    public void setJsonArrayVisits(JSONObject jsonArrayVisits) {
        this.jsonArrayVisits = jsonArrayVisits;
    }

    public int getClient_id() {
        return client_id;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getAccomapniedby() {
        return accomapniedby;
    }

    public void setAccomapniedby(String accomapniedby) {
        this.accomapniedby = accomapniedby;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setClient_id(int client_id) {
        this.client_id = client_id;
    }

    /**
     * Detail constructor: count and client_id stay 0 and jsonArrayVisits stays null.
     */
    public ReportPoJo(String name, String empname,String start_date,String accomapniedby,String feedback)
    {
        this.name=name;
        this.empname=empname;
        this.start_date=start_date;
        this.accomapniedby=accomapniedby;
        this.feedback=feedback;

    }

    /**
     * Summary constructor: empname, start_date, accomapniedby and feedback stay null.
     */
    public ReportPoJo(String name, int count,int client_id)
    {
        this.name=name;
        this.count=count;
        this.client_id=client_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
