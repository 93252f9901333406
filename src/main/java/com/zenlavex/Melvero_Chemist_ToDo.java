/*
 * Holds one party record: name, contact, address, type, the two ids, the approval flag, and the
 * distributor and stockist e-mails with a customer code. It offers getters only, so every value is
 * fixed at construction.
 */
package com.zenlavex;

/**
 * A stockist, retailer or distributor row of melvero_chemist_new.
 */
public class Melvero_Chemist_ToDo {

    private String id;
    private String name;
    private String address;
    private String contact_number;
    private String customer_code;
    private String dist_email;
    private String stck_email;
    private String type;
    private String is_approved;
    private String autoid;

    /**
     * Short form for rows without the extra fields. The two e-mails and the customer code are set
     * to "0".
     */
    public Melvero_Chemist_ToDo(String name, String contact_number, String address, String type, String id, String is_approved, String autoid) {
        this(name, contact_number, address, type, id, is_approved, autoid, "0", "0", "0", "0");
    }

    /**
     * Parameters come in their own order, with name first and id fifth, so callers must follow
     * this order rather than the field list.
     */
    public Melvero_Chemist_ToDo(String name, String contact_number, String address, String type, String id, String is_approved, String autoid, String dist_email, String stck_email, String customer_code, String institution_code) {
        this.name = name;
        this.contact_number = contact_number;
        this.address = address;
        this.type = type;
        this.id = id;
        this.is_approved = is_approved;
        this.autoid = autoid;
        this.dist_email = dist_email;
        this.stck_email = stck_email;
        this.customer_code = customer_code;
    }

    /**
     * The server or table id; autoid is kept separately.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getContact_number() {
        return contact_number;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public String getDist_email() {
        return dist_email;
    }

    public String getStck_email() {
        return stck_email;
    }

    public String getType() {
        return type;
    }

    public String getIs_approved() {
        return is_approved;
    }

    public String getAutoid() {
        return autoid;
    }
}
