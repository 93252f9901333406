/*
 * Holds the data for one doctor entry, read and written through plain getters and setters. Three
 * constructors fill different subsets of fields: a type-and-priority pair, a full record, or an
 * address with its client id. Fields a constructor does not set stay null, 0 or false. Several
 * fields are public and also have accessors, so both paths read and write the same value. Entries
 * sort by name through compareTo, and toString joins type and priority.
 */
package com.zenlavex;

public class DoctorToDo implements Comparable<DoctorToDo> {
    String address;
    String address_id;
    String latitude;
    String longitude;
    public boolean isBirthday() {
        return isBirthday;
    }

    public void setBirthday(boolean birthday) {
        isBirthday = birthday;
    }

    /**
     * Defaults to false, because none of the constructors set it; only setBirthday changes it.
     */
    boolean isBirthday;

    private String DOB;

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getDoctor_unique_id() {
        return doctor_unique_id;
    }

    public void setDoctor_unique_id(String doctor_unique_id) {
        this.doctor_unique_id = doctor_unique_id;
    }

    String doctor_unique_id;
    String doctor_registration_emp;

    public String getDoctor_registration_emp() {
        return doctor_registration_emp;
    }

    public void setDoctor_registration_emp(String doctor_registration_emp) {
        this.doctor_registration_emp = doctor_registration_emp;
    }

    public int getInput_feedback() {
        return input_feedback;
    }

    public void setInput_feedback(int input_feedback) {
        this.input_feedback = input_feedback;
    }

    /**
     * Like the other int fields, this is 0 when the no-argument, type-priority or address
     * constructor is used.
     */
    int input_feedback;
    /**
     * Only doc_type and speciality have setters. doc_type_id, doc_priority and doc_priority_id are
     * set only through the constructors.
     */
    String doc_type,doc_type_id,doc_priority,doc_priority_id,speciality;
    public String PPD;

    /**
     * Kept as a raw string; nothing in this class parses it.
     */
    String drug_prescribed_json;

    public String getDrug_prescribed_json() {
        return drug_prescribed_json;
    }

    public void setDrug_prescribed_json(String drug_prescribed_json) {
        this.drug_prescribed_json = drug_prescribed_json;
    }

    public int getIs_verified_cancel() {
        return is_verified_cancel;
    }

    public void setIs_verified_cancel(int is_verified_cancel) {
        this.is_verified_cancel = is_verified_cancel;
    }

    int is_verified_cancel;
    int attachment_count;
    public int getAttachment_count() {
        return attachment_count;
    }

    public void setAttachment_count(int attachment_count) {
        this.attachment_count = attachment_count;
    }

    /**
     * No setter exists for is_verified; only the full constructor sets it.
     */
    public int getIs_verified() {
        return is_verified;
    }

    public int getOpen_cnt() {
        return open_cnt;
    }

    public void setOpen_cnt(int open_cnt) {
        this.open_cnt = open_cnt;
    }

    public int getHideView() {
        return hideView;
    }

    public void setHideView(int hideView) {
        this.hideView = hideView;
    }

    int hideView;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public DoctorToDo() {

    }

    /**
     * Fills only the type and priority fields; name, category and the rest stay null or 0.
     */
    public DoctorToDo(String doc_type, String doc_type_id, String doc_priority, String doc_priority_id) {
        this.doc_priority = doc_priority;
        this.doc_priority_id = doc_priority_id;
        this.doc_type = doc_type;
        this.doc_type_id = doc_type_id;
    }


    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public String getDoc_type_id() {
        return doc_type_id;
    }

    public String getDoc_priority() {
        return doc_priority;
    }

    public String getDoc_priority_id() {
        return doc_priority_id;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }




    public String getAutoid() {
        return Autoid;
    }

    public void setAutoid(String autoid) {
        Autoid = autoid;
    }

    public String Autoid;

    /**
     * Returns Category, the same field as getCategory.
     */
    public String getCategrory() {
        return Category;
    }

    public String getPPD() {
        return PPD;
    }

    public void setPPD(String PPD) {
        this.PPD = PPD;
    }

    /**
     * Zone_Name has no setter, but the field is public and the full constructor also sets it.
     */
    public String getZone_Name() {
        return Zone_Name;
    }

    public String getCity_multiple() {
        return city_multiple;
    }

