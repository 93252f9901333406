/*
 * Holds one group's name, id, ticker, status, privacy and ug_id as strings, and orders groups by
 * ticker from highest to lowest number.
 */
package com.zenlavex;

public class GroupToDo implements Comparable<GroupToDo> {

    String GroupName,GroupId,ticker,status,Privacy,ug_id;
    public GroupToDo(String GroupName,String GroupId,String ticker,String status,String Privacy,String ug_id) {
        this.GroupId = GroupId;
        this.GroupName = GroupName;
        this.ticker = ticker;
        this.status = status;
        this.Privacy = Privacy;
        this.ug_id = ug_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUg_id() {
        return ug_id;
    }

    public void setUg_id(String ug_id) {
        this.ug_id = ug_id;
    }

    public String getPrivacy() {
        return Privacy;
    }

    public void setPrivacy(String privacy) {
        this.Privacy = privacy;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    @Override
    public int compareTo(GroupToDo gtd) {
        // Both tickers are parsed as ints and this one is subtracted from the other's; for example
        // this "3" against "7" gives 4, so this sorts after. A null or non-numeric ticker throws
        // NumberFormatException.
        return Integer.parseInt(gtd.getTicker()) - Integer.parseInt((this.ticker));
    }
}
