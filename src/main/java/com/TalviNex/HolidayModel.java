/*
 * Holds one item of the grouped holiday list, where type tells the adapter whether it is a month
 * header or a holiday row.
 */
package com.TalviNex;

/*Type 0: Headers,*/
public class HolidayModel {
    String holiday_date,holiday_title,zoneid,zc_id;
    int type;
    String zone_name;
    public String getZone_name() {
        return zone_name;
    }

    public int getType() {
        return type;
    }

    public String getHoliday_date() {
        return holiday_date;
    }

    public String getHoliday_title() {
        return holiday_title;
    }

    /**
     * HolidayList passes empty strings for zoneid, zc_id and zone_name, so only date, title and
     * type carry data there.
     */
    public HolidayModel(String holiday_date, String holiday_title,String zoneid,String zc_id,int type,String zone_name) {
        this.holiday_date = holiday_date;
        this.holiday_title = holiday_title;
        this.zoneid=zoneid;
        this.zc_id=zc_id;
        this.type=type;
        this.zone_name=zone_name;
    }


}
