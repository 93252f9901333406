/*
 * Holds one order's details as a plain record with getters. The two constructors fill different
 * subsets of fields, and any field a constructor does not set stays null, or 0 for numbers.
 */
package com.Melvero;

public class OrderToDO {

   String   order_no;
   String    entity_name;
   String     date;
   String     stck_detail ;
   String   status;
   String     order_type;
   int qty;

    public int getQty() {
        return qty;
    }

    public String getStatus() {
        return status;
    }


    public String getCustomer_name() {
        return customer_name;
    }
    public String getInstitute_name() {
        return institute_name;
    }
    String     institute_name ;
    String  customer_name;
    String  amount;
    double    rup;
    int id;

    /**
     * Sets only number, entity name, date, quantity, rup and id. stck_detail, status, order_type,
     * customer_name, institute_name and amount stay null, so their getters return null for objects
     * built here.
     */
    public OrderToDO(String order_no, String entity_name,String date,int  qty, double rup, int id) {
        this.order_no = order_no;
        this.entity_name = entity_name;
        this.date = date;
        this.qty = qty;
        this.rup = rup;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getAmount() {
        return amount;
    }
    public String getEntity_name() {
        return entity_name;
    }
    public String getDate() {
        return date;
    }

    public String getStck_detail() {
        return stck_detail;
    }

    public double getRup() {
        return rup;
    }

    /**
     * Leaves qty and id at 0. customer_name comes before institute_name in the parameter list, so
     * callers must pass the two strings in that order.
     */
    public OrderToDO( String order_no, String entity_name, String date,
        String stck_detail , double rup, String order_type, String status,
            String customer_name, String institute_name, String amount) {
        this.order_no = order_no;
        this.entity_name = entity_name;
        this.date = date;
        this.stck_detail = stck_detail;
        this.rup = rup;
        this.order_type = order_type;
        this.status = status;
        this.institute_name = institute_name;
        this.customer_name = customer_name;
        this.amount = amount;
    }

}
