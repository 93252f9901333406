/*
 * Models stock tally data that moves between screens in a Parcel. One kind of instance is a
 * summary row, which the list adapter displays. The other is a product line with quantities and
 * values. Amounts appear in three forms: preformatted Strings such as total_value, doubles such as
 * sec_value, and BigDecimal fields. writeToParcel and the Parcel constructor mirror each other
 * field by field, sending each BigDecimal as a double. A new field must be written and read at the
 * same position in both methods.
 */
package com.Melvero;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * Holds both a melvero-level tally row (the firm, status and submission fields) and a
 * product-level line (pId, pName, and the quantities and values). Each public constructor fills
 * only one of these groups, and the other fields keep their Java defaults.
 */
public class StockTallyPojo implements Parcelable {

    /**
     * These are filled by the thirteen-argument constructor; the adapter displays firm_name and
     * submitted_by and passes several of the others on as extras.
     */
    String firm_name, city, submitted_by, stk_assigned_to;
    /**
     * The adapter sends id as "melvero_id" and submitted_by_id as "submitted_by_id" when a row is
     * tapped.
     */
    int id, total_qty, submitted_by_id;
    /**
     * The adapter branches on 0, 1 and 2 to decide how submitted_status and submitted_by are
     * joined for display.
     */
    int status;
    String submitted_status;
    /**
     * These are kept as text and shown as given after the Rs prefix; no arithmetic is done on them
     * here.
     */
    String total_value, closing_value_t, reject_reason;

    /**
     * From here down are product-line fields; the nine-argument constructor fills pId through
     * pPrice plus the two BigDecimal values.
     */
    int pId;
    String pName;

    int sec_qty;
    /**
     * closing_qty belongs to a product line and closing_qty_t to a summary row; the adapter shows
     * only closing_qty_t.
     */
    int closing_qty, closing_qty_t;

    double sec_value, closing_value;
    double pPrice;
    /**
     * These are the only BigDecimal fields a constructor sets, and only the product-line
     * constructor sets them.
     */
    BigDecimal bigDecimal_secvalue, bigDecimal_closevalue;

    /**
     * The surplus, near-expiry, transit, opening and purchase data have no constructor argument
     * and are filled only through setters.
     */
    String product_type;
    int surplus_qty;
    BigDecimal bigDecimal_surplusvalue;
    String plan_of_action;

    int near_expery_qty;
    String near_exp_remark;
    BigDecimal bigDecimal_nearexpvalue;



    int transit_qty;
    BigDecimal bigDecimal_transit_value;

    int opening_qty;
    BigDecimal bigDecimal_openingvalue;

    int purchase_qty;
    BigDecimal bigDecimal_purchasevalue;

    public int getTransit_qty() {
        return transit_qty;
    }

    public void setTransit_qty(int transit_qty) {
        this.transit_qty = transit_qty;
    }

    public BigDecimal getBigDecimal_transit_value() {
        return bigDecimal_transit_value;
    }

    public void setBigDecimal_transit_value(BigDecimal bigDecimal_transit_value) {
        this.bigDecimal_transit_value = bigDecimal_transit_value;
    }

    public int getPurchase_qty() {
        return purchase_qty;
    }

    public BigDecimal getBigDecimal_purchasevalue() {
        return bigDecimal_purchasevalue;
    }

    public void setBigDecimal_purchasevalue(BigDecimal bigDecimal_purchasevalue) {
        this.bigDecimal_purchasevalue = bigDecimal_purchasevalue;
    }

