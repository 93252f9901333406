/*
 * Holds one row of the business lists: client id, name, city, category, speciality, amount,
 * whether the amount is editable, and a view_type that is TEXT_MAIN or TEXT_HEAGER. It also holds
 * period and status fields (month, year, quarter, status, remarks) and an optional map of other
 * employees' amounts per client. Each constructor fills a different subset, and unset fields keep
 * Java defaults: null, 0 or false. DoctorBusinessAdapter reads the display fields and the map, and
 * writes the amount back as the user edits.
 */
package com.adapter;

import java.util.HashMap;

import org.json.JSONArray;

public class DoctorBusinessTodo {
    String client_id;
    String client_name;
    /**
     * The adapter treats -1 as no amount entered: it is shown blank and counted as 0 in totals.
     */
    float business_amount;
    String category_name, city;
    /**
     * Decides whether the adapter enables the amount field for this row.
     */
    boolean isEditable;
    int view_type;
    String doc_business, achievement;
    int emp_id;
    public static final int
            TEXT_MAIN = 0, TEXT_HEAGER = 1;
    int month_int;
    int actualMonth, actualYear;
    int status;
    String achievement_supervisor, remark;
    String pullName, ter, alias;
    int quarter;

    public HashMap<Integer, JSONArray> getHashMap_business() {
        return hashMap_business;
    }

    public void setHashMap_business(HashMap<Integer, JSONArray> hashMap_business) {
        this.hashMap_business = hashMap_business;
    }

    /**
     * Keyed by client id as an int. Each value is a JSONArray whose entries the adapter reads for
     * "emp_id", "empname" and "amt". The setter stores the reference it is given.
     */
    HashMap<Integer, JSONArray> hashMap_business;

    String speciality;

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getPullName() {
        return pullName;
    }

    public void setPullName(String pullName) {
        this.pullName = pullName;
    }

    public int getActualMonth() {
        return actualMonth;
    }

    public void setActualMonth(int actualMonth) {
        this.actualMonth = actualMonth;
    }

    public int getActualYear() {
        return actualYear;
    }

    public void setActualYear(int actualYear) {
        this.actualYear = actualYear;
    }

    public String getAchievement_supervisor() {
        return achievement_supervisor;
    }

    public void setAchievement_supervisor(String achievement_supervisor) {
        this.achievement_supervisor = achievement_supervisor;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getMonth_int() {
        return month_int;
    }

    public void setMonth_int(int month_int) {
        this.month_int = month_int;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDoc_business() {
        return doc_business;
    }

    public void setDoc_business(String doc_business) {
        this.doc_business = doc_business;
    }

    public String getAchievement() {
        return achievement;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    public int getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(int emp_id) {
        this.emp_id = emp_id;
    }

    public int getView_type() {
        return view_type;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }

    /**
     * Leaves emp_id at 0 and the map null, so it fits rows bound without the other-employee list.
     */
    public DoctorBusinessTodo(String client_id, String client_name, float business_amount, String category_name, String city, boolean isEditable, int view_type, String spec) {
        this.client_id = client_id;
        this.client_name = client_name;
        this.business_amount = business_amount;
        this.category_name = category_name;
        this.city = city;
        this.isEditable = isEditable;
        this.view_type = view_type;
        this.speciality = spec;
    }

    /**
     * Leaves speciality null, which makes the adapter hide the speciality line.
     */
    public DoctorBusinessTodo(String client_id, String client_name, float business_amount, String category_name, String city, boolean isEditable, int view_type, int emp_id) {
        this.client_id = client_id;
        this.client_name = client_name;
        this.business_amount = business_amount;
        this.category_name = category_name;
        this.city = city;
        this.isEditable = isEditable;
        this.view_type = view_type;
        this.emp_id = emp_id;
    }

    JSONArray jsonArray;

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    /**
     * Fills the map and speciality as well, so it is the form that works with the adapter's
     * other-employee list.
     */
    public DoctorBusinessTodo(String client_id, String client_name, float business_amount, String category_name, String city, boolean isEditable, int view_type, int emp_id, HashMap<Integer, JSONArray> hashMap_business, String speciality) {
        this.client_id = client_id;
        this.client_name = client_name;
        this.business_amount = business_amount;
        this.category_name = category_name;
        this.city = city;
        this.isEditable = isEditable;
        this.view_type = view_type;
        this.emp_id = emp_id;
        this.hashMap_business = hashMap_business;
        this.speciality = speciality;
    }

    /**
     * Takes the name before the id, the reverse of the constructors above. Amount stays 0 and
     * isEditable stays false.
     */
    public DoctorBusinessTodo(String client_name, String client_id, int view_type) {
        this.client_name = client_name;
        this.client_id = client_id;
        this.view_type = view_type;
    }

    public String getAlias() {
        return alias;
    }

    public int getQuarter() {
        return quarter;
    }

    public void setQuarter(int quarter) {
        this.quarter = quarter;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Like the three-argument form above, plus alias and quarter.
     */
    public DoctorBusinessTodo(String client_name, String client_id, int view_type, String alias, int quarter) {
        this.client_name = client_name;
        this.client_id = client_id;
        this.view_type = view_type;
        this.alias = alias;
        this.quarter = quarter;
    }

    public String getTer() {
        return ter;
    }

    public void setTer(String ter) {
        this.ter = ter;
    }

    /**
     * view_type is left at 0, which equals TEXT_MAIN.
     */
    public DoctorBusinessTodo(String client_name, String client_id, String ter) {
        this.client_name = client_name;
        this.client_id = client_id;
        this.ter = ter;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    /**
     * getcity and getCity, and setcity and setCity, read and write the same city field.
     */
    public String getcity() {
        return city;
    }

    public void setcity(String city) {
        this.city = city;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public float getBusiness_amount() {
        return business_amount;
    }

    public void setBusiness_amount(float business_amount) {
        this.business_amount = business_amount;
    }
}
