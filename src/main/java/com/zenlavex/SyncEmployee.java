package com.zenlavex;

/**
 * One Workoder_today visit as it is uploaded by the visit sync.
 */
public class SyncEmployee {

    private String id;
    private String order_no;
    private String client_id;
    private String extra_info;
    private String status;
    private String feedback;
    private String checkinout;
    private String chekinlatlong;
    private String chekoutlatlong;
    private String empid;
    private String skipreason;
    private String reschreason;
    private String start_date;
    private String skip_resch_time;
    private String accompaniedby;
    private String isLocationShared;
    private String location;
    private String mnc;
    private String mcc;
    private String lac;
    private String cell_id;
    private String client_add_latitude;
    private String client_add_longitude;
    private String is_image_attached;
    private String path;
    private String is_checkin_anyways;
    private String source;
    private String accuracy;
    private String lat_long_network;
    private String lat_long_gps;
    private String time_of_location_gps;
    private String time_of_location_network;
    private String accuracy_network;
    private String accuracy_gps;
    private String date_created_app;
    private String closed_gps;
    private String closed_network;
    private String closed_source;
    private String closed_source_time;
    private String closed_gps_time;
    private String closed_network_time;
    private String closed_mnc;
    private String closed_mcc;
    private String closed_lac;
    private String closed_cellid;
    private String less_reason;
    private String is_reason_skipped;
    private String is_airplane_mode;
    private String battery_status;
    private String call_objective;
    private String call_objective_remark;
    private String call_objective_id;
    private String close_visit_data;
    private int is_visit_deviated;
    private String visit_deviation_reason;
    private int is_skipped_to_another_date;
    private int input_id;

    public SyncEmployee(String id, String order_no, String client_id, String extra_info, String status, String feedback, String checkinout, String chekinlatlong, String chekoutlatlong, String empid, String skipreason, String reschreason, String start_date, String skip_resch_time, String accompaniedby, String isLocationShared, String location, String mnc, String mcc, String lac, String cell_id, String client_add_latitude, String client_add_longitude, String is_image_attached, String path, String is_checkin_anyways, String last_location_time, String source, String accuracy, String lat_long_network, String lat_long_gps, String time_of_location_gps, String time_of_location_network, String accuracy_network, String accuracy_gps, String date_created_app, String closed_gps, String closed_network, String closed_source, String closed_source_time, String closed_gps_time, String closed_network_time, String closed_mnc, String closed_mcc, String closed_lac, String closed_cellid, String less_reason, String is_reason_skipped, String is_airplane_mode, String battery_status, String unused, String call_objective, String call_objective_remark, String call_objective_id, String zone_ids, String close_visit_data, String client_conv_data, int is_visit_deviated, String visit_deviation_reason, int is_skipped_to_another_date) {
        this.id = id;
        this.order_no = order_no;
        this.client_id = client_id;
        this.extra_info = extra_info;
        this.status = status;
        this.feedback = feedback;
        this.checkinout = checkinout;
        this.chekinlatlong = chekinlatlong;
        this.chekoutlatlong = chekoutlatlong;
        this.empid = empid;
        this.skipreason = skipreason;
        this.reschreason = reschreason;
        this.start_date = start_date;
        this.skip_resch_time = skip_resch_time;
        this.accompaniedby = accompaniedby;
        this.isLocationShared = isLocationShared;
        this.location = location;
        this.mnc = mnc;
        this.mcc = mcc;
        this.lac = lac;
        this.cell_id = cell_id;
        this.client_add_latitude = client_add_latitude;
        this.client_add_longitude = client_add_longitude;
        this.is_image_attached = is_image_attached;
        this.path = path;
        this.is_checkin_anyways = is_checkin_anyways;
        this.source = source;
        this.accuracy = accuracy;
        this.lat_long_network = lat_long_network;
        this.lat_long_gps = lat_long_gps;
        this.time_of_location_gps = time_of_location_gps;
        this.time_of_location_network = time_of_location_network;
        this.accuracy_network = accuracy_network;
        this.accuracy_gps = accuracy_gps;
        this.date_created_app = date_created_app;
        this.closed_gps = closed_gps;
        this.closed_network = closed_network;
        this.closed_source = closed_source;
        this.closed_source_time = closed_source_time;
        this.closed_gps_time = closed_gps_time;
        this.closed_network_time = closed_network_time;
        this.closed_mnc = closed_mnc;
        this.closed_mcc = closed_mcc;
        this.closed_lac = closed_lac;
        this.closed_cellid = closed_cellid;
        this.less_reason = less_reason;
        this.is_reason_skipped = is_reason_skipped;
        this.is_airplane_mode = is_airplane_mode;
        this.battery_status = battery_status;
        this.call_objective = call_objective;
        this.call_objective_remark = call_objective_remark;
        this.call_objective_id = call_objective_id;
        this.close_visit_data = close_visit_data;
        this.is_visit_deviated = is_visit_deviated;
        this.visit_deviation_reason = visit_deviation_reason;
        this.is_skipped_to_another_date = is_skipped_to_another_date;
    }

