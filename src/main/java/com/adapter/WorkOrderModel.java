/*
 * Carries one visit's client details for display. The constructor copies the arguments whose names
 * match a field, and the getters hand them back unchanged. focus_product_client gets a value only
 * through its setter after construction.
 */
package com.adapter;

/**
 * A visit of Workoder_today joined with its client.
 */
public class WorkOrderModel {

    private String name;
    private String loction;
    /**
     * Free text passed through as received. Nothing here splits or checks it.
     */
    private String extra_info;
    private String dr_Email;
    private String drphone;
    private String cp_name;
    private String cp_email;
    private String cp_phone;
    private String docotr_dob;
    private String clinic_addressdr;
    /**
     * Kept as a string rather than a boolean, so callers compare it as text.
     */
    private String is_image_attached;
    private String path;
    private String call_objective;
    private String objremark;
    /**
     * Stays null until setFocus_product_client is called.
     */
    private String focus_product_client;

    /**
     * Arguments are positional and all are strings except the last. The clinic address is the
     * tenth argument and the birth date the eleventh, the reverse of the field order. A caller
     * that swaps them gets the address shown as the birth date, with no error raised.
     */
    public WorkOrderModel(String name, String loction, String extra_info, String dr_Email, String drphone, String cp_name, String cp_email, String cp_phone, String checkin_time, String clinic_addressdr, String docotr_dob, String is_image_attached, String path, String is_profile_completed, String call_objective, String drug_pres, String drug_pro, String objremark, String top5, String drug_frequency, String spinner_items, String doc_type_id, int is_visit_deviated) {
        this.name = name;
        this.loction = loction;
        this.extra_info = extra_info;
        this.dr_Email = dr_Email;
        this.drphone = drphone;
        this.cp_name = cp_name;
        this.cp_email = cp_email;
        this.cp_phone = cp_phone;
        this.clinic_addressdr = clinic_addressdr;
        this.docotr_dob = docotr_dob;
        this.is_image_attached = is_image_attached;
        this.path = path;
        this.call_objective = call_objective;
        this.objremark = objremark;
    }

    public String getName() {
        return name;
    }

    public String getLoction() {
        return loction;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public String getDr_Email() {
        return dr_Email;
    }

    public String getDrphone() {
        return drphone;
    }

    public String getCp_name() {
        return cp_name;
    }

    public String getCp_email() {
        return cp_email;
    }

    public String getCp_phone() {
        return cp_phone;
    }

    public String getDocotr_dob() {
        return docotr_dob;
    }

    public String getClinic_addressdr() {
        return clinic_addressdr;
    }

    public String getIs_image_attached() {
        return is_image_attached;
    }

    public String getPath() {
        return path;
    }

    public String getCall_objective() {
        return call_objective;
    }

    public String getObjremark() {
        return objremark;
    }

    /**
     * The only path by which this field is filled. It is not part of the constructor.
     */
    public void setFocus_product_client(String focus_product_client) {
        this.focus_product_client = focus_product_client;
    }
}