    public int getCnt() {
        return cnt;
    }

    public int getIs_deleted_request() {
        return is_deleted_request;
    }

    public int getMax_visits() {
        return max_visits;
    }

    public String getDocuments() {
        return documents;
    }

    public int getIs_ask_for_verification() {
        return is_ask_for_verification;
    }

    /**
     * is_visible has no getter; it is only stored by the full constructor.
     */
    String city_multiple;
    int is_visible;
    int cnt;
    int is_deleted_request;
    int max_visits;
    int open_cnt;
    int is_verified;
    String documents;


    public String getTop5() {
        return top5;
    }

    public void setTop5(String top5) {
        this.top5 = top5;
    }

    String top5;

    public String getDrug_frequency() {
        return drug_frequency;
    }

    public void setDrug_frequency(String drug_frequency) {
        this.drug_frequency = drug_frequency;
    }

    String drug_frequency;

    public int getMax_visit_month() {
        return max_visit_month;
    }

    public void setMax_visit_month(int max_visit_month) {
        this.max_visit_month = max_visit_month;
    }


    int max_visit_month;
    int is_ask_for_verification;

    /**
     * Arguments are positional and mostly Strings, so swapping two of them still compiles and
     * silently stores values in the wrong fields; speciality comes first, unlike the field order.
     * DOB, isBirthday, doctor_unique_id, doctor_registration_emp, input_feedback and the address
     * fields are not set here.
     */
    public DoctorToDo(String speciality, String Name, String Position, String Zone_Name, String PPD, String client_id, String Category, String Autoid, String isActive, String city, String assigned_to, String doc_type, String doc_type_id, String doc_priority, String doc_priority_id, int hideView, String city_multiple, int is_visible, int cnt, int is_deleted_request, int max_visits, int open_cnt, int is_verified, String documents, int is_verified_cancel, int attachment_count, int is_ask_for_verification, String drug_prescribed_json, String top5,String drug_frequency,int max_visit_month) {
        this.Name = Name;
        this.Position = Position;
        this.PPD = PPD;
        this.Zone_Name = Zone_Name;
        this.client_id = client_id;
        this.Category = Category;
        this.Autoid = Autoid;
        this.isActive = isActive;
        this.city = city;
        this.assigned_to = assigned_to;
        this.doc_type = doc_type;
        this.doc_type_id = doc_type_id;
        this.doc_priority = doc_priority;
        this.doc_priority_id = doc_priority_id;
        this.speciality = speciality;
        this.hideView = 0;
        this.city_multiple = city_multiple;
        this.is_visible = is_visible;
        this.cnt = cnt;
        this.is_deleted_request= is_deleted_request;
        this.max_visits= max_visits;
        this.open_cnt = open_cnt;
        this.is_verified = is_verified;
        this.documents = documents;
        this.is_verified_cancel = is_verified_cancel;
        this.attachment_count = attachment_count;
        this.is_ask_for_verification = is_ask_for_verification;
        this.drug_prescribed_json = drug_prescribed_json;
        this.top5 = top5;
        this.drug_frequency = drug_frequency;
        this.max_visit_month = max_visit_month;
    }

    /**
     * Sets only the address fields and client_id, with latitude and longitude kept as strings.
     * Name stays null, so compareTo throws on entries built this way unless setName is called
     * first.
     */
    public DoctorToDo(String address, String address_id,String latitude,String longitude,String client_id){
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address_id = address_id;
        this.client_id = client_id;
    }



    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    /**
     * client_id is the only field set by both the full and the address constructors.
     */
    public String client_id;

    /**
     * assigned_to has no getter or setter; only the full constructor stores it.
     */
    String city,isActive,assigned_to;
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String Name;

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String Position;
    public String Zone_Name;
    public String Category;

    /**
     * Uses case-sensitive String.compareTo, so "Zed" sorts before "adam" and equal names compare
     * as 0. A null Name on either side throws NullPointerException.
     */
    @Override
    public int compareTo(DoctorToDo other) {
        return getName().compareTo(other.getName());
    }


    /**
     * No separator is added and null prints as "null". For example, doc_type "GP" with
     * doc_priority null gives "GPnull".
     */
    @Override
    public String toString() {
        return doc_type + doc_priority;
    }
}
