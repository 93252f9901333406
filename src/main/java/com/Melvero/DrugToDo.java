/*
 * Holds one drug record as a plain data object with getters and setters, and gives lists of these
 * records an ordering by drug name. Three constructors each fill a different subset of fields, so
 * which fields carry data depends on the constructor used. The remaining fields keep Java defaults
 * (null, 0, 0.0 or false) until a setter runs. Natural ordering looks only at the drug name.
 */
package com.Melvero;

import java.math.BigDecimal;

public class DrugToDo implements Comparable<DrugToDo>{
    String DrugName;
    String rank;
    /**
     * Only the seven-argument constructor sets price; objects built by the other two return null
     * from getPrice.
     */
    BigDecimal price;
    String composition_name;
    int id;
    int division_id;
    String divisionname;
    String productCode;
    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public BigDecimal getPrice() {
        return price;
    }

    /**
     * qty is a double kept apart from the int qty_product; no constructor sets it, so it stays 0.0
     * until setQty is called.
     */
    double qty;
    String category;

    public double getQty() {
        return qty;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    int topCount;
    /**
     * These three flags are assigned only by the twelve-argument constructor or by their own
     * setters; otherwise they stay false.
     */
    boolean isPrescribed, isTopFive, isPromoted;

    public String getP_cat_name() {
        return p_cat_name;
    }

    public void setP_cat_name(String p_cat_name) {
        this.p_cat_name = p_cat_name;
    }

    String p_cat_name;

    public boolean isPreviouslyPrescripted() {
        return isPreviouslyPrescripted;
    }

    public void setPreviouslyPrescripted(boolean previouslyPrescripted) {
        isPreviouslyPrescripted = previouslyPrescripted;
    }

    boolean isPreviouslyPrescripted;
    /**
     * Fills the to-do list fields. The int qty_product argument goes to qty_product, not to the
     * double qty. Price, composition_name, the division fields and productCode stay unset.
     */
    public DrugToDo(String drugName, boolean isPrescribed, boolean isTopFive, boolean isPromoted,int qty_product,String category,String rank,int topCount,boolean isPreviouslyPrescripted,int id,int is_key_product,String p_cat_name) {
        DrugName = drugName;
        this.isPrescribed = isPrescribed;
        this.isTopFive = isTopFive;
        this.isPromoted = isPromoted;
        this.qty_product = qty_product;
        this.category = category;
        this.rank = rank;
        this.topCount = topCount;
        this.isPreviouslyPrescripted = isPreviouslyPrescripted;
        this.id = id;
        this.is_key_product = is_key_product;
        this.p_cat_name = p_cat_name;
    }

    public void setDrugName(String drugName) {
        DrugName = drugName;
    }

    public boolean getIsPrescribed() {
        return isPrescribed;
    }

    public void setIsPrescribed(boolean prescribed) {
        isPrescribed = prescribed;
    }

    public boolean getIsTopFive() {
        return isTopFive;
    }

    public void setIsTopFive(boolean topFive) {
        isTopFive = topFive;
    }

    public boolean getIsPromoted() {
        return isPromoted;
    }

    public void setIsPromoted(boolean promoted) {
        isPromoted = promoted;
    }

    public int getQty_product() {
        return qty_product;
    }

    public void setQty_product(int qty_product) {
        this.qty_product = qty_product;
    }

    public String getProductCode() {
        return productCode;
    }

    int qty_product;
    int is_key_product,is_deleted;

    public int getIs_key_product() {
        return is_key_product;
    }

    public void setIs_key_product(int is_key_product) {
        this.is_key_product = is_key_product;
    }
    /**
     * Minimal form carrying name, id and key-product flag; every other string stays null and every
     * flag stays false.
     */
    public DrugToDo(String DrugName,int id,int is_key_product){
        this.DrugName = DrugName;
        this.id = id;
        this.is_key_product = is_key_product;
    }
    /**
     * Catalogue form with division, composition, price and product code; rank, category, counts
     * and all boolean flags keep their defaults.
     */
    public DrugToDo(String DrugName,String divisionname,String composition_name,int id,int division_id,BigDecimal price,String productCode){
        this.DrugName = DrugName;
        this.divisionname = divisionname;
        this.composition_name = composition_name;
        this.id = id;
        this.division_id = division_id;
        this.price = price;
        this.productCode = productCode;
    }

    public String getDrugName() {
        return DrugName;
    }

    public String getComposition_name() {
        return composition_name;
    }

    public int getId() {
        return id;
    }
    @Override
    public int compareTo(DrugToDo drugToDo) {
        // String.compareTo orders by UTF-16 code unit, so sorting is case-sensitive: "Zinc" sorts
        // before "aspirin". Two different drugs with the same name compare as equal. A null
        // DrugName on either object throws NullPointerException.
        return this.getDrugName().compareTo(drugToDo.getDrugName());
    }
}
