/*
 * Holds one statistics row. The constructor fixes the id, the submission flag, the institute name
 * and type, and the stats JSON. row_id, the edit and draft flags, the melvero, patient and drug
 * fields, and the transplant-month flag are filled only through setters. Until a setter runs they
 * keep the Java defaults: 0, null or false.
 */
package com.adapter;

/**
 * One institute's statistics row of the dialysis and transplant form: the institute, its stats
 * JSON (stats_data, -1 for a value not entered), the patient, the prescribed drug and the
 * supplier, and whether the row may still be edited.
 */
public class StatesPoJo {
    /**
     * Flags are plain ints, not booleans, so they stay 0 until set. is_submitted is only ever
     * given through the constructor.
     */
    int id, is_submitted, row_id, is_edit, is_draft;
    /**
     * Only stats_data can be replaced through a setter. The name and type have none, although
     * classes in the same package can still write these package-private fields.
     */
    String institute_name, institute_type, stats_data;
    /**
     * The melvero id and drug_prescribed_id are kept as strings, so any comparison with them is
     * textual.
     */
    String melvero_id, melvero_name;
    String customer_name, customer_contactno;
    String drug_prescribed, drug_prescribed_id;
    /**
     * False until setNoOfTransplanMonthEditable runs, so a freshly built row reports that month
     * count as not editable.
     */
    boolean noOfTransplanMonthEditable;

    /**
     * row_id and is_edit are not set here, so a row read before its setters run reports 0 for
     * both.
     */
    public StatesPoJo(int id, int is_submitted, String institute_name, String institute_type, String stats_data) {
        this.id = id;
        this.is_submitted = is_submitted;
        this.institute_name = institute_name;
        this.institute_type = institute_type;
        this.stats_data = stats_data;
    }

    public int getId() {
        return id;
    }

    public int getRow_id() {
        return row_id;
    }

    public void setRow_id(int row_id) {
        this.row_id = row_id;
    }

    public String getInstitute_name() {
        return institute_name;
    }

    public String getInstitute_type() {
        return institute_type;
    }

    public String getStats_data() {
        return stats_data;
    }

    /**
     * Replaces the whole stats JSON string at once. Nothing here parses or checks it, so a
     * malformed string is only discovered by whoever reads it back.
     */
    public void setStats_data(String stats_data) {
        this.stats_data = stats_data;
    }

    public int getIs_edit() {
        return is_edit;
    }

    /**
     * Stored as given. No range is enforced on the value.
     */
    public void setIs_edit(int is_edit) {
        this.is_edit = is_edit;
    }

    public void setIs_draft(int is_draft) {
        this.is_draft = is_draft;
    }

    public String getMelvero_id() {
        return melvero_id;
    }

    public void setMelvero_id(String melvero_id) {
        this.melvero_id = melvero_id;
    }

    public String getMelvero_name() {
        return melvero_name;
    }

    public void setMelvero_name(String melvero_name) {
        this.melvero_name = melvero_name;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_contactno() {
        return customer_contactno;
    }

    public void setCustomer_contactno(String customer_contactno) {
        this.customer_contactno = customer_contactno;
    }

    public String getDrug_prescribed() {
        return drug_prescribed;
    }

    public void setDrug_prescribed(String drug_prescribed) {
        this.drug_prescribed = drug_prescribed;
    }

    public String getDrug_prescribed_id() {
        return drug_prescribed_id;
    }

    public void setDrug_prescribed_id(String drug_prescribed_id) {
        this.drug_prescribed_id = drug_prescribed_id;
    }

    public boolean isNoOfTransplanMonthEditable() {
        return noOfTransplanMonthEditable;
    }

    /**
     * Only this setter turns the flag on. The constructor never touches it.
     */
    public void setNoOfTransplanMonthEditable(boolean noOfTransplanMonthEditable) {
        this.noOfTransplanMonthEditable = noOfTransplanMonthEditable;
    }
}