    public String getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public String getStatus() {
        return status;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getCheckinout() {
        return checkinout;
    }

    public String getChekinlatlong() {
        return chekinlatlong;
    }

    public String getChekoutlatlong() {
        return chekoutlatlong;
    }

    public String getEmpid() {
        return empid;
    }

    public String getSkipreason() {
        return skipreason;
    }

    public String getReschreason() {
        return reschreason;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getSkip_resch_time() {
        return skip_resch_time;
    }

    public String getAccompaniedby() {
        return accompaniedby;
    }

    public String getIsLocationShared() {
        return isLocationShared;
    }

    public String getLocation() {
        return location;
    }

    public String getMnc() {
        return mnc;
    }

    public String getMcc() {
        return mcc;
    }

    public String getLac() {
        return lac;
    }

    public String getCell_id() {
        return cell_id;
    }

    public String getClient_add_latitude() {
        return client_add_latitude;
    }

    public String getClient_add_longitude() {
        return client_add_longitude;
    }

    public String getIs_image_attached() {
        return is_image_attached;
    }

    public String getPath() {
        return path;
    }

    public String getIs_checkin_anyways() {
        return is_checkin_anyways;
    }

    public String getSource() {
        return source;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public String getLat_long_network() {
        return lat_long_network;
    }

    public String getLat_long_gps() {
        return lat_long_gps;
    }

    public String getTime_of_location_gps() {
        return time_of_location_gps;
    }

    public String getTime_of_location_network() {
        return time_of_location_network;
    }

    public String getAccuracy_network() {
        return accuracy_network;
    }

    public String getAccuracy_gps() {
        return accuracy_gps;
    }

    public String getDate_created_app() {
        return date_created_app;
    }

    public String getClosed_gps() {
        return closed_gps;
    }

    public String getClosed_network() {
        return closed_network;
    }

    public String getClosed_source() {
        return closed_source;
    }

    public String getClosed_source_time() {
        return closed_source_time;
    }

    public String getClosed_gps_time() {
        return closed_gps_time;
    }

    public String getClosed_network_time() {
        return closed_network_time;
    }

    public String getClosed_mnc() {
        return closed_mnc;
    }

    public String getClosed_mcc() {
        return closed_mcc;
    }

    public String getClosed_lac() {
        return closed_lac;
    }

    public String getClosed_cellid() {
        return closed_cellid;
    }

    public String getLess_reason() {
        return less_reason;
    }

    public String getIs_reason_skipped() {
        return is_reason_skipped;
    }

    public String getIs_airplane_mode() {
        return is_airplane_mode;
    }

    public String getBattery_status() {
        return battery_status;
    }

    public String getCall_objective() {
        return call_objective;
    }

    public String getCall_objective_remark() {
        return call_objective_remark;
    }

    public String getCall_objective_id() {
        return call_objective_id;
    }

    public String getClose_visit_data() {
        return close_visit_data;
    }

    public int getIs_visit_deviated() {
        return is_visit_deviated;
    }

    public String getVisit_deviation_reason() {
        return visit_deviation_reason;
    }

    public int getIs_skipped_to_another_date() {
        return is_skipped_to_another_date;
    }

    public int getInput_id() {
        return input_id;
    }

    public void setInput_id(int input_id) {
        this.input_id = input_id;
    }
}
