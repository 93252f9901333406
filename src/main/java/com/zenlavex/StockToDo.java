package com.zenlavex;

/**
 * A stockist stock entry of the stck_stock table.
 */
public class StockToDo {

    private String stck_id;
    private String stck_name;
    private String date_created;

    public StockToDo(String stck_id, String date_created, String type, String stock_detail, String stck_name) {
        this.stck_id = stck_id;
        this.date_created = date_created;
        this.stck_name = stck_name;
    }

    public String getStck_id() {
        return stck_id;
    }

    public String getStck_name() {
        return stck_name;
    }

    public String getDate_created() {
        return date_created;
    }
}