    public void setPurchase_qty(int purchase_qty) {
        this.purchase_qty = purchase_qty;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each BigDecimal is rebuilt from
     * a double, so scale and exact decimals are not kept. For example, 12.50 returns as 12.5, and
     * 0.1 returns as the full binary expansion of the nearest double instead of 0.1.
     */
    protected StockTallyPojo(Parcel in) {
        firm_name = in.readString();
        city = in.readString();
        submitted_by = in.readString();
        stk_assigned_to = in.readString();
        id = in.readInt();
        total_qty = in.readInt();
        closing_qty_t = in.readInt();
        submitted_by_id = in.readInt();
        status = in.readInt();
        submitted_status = in.readString();
        reject_reason = in.readString();
        total_value = in.readString();
        closing_value_t = in.readString();

        product_type = in.readString();
        surplus_qty = in.readInt();
        plan_of_action = in.readString();

        near_expery_qty = in.readInt();
        near_exp_remark = in.readString();

        pId = in.readInt();
        pName = in.readString();
        sec_qty = in.readInt();
        closing_qty = in.readInt();
        sec_value = in.readDouble();
        closing_value = in.readDouble();
        pPrice = in.readDouble();

        bigDecimal_secvalue = new BigDecimal(in.readDouble());
        bigDecimal_closevalue = new BigDecimal(in.readDouble());

        bigDecimal_surplusvalue = new BigDecimal(in.readDouble());
        bigDecimal_nearexpvalue = new BigDecimal(in.readDouble());

        bigDecimal_transit_value = new BigDecimal(in.readDouble());
        // For transit the value comes before the quantity, while opening and purchase put the
        // quantity first; writeToParcel uses the same pairing, and swapping one side alone would
        // mix an int read with a double read.
        transit_qty = in.readInt();

        opening_qty = in.readInt();
        bigDecimal_openingvalue = new BigDecimal(in.readDouble());
        purchase_qty = in.readInt();
        bigDecimal_purchasevalue = new BigDecimal(in.readDouble());
    }

    public String getStk_assigned_to() {
        return stk_assigned_to;
    }

    public void setStk_assigned_to(String stk_assigned_to) {
        this.stk_assigned_to = stk_assigned_to;
    }

    public int getSubmitted_by_id() {
        return submitted_by_id;
    }

    public void setSubmitted_by_id(int submitted_by_id) {
        this.submitted_by_id = submitted_by_id;
    }

    public int getClosing_qty_t() {
        return closing_qty_t;
    }

    public void setClosing_qty_t(int closing_qty_t) {
        this.closing_qty_t = closing_qty_t;
    }

    public String getClosing_value_t() {
        return closing_value_t;
    }

    public void setClosing_value_t(String closing_value_t) {
        this.closing_value_t = closing_value_t;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public BigDecimal getBigDecimal_closevalue() {
        return bigDecimal_closevalue;
    }

    public void setBigDecimal_closevalue(BigDecimal bigDecimal_closevalue) {
        this.bigDecimal_closevalue = bigDecimal_closevalue;
    }

    public BigDecimal getBigDecimal_secvalue() {
        return bigDecimal_secvalue;
    }

    public void setBigDecimal_secvalue(BigDecimal bigDecimal_secvalue) {
        this.bigDecimal_secvalue = bigDecimal_secvalue;
    }

    /**
     * Melvero-level row used by the list. Product and BigDecimal fields stay null or zero, so all
     * six BigDecimal fields must be set before this object is written to a Parcel.
     */
    public StockTallyPojo(String firm_name, String city, String submitted_by, int id, int total_qty, int status, String submitted_status, String total_value, int submitted_by_id, String stk_assigned_to, int closing_qty_t, String closing_value_t, String reject_reason) {
        this.firm_name = firm_name;
        this.city = city;
        this.submitted_by = submitted_by;
        this.id = id;
        this.total_qty = total_qty;
        this.status = status;
        this.submitted_status = submitted_status;
        this.total_value = total_value;
        this.submitted_by_id = submitted_by_id;
        this.stk_assigned_to = stk_assigned_to;
        this.closing_qty_t = closing_qty_t;
        this.closing_value_t = closing_value_t;
        this.reject_reason = reject_reason;
    }

    public int getOpening_qty() {
        return opening_qty;
    }

    public void setOpening_qty(int opening_qty) {
        this.opening_qty = opening_qty;
    }

    public BigDecimal getBigDecimal_openingvalue() {
        return bigDecimal_openingvalue;
    }

    public void setBigDecimal_openingvalue(BigDecimal bigDecimal_openingvalue) {
        this.bigDecimal_openingvalue = bigDecimal_openingvalue;
    }

    public String getFirm_name() {
        return firm_name;
    }

    public void setFirm_name(String firm_name) {
        this.firm_name = firm_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSubmitted_by() {
        return submitted_by;
    }

    public void setSubmitted_by(String submitted_by) {
        this.submitted_by = submitted_by;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(int total_qty) {
        this.total_qty = total_qty;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubmitted_status() {
        return submitted_status;
    }

    public void setSubmitted_status(String submitted_status) {
        this.submitted_status = submitted_status;
    }

    public String getTotal_value() {
        return total_value;
    }

    public void setTotal_value(String total_value) {
        this.total_value = total_value;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public int getSec_qty() {
        return sec_qty;
    }

    public void setSec_qty(int sec_qty) {
        this.sec_qty = sec_qty;
    }

    public int getClosing_qty() {
        return closing_qty;
    }

    public void setClosing_qty(int closing_qty) {
        this.closing_qty = closing_qty;
    }

    public double getSec_value() {
        return sec_value;
    }

    public void setSec_value(double sec_value) {
        this.sec_value = sec_value;
    }

    public double getClosing_value() {
        return closing_value;
    }

    public void setClosing_value(double closing_value) {
        this.closing_value = closing_value;
    }

    public double getpPrice() {
        return pPrice;
    }

    public void setpPrice(double pPrice) {
        this.pPrice = pPrice;
    }

    /**
     * Product-line constructor. The close value comes before the sec value in the argument list,
     * though each is stored in its matching field. The other five BigDecimal fields stay null, so
     * they must be set before writeToParcel runs.
     */
    public StockTallyPojo(int pId, String pName, int sec_qty, int closing_qty, double sec_value, double closing_value, double pPrice, BigDecimal bigDecimal_closevalue, BigDecimal bigDecimal_secvalue) {
        this.pId = pId;
        this.pName = pName;
        this.sec_qty = sec_qty;
        this.closing_qty = closing_qty;
        this.sec_value = sec_value;
        this.closing_value = closing_value;
        this.pPrice = pPrice;
        this.bigDecimal_secvalue = bigDecimal_secvalue;
        this.bigDecimal_closevalue = bigDecimal_closevalue;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public int getSurplus_qty() {
        return surplus_qty;
    }

    public void setSurplus_qty(int surplus_qty) {
        this.surplus_qty = surplus_qty;
    }

    public BigDecimal getBigDecimal_surplusvalue() {
        return bigDecimal_surplusvalue;
    }

    public void setBigDecimal_surplusvalue(BigDecimal bigDecimal_surplusvalue) {
        this.bigDecimal_surplusvalue = bigDecimal_surplusvalue;
    }

    public String getPlan_of_action() {
        return plan_of_action;
    }

    public void setPlan_of_action(String plan_of_action) {
        this.plan_of_action = plan_of_action;
    }

    public int getNear_expery_qty() {
        return near_expery_qty;
    }

    public void setNear_expery_qty(int near_expery_qty) {
        this.near_expery_qty = near_expery_qty;
    }

    public BigDecimal getBigDecimal_nearexpvalue() {
        return bigDecimal_nearexpvalue;
    }

    public void setBigDecimal_nearexpvalue(BigDecimal bigDecimal_nearexpvalue) {
        this.bigDecimal_nearexpvalue = bigDecimal_nearexpvalue;
    }

    public String getNear_exp_remark() {
        return near_exp_remark;
    }

    public void setNear_exp_remark(String near_exp_remark) {
        this.near_exp_remark = near_exp_remark;
    }

    /**
     * Parcel and Intent reads use this to rebuild objects through the protected Parcel
     * constructor; newArray serves typed array reads.
     */
    public static final Creator<StockTallyPojo> CREATOR = new Creator<StockTallyPojo>() {
        @Override
        public StockTallyPojo createFromParcel(Parcel in) {
            return new StockTallyPojo(in);
        }

        @Override
        public StockTallyPojo[] newArray(int size) {
            return new StockTallyPojo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firm_name);
        dest.writeString(city);
        dest.writeString(submitted_by);
        dest.writeString(stk_assigned_to);
        dest.writeInt(id);
        dest.writeInt(total_qty);
        dest.writeInt(closing_qty_t);
        dest.writeInt(submitted_by_id);
        dest.writeInt(status);
        dest.writeString(submitted_status);
        dest.writeString(reject_reason);
        dest.writeString(total_value);
        dest.writeString(closing_value_t);

        dest.writeString(product_type);
        dest.writeInt(surplus_qty);
        dest.writeString(plan_of_action);

        dest.writeInt(near_expery_qty);
        dest.writeString(near_exp_remark);

        dest.writeInt(pId);
        dest.writeString(pName);
        dest.writeInt(sec_qty);
        dest.writeInt(closing_qty);
        dest.writeDouble(sec_value);
        dest.writeDouble(closing_value);
        dest.writeDouble(pPrice);

        // doubleValue rounds to the nearest double, so a BigDecimal with more than about 16
        // significant digits loses its trailing digits when parceled.
        dest.writeDouble(bigDecimal_secvalue.doubleValue());
        dest.writeDouble(bigDecimal_closevalue.doubleValue());

        dest.writeDouble(bigDecimal_surplusvalue.doubleValue());
        dest.writeDouble(bigDecimal_nearexpvalue.doubleValue());

        dest.writeDouble(bigDecimal_transit_value.doubleValue());
        dest.writeInt(transit_qty);


        // The opening pair and the purchase pair are each written quantity first, then value,
        // matching the reads at the end of the Parcel constructor.
        dest.writeInt(opening_qty);
        dest.writeDouble(bigDecimal_openingvalue.doubleValue());
        dest.writeInt(purchase_qty);
        dest.writeDouble(bigDecimal_purchasevalue.doubleValue());
    }
}
