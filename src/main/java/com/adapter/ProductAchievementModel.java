package com.adapter;

/**
 * One product of a product-achievement group (a server row of the month): the group's row id,
 * division, unit, year, month and status, the product, and the achievement entered by the
 * employee and by the manager. The first product of each group carries isGroup 1.
 * Status: "0" not submitted, "1" submitted, "2" approved, "3" rejected.
 */
public class ProductAchievementModel {
    private String Id;
    private String ProductId;
    private String ProductName;
    private String Unit;
    /**
     * Status is kept as text and compared as a string, so "01" or " 1" reads as not submitted.
     */
    private String Status;
    private String Month;
    private String Year;
    private String DivisionId;
    private String AchievementByEmp;
    private String AchievementByManager;
    /**
     * 1 on the first product of a group, where the adapter shows the unit and status. Any other
     * value hides them.
     */
    private int isGroup;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public void setYear(String year) {
        Year = year;
    }

    public void setDivisionId(String divisionId) {
        DivisionId = divisionId;
    }

    public String getAchievementByEmp() {
        return AchievementByEmp;
    }

    public void setAchievementByEmp(String achievementByEmp) {
        AchievementByEmp = achievementByEmp;
    }

    public String getAchievementByManager() {
        return AchievementByManager;
    }

    public void setAchievementByManager(String achievementByManager) {
        AchievementByManager = achievementByManager;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }
}
