/*
 * Holds one loosely typed record whose meaning depends on which constructor built it. One group of
 * constructors fills the person fields (MR_name, Mr_emp_id, user_id, pending leave, codes).
 * Another fills client fields with visit counters, priority and selection flags. Several fill
 * visit fields with dates, times, coordinates and sync or check-in state. Every field a
 * constructor skips keeps its Java default (null, 0, 0.0, false) until a setter runs. As a
 * Parcelable it writes only a fixed subset of fields and reads them back in the same order, so all
 * other fields are lost across a parcel round trip.
 */
package com.zenlavex;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Employee implements Parcelable {
    /**
     * open_cnt is filled only by the twenty-argument client constructor that takes opencnt, and it
     * has no setter, so instances built any other way report 0.
     */
    public int getOpen_cnt() {
        return open_cnt;
    }

    /**
     * MR_name and Mr_emp_id are set by the person constructors, while Name and Emp_id are set by
     * the location, client and visit constructors; no code here copies one pair into the other.
     */
    String MR_name;
    String Mr_emp_id;
    String Name;
    String Emp_id;
    String Email;
    String Current_lat_long;
    String last_location;
    String client_priority;
    String Client_priority_id;
    String Current_location;

    int is_shown_map;
    /**
     * These three selection flags are independent of each other; the twenty-argument client
     * constructor sets all three, and none of them is written to a Parcel, so a rebuilt instance
     * reports false for each.
     */
    boolean isSelected;
    boolean isAlreadySelected;
    boolean isAlreadySelected_name;
    boolean isBirthday;

    public String getEmployee_type() {
        return employee_type;
    }

    public void setEmployee_type(String employee_type) {
        this.employee_type = employee_type;
    }

    String employee_type;

    public boolean isAlreadySelected_name() {
        return isAlreadySelected_name;
    }

    public void setAlreadySelected_name(boolean isAlreadySelected_name) {
        this.isAlreadySelected_name = isAlreadySelected_name;
    }

    public boolean isBirthday() {
        return isBirthday;
    }

    public void setBirthday(boolean isBirthday) {
        this.isBirthday = isBirthday;
    }

    /**
     * forme, team, all and open_cnt are filled together by the twenty-argument client constructor;
     * the first three also have setters, open_cnt does not.
     */
    int forme;
    int team;
    int all;
    int open_cnt;

    public String getFeedback() {
        return feedback;
    }

    int max_visit_month;

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    String    feedback;

    public String getIs_sync() {
        return is_sync;
    }

    public void setIs_sync(String is_sync) {
        this.is_sync = is_sync;
    }

    String  is_sync;




    /**
     * is_checkin is set only by the visit constructor that begins with city and ends with
     * isDeviated, and by the one ending with a JSONObject; there is no setter, so every other form
     * reports 0.
     */
    public int getIs_checkin() {
        return is_checkin;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    int  user_id;

    public String getMR_name() {
        return MR_name;
    }

    public String getMr_emp_id() {
        return Mr_emp_id;
    }

    public String getLast_location() {
        return last_location;
    }

    public String getCurrent_lat_long() {
        return Current_lat_long;
    }

    public String getEmp_id() {
        return Emp_id;
    }

    public void setEmp_id(String emp_id) {
        Emp_id = emp_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Zone_name_dr is separate from Zoneid. The visit constructors store their zone argument here,
     * and the client constructors store theirs in Zoneid. Only Zoneid goes into the Parcel, so a
     * visit rebuilt from a Parcel returns null from this getter.
     */
    public String getZone_name_dr() {
        return Zone_name_dr;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    /**
     * loction has no setter; it comes from a visit constructor or from a Parcel.
     */
    public String getLoction() {
        return loction;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    /**
     * latitude and longi are set only by the three visit constructors that take coordinates, or by
     * reading a Parcel; otherwise both stay 0.0. They are parceled as doubles right after work_id.
     */
    double latitude;
    public double get_lat(){
        return latitude;
    }
    public double get_longi() {
        return longi;
    }


    double longi;
    String  start_date;
    String loction;
    String  work_id;
    String start_time;
    String  end_time;
    String Client_id;
    String OrderNo;
    String Zoneid;
    String cat_name;
    String isActive;
    String city;
    String qualification;
    String  Zone_name_dr;
    String status;
    String up_wo_id;
    int is_checkin;
    int status_int;
    String close_visit_data;
    /**
     * isDeviated is set by the visit constructors that begin with city and with status, and by
     * setIsDeviated; the JSONObject form leaves it 0.
     */
    int isDeviated;
    public String getClient_priority() {
        return client_priority;
    }

    public void setClient_priority(String client_priority) {
        this.client_priority = client_priority;
    }

    public String getClient_priority_id() {
        return Client_priority_id;
    }

    public void setClient_priority_id(String client_priority_id) {
        Client_priority_id = client_priority_id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * cnt, is_deleted_request and max_visits come only from the twenty-argument client
     * constructor; is_deleted_request is the single int written to the Parcel.
     */
    int cnt;
    int is_deleted_request;
    int max_visits;

    public int getIs_deleted_request() {
        return is_deleted_request;
    }

    public int getCnt() {
        return cnt;
    }

    public int getMax_visits() {
        return max_visits;
    }

    public String getCat_name() {
        return cat_name;
    }
    public int getStatus_int() {
        return status_int;
    }

    public String getUp_wo_id() {
        return up_wo_id;
    }

    public String getCity() {
        return city;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCurrent_location() {
        return Current_location;
    }

    public void setMR_name(String MR_name) {
        this.MR_name = MR_name;
    }

    public int getIs_stf() {
        return is_stf;
    }

    public void setIs_stf(int is_stf) {
        this.is_stf = is_stf;
    }

    int is_stf;

    /**
     * Person form with an initial selection flag; Name, Emp_id and all visit fields stay null, and
     * toString returns the MR_name passed here.
     */
    public Employee(String MR_name, String mr_Emp_id, int user_id, int pending_leave , boolean isselected) {
        this.MR_name = MR_name;
        this.Mr_emp_id = mr_Emp_id;
        this.user_id = user_id;
        this.pending_leave_count = pending_leave;
        this.isSelected = isselected;

    }

    public int getPending_leave_count() {
        return pending_leave_count;
    }



    int pending_leave_count;
    /**
     * Minimal person form carrying is_stf; user_id and pending_leave_count stay 0 and isSelected
     * stays false.
     */
    public Employee(String MR_name, String mr_Emp_id, int is_stf) {
        this.MR_name = MR_name;
        this.Mr_emp_id = mr_Emp_id;
        this.is_stf = is_stf;

    }
    /**
     * Same person fields as the form with a selection flag, but it stores the last argument in
     * empCode and leaves isSelected false.
     */
    public Employee(String MR_name, String mr_Emp_id, int user_id , int pending_leave,String emp_cd) {
        this.MR_name = MR_name;
        this.Mr_emp_id = mr_Emp_id;
        this.user_id = user_id;
        this.pending_leave_count = pending_leave;
        this.empCode = emp_cd;

    }

    public String getEmpCode() {
        return empCode;
    }

    String empCode;

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    String route;

    int emp_id_int;

    /**
     * Sets only emp_id_int, route and start_date; of these, only start_date is written to a
     * Parcel.
     */
    public Employee(int emp_id_int, String route, String start_date) {
        this.emp_id_int = emp_id_int ;
        this.route = route;
        this.start_date =start_date ;
    }

    public int getForme() {
        return forme;
    }

    public void setForme(int forme) {
        this.forme = forme;
    }

    public int getTeam() {
        return team;
    }

    public void setTeam(int team) {
        this.team = team;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }

    /**
     * Package-private, so only classes in com.zenlavex can call it; the last_location_lat_long
     * argument is stored in last_location, and is_shown_map is set nowhere else.
     */
    Employee(String Name, String Emp_id, String Current_location, String Current_lat_long, String Email, String last_location_lat_long, int is_shown_map) {
        this.Name = Name;
        this.Emp_id = Emp_id;
        this.Email = Email;
        this.Current_location = Current_location;
        this.Current_lat_long = Current_lat_long;
        this.last_location = last_location_lat_long;
        this.is_shown_map = is_shown_map;

    }

    String emp_name;
    String emp_id_other;

    /**
     * The argument order is emp_id_other first and emp_name second; Name and Emp_id stay null.
     */
    public Employee(String emp_id_other,String emp_name,String emp_id) {
        this.emp_name = emp_name;
        this.emp_id_other = emp_id_other;

    }

    public int getMax_visit_month() {
        return max_visit_month;
    }

    public void setMax_visit_month(int max_visit_month) {
        this.max_visit_month = max_visit_month;
    }

    /**
     * Five-string client form: the first argument goes into Name, so getName returns the client
     * name, and the third goes into Zoneid; city, counters and flags keep their defaults.
     */
    public Employee(String Client_name, String Client_id, String zone_name ,String cat_name,String   isActive) {
        this.Name = Client_name;
        this.Zoneid = zone_name;
        this.Client_id = Client_id;
        this.cat_name= cat_name;
        this.isActive=isActive;


    }
    public boolean isAlreadySelected() {
    return isAlreadySelected;
}

    public int getIsDeviated() {
        return isDeviated;
    }

    public void setIsDeviated(int isDeviated) {
        this.isDeviated = isDeviated;
    }

    public void setAlreadySelected(boolean alreadySelected) {
        isAlreadySelected = alreadySelected;
    }

    public String getClose_visit_data() {
        return close_visit_data;
    }

    /**
     * Fills the client fields plus every counter, priority and flag in one call. Arguments are
     * positional: zone, category, isActive, city, then qualification, then cnt,
     * is_deleted_request, max_visit, opencnt, forme, team, all and max_visit_month. Swapping two
     * ints of the same type compiles silently.
     */
    public Employee(String Client_name, String Client_id, String zone_name ,String  cat_name ,
    String isActive ,String city ,String qualification ,int cnt,int is_deleted_request , int max_visit,
                    int opencnt , int forme ,int team , int all , int max_visit_month, String client_priority, String client_priority_id,boolean isselected,boolean isalreadyselected,boolean isalreadyselected_name) {
        this.Name = Client_name;
        this.Client_id = Client_id;
        this.Zoneid = zone_name;
        this.city= city;
        this.qualification = qualification;
        this.cat_name = cat_name;
        this.isActive = isActive;
        this.cnt = cnt;
        this.is_deleted_request = is_deleted_request;
        this.max_visits = max_visit;

        this.open_cnt = opencnt;
        this.forme =forme;
        this.team=team;
        this.all = all;
        this.max_visit_month = max_visit_month;
        this.client_priority= client_priority;
        this.Client_priority_id = client_priority_id;
        this.isSelected =isselected;
        this.isAlreadySelected = isalreadyselected;
        this.isAlreadySelected_name = isalreadyselected_name;


    }

    /**
     * Visit form that begins with city, not name: calling it with ("cityA", "nameB", ...) stores
     * "cityA" in city and "nameB" in Name. It fills coordinates, check-in, sync, numeric status,
     * closing data, feedback and deviation, and leaves the string status and jsonObject null.
     */
    public Employee(String city, String name, String start_date, String loction, String work_id, double latitude, double longi, String start_time,
                    String end_time ,String client_id , String OrderNo, String qualification , String Zone_name, String up_wo_id , int is_checkin,
                    String isSync , int status_int , String close_visit_data, String feedback , int isDeviated) {
        this.latitude = latitude;
        this.longi = longi;
        this.Name = name;
        this.start_date = start_date;
        this.loction = loction;
        this.work_id = work_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.Client_id = client_id;
        this.OrderNo = OrderNo;
        this.qualification = qualification;
        this.Zone_name_dr = Zone_name;
        this.city = city;
        this.up_wo_id= up_wo_id;
        this.is_checkin = is_checkin;
        this.is_sync= isSync;
        this.status_int = status_int;
        this.close_visit_data = close_visit_data;
        this.feedback= feedback;
        this.isDeviated = isDeviated;

    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    JSONObject jsonObject;
    /**
     * Matches the previous visit form through status_int, then takes feedback and a JSONObject. It
     * does not set close_visit_data or isDeviated, so those return null and 0. The JSONObject
     * reference is stored as given, so later changes to that object are visible through
     * getJsonObject.
     */
    public Employee(String city, String name, String start_date, String loction, String work_id, double latitude, double longi,
                    String start_time, String end_time , String client_id , String OrderNo, String qualification
            , String Zone_name, String up_wo_id ,int is_checkin, String isSync , int status_int ,String feedback, JSONObject jsonObject) {
        this.latitude = latitude;
        this.longi = longi;
        this.Name = name;
        this.start_date = start_date;
        this.loction = loction;
        this.work_id = work_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.Client_id = client_id;
        this.OrderNo = OrderNo;
        this.qualification = qualification;
        this.Zone_name_dr = Zone_name;
        this.city = city;
        this.up_wo_id= up_wo_id;
        this.is_checkin = is_checkin;
        this.is_sync= isSync;
        this.status_int = status_int;
        this.feedback = feedback;
        this.jsonObject =jsonObject;
    }


    /**
     * Visit form whose first argument is the string status; it sets is_sync, close_visit_data and
     * isDeviated, but is_checkin and status_int stay 0.
     */
    public Employee(String status, String city, String name, String start_date, String loction ,String  work_id ,double latitude, double longi, String start_time,
                    String end_time , String client_id, String OrderNo,String qualification,String Zone_name, String upwo_id , String isSync,String close_visit_data , int isDeviated) {
        this.latitude = latitude;
        this.longi = longi;
        this.Name = name;
        this.start_date = start_date;
        this.loction = loction;
        this.work_id = work_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.Client_id = client_id;
        this.OrderNo = OrderNo;
        this.qualification = qualification;
        this.Zone_name_dr = Zone_name;
        this.city = city;
        this.is_sync= isSync;
        this.status =status;
        this.up_wo_id = upwo_id;
        this.close_visit_data= close_visit_data;
        this.isDeviated =isDeviated;
    }

    /**
     * Nine-argument form whose order differs from the other visit constructors: start_time is
     * third and start_date is seventh, so passing them in the other forms' order swaps the two
     * silently.
     */
    public Employee(String   name, String  loction, String  start_time, String qualification,String  status ,String zone_name_dr ,String start_date
            ,String  work_id, String up_wo_id) {

        this.Name = name;
        this.loction =  loction;
        this.qualification = qualification;
        this.start_time =  start_time;
        this.status = status;
        this.Zone_name_dr = zone_name_dr;
        this.start_date = start_date;
        this.work_id =  work_id;
        this.up_wo_id = up_wo_id;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    /**
     * Writes 14 strings, two doubles and one int in a fixed sequence that readFromParcel must
     * mirror. For example, an extra writeString before is_deleted_request without a matching read
     * would make readInt consume string data and misalign the result.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

            parcel.writeString(Name);
            parcel.writeString(start_date);
            parcel.writeString(loction);
            parcel.writeString(work_id);

            parcel.writeDouble(latitude);
            parcel.writeDouble(longi);

            parcel.writeString(start_time);
            parcel.writeString(end_time);
            parcel.writeString(Client_id);
            parcel.writeString(OrderNo);

            parcel.writeString(Zoneid);
            parcel.writeString(cat_name);
            parcel.writeString(isActive);
            parcel.writeString(city);
            parcel.writeString(qualification);
            parcel.writeString(client_priority);
            parcel.writeInt(is_deleted_request);

    }

    /**
     * Reads back in write order. Fields absent from the stream (MR_name, status, Zone_name_dr,
     * is_sync, the counters, selection flags, jsonObject and others) keep their defaults, so
     * toString on a rebuilt instance returns null.
     */
    private void readFromParcel(Parcel in) {
        Name = in.readString();
        start_date = in.readString();
        loction = in.readString();
        work_id = in.readString();

        latitude = in.readDouble();
        longi = in.readDouble();

        start_time = in.readString();
        end_time = in.readString();
        Client_id = in.readString();
        OrderNo = in.readString();

        Zoneid = in.readString();
        cat_name = in.readString();
        isActive = in.readString();
        city = in.readString();
        qualification = in.readString();
        client_priority = in.readString();
        is_deleted_request = in.readInt();
    }

    public String getClient_id() {
        return Client_id;
    }

    public void setClient_id(String client_id) {
        Client_id = client_id;
    }
    /**
     * Android rebuilds instances through this static CREATOR; createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Employee> CREATOR = new Parcelable.Creator<Employee>() {
        public Employee createFromParcel(Parcel in) {
            return new Employee(in);
        }

        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };

    public Employee(Parcel in) {
        readFromParcel(in);

    }
    /**
     * Zero means the flattened form carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Returns MR_name, which only the three person constructors and setMR_name assign; every other
     * form yields null here, and string concatenation renders that as "null".
     */
    public String toString() {
        return this.MR_name;
    }
}
