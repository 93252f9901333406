/*
 * Carries one expense line as strings (head, amount, date, ids, file path, remarks, start and end
 * places, approval and claim fields, route and distances) plus two int flags, and can be flattened
 * into an Android Parcel and rebuilt. Two public constructors cover different subsets: one fills
 * row id and the claim fields, the other fills the admin and supervisor approval fields. Route,
 * the distance fields, is_claim and is_nightstay are set only through setters or by reading a
 * Parcel. writeToParcel and the Parcel constructor handle all 23 fields in the same order, so a
 * round trip keeps every value.
 */
package com.zenlavex;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpenseTodo implements Parcelable {

    String Head;
    /**
     * Amount is kept as text exactly as given; nothing in this class parses or validates it, so an
     * empty or non-numeric string passes through unchanged.
     */
    String Amount;
    String date;
    String Head_id;
    String Expense_id;
    String Is_app;
    String file_path;
    String Remark;
    String start_loc;
    String end_loc;
    String is_admin_approved;
    String is_supervisor_approved;
    String row_id;
    /**
     * is_claimed is text, and is_claim further down is a separate int. The claim constructor sets
     * is_claimed, but neither constructor sets is_claim, which stays 0 until setIs_claim runs.
     */
    String is_claimed;
    String claimed_amt;
    String claim_reason;
    String admin_remark;
    String msg;
    int is_claim;


    public int getIs_nightstay() {
        return is_nightstay;
    }

    public void setIs_nightstay(int is_nightstay) {
        this.is_nightstay = is_nightstay;
    }

    /**
     * These four fields are outside both constructors, so they start as null or 0 and are filled
     * only by setters or a Parcel; they are still parceled, after msg and is_claim.
     */
    String route;
    String distance_from_server_TA;
    String distance_updated;
    int is_nightstay;

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }
    public String getDistance_updated() {
        return distance_updated;
    }

    public void setDistance_updated(String distance_updated) {
        this.distance_updated = distance_updated;
    }

    public String getDistance_from_server_TA() {
        return distance_from_server_TA;
    }

    public void setDistance_from_server_TA(String distance_from_server_TA) {
        this.distance_from_server_TA = distance_from_server_TA;
    }




    /**
     * Reads 21 strings and 2 ints in exactly the order writeToParcel writes them. The two readInt
     * calls sit after msg and after distance_updated, and moving either would misalign every later
     * value. Being protected, it is reached from outside the package and subclasses through
     * CREATOR.
     */
    protected ExpenseTodo(Parcel in) {
        Head = in.readString();
        Amount= in.readString();
        date = in.readString();
        Head_id = in.readString();
        Expense_id = in.readString();
        Is_app = in.readString();
        file_path= in.readString();
        Remark = in.readString();
        start_loc = in.readString();
        end_loc = in.readString();
        is_admin_approved = in.readString();
        is_supervisor_approved = in.readString();
        row_id= in.readString();
        is_claimed=in.readString();
        claimed_amt = in.readString();
        claim_reason= in.readString();
        admin_remark = in.readString();
        msg = in.readString();
        is_claim = in.readInt();
        route = in.readString();
        distance_from_server_TA = in.readString();
        distance_updated = in.readString();
        is_nightstay = in.readInt();


    }

    /**
     * Writes every field. Any field added to the class must be written here and read at the same
     * position in the Parcel constructor, or it is lost on a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Head);
        dest.writeString(Amount);
        dest.writeString(date);
        dest.writeString(Head_id);
        dest.writeString(Expense_id);
        dest.writeString(Is_app);
        dest.writeString(file_path);
        dest.writeString(Remark);
        dest.writeString(start_loc);
        dest.writeString(end_loc);
        dest.writeString(is_admin_approved);
        dest.writeString(is_supervisor_approved);
        dest.writeString(row_id);
        dest.writeString(is_claimed);
        dest.writeString(claimed_amt);
        dest.writeString(claim_reason);
        dest.writeString(admin_remark);
        dest.writeString(msg);
        dest.writeInt(is_claim);
        dest.writeString(route);
        dest.writeString(distance_from_server_TA);
        dest.writeString(distance_updated);
        dest.writeInt(is_nightstay);



    }



    /**
     * Android rebuilds instances through this static CREATOR; createFromParcel hands the Parcel to
     * the protected constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator< ExpenseTodo> CREATOR = new Creator<ExpenseTodo>() {
        @Override
        public ExpenseTodo createFromParcel(Parcel in) {
            return new ExpenseTodo(in);
        }

        @Override
        public ExpenseTodo[] newArray(int size) {
            return new ExpenseTodo[size];
        }
    };

    /**
     * Zero means the flattened form carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public int getIs_claim() {
        return is_claim;
    }

    public void setIs_claim(int is_claim) {
        this.is_claim = is_claim;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAdmin_remark() {
        return admin_remark;
    }

    public void setAdmin_remark(String admin_remark) {
        this.admin_remark = admin_remark;
    }

    public String getIs_claimed() {
        return is_claimed;
    }

    public void setIs_claimed(String is_claimed) {
        this.is_claimed = is_claimed;
    }

    public String getClaimed_amt() {
        return claimed_amt;
    }

    public void setClaimed_amt(String claimed_amt) {
        this.claimed_amt = claimed_amt;
    }

    public String getRow_id() {
        return row_id;
    }

    public void setRow_id(String row_id) {
        this.row_id = row_id;
    }

    public String getIs_admin_approved() {
        return is_admin_approved;
    }

    public void setIs_admin_approved(String is_admin_approved) {
        this.is_admin_approved = is_admin_approved;
    }

    public String getIs_supervisor_approved() {
        return is_supervisor_approved;
    }

    public void setIs_supervisor_approved(String is_supervisor_approved) {
        this.is_supervisor_approved = is_supervisor_approved;
    }

    public String getStart_loc() {
        return start_loc;
    }

    public void setStart_loc(String start_loc) {
        this.start_loc = start_loc;
    }

    public String getEnd_loc() {
        return end_loc;
    }

    public void setEnd_loc(String end_loc) {
        this.end_loc = end_loc;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
    public String getIs_app() {
        return Is_app;
    }

    public void setIs_app(String is_app) {
        Is_app = is_app;
    }

    public String getHead_id() {
        return Head_id;
    }

    public void setHead_id(String head_id) {
        Head_id = head_id;
    }

    public String getExpense_id() {
        return Expense_id;
    }

    public void setExpense_id(String expense_id) {
        Expense_id = expense_id;
    }




    /**
     * Claim form: it sets row_id, is_claimed, claimed_amt, claim_reason, admin_remark and msg, and
     * leaves both approval fields null. Its argument order puts expense_id before head_id, the
     * reverse of the field order, so the two strings are easy to swap.
     */
    public ExpenseTodo(String head, String amount, String date, String expense_id ,String head_id, String is_app,String file_path,String remark,
                       String start_loc ,String end_loc,String row_id,String is_claimed,String claimed_amt ,String claim_reason,String admin_remark ,String msg  ) {
        this.Head= head;
        this.Amount = amount;
        this.date = date;
        this.Expense_id = expense_id;
        this.Head_id = head_id;
        this.Is_app = is_app;
        this.file_path = file_path;
        this.Remark = remark;
        this.start_loc = start_loc;
        this.end_loc= end_loc;
        this.row_id =row_id;
        this.is_claimed =is_claimed;
        this.claimed_amt =claimed_amt;
        this.claim_reason = claim_reason;
        this.admin_remark = admin_remark;
        this.msg= msg;

    }

    public String getClaim_reason() {
        return claim_reason;
    }

    public void setClaim_reason(String claim_reason) {
        this.claim_reason = claim_reason;
    }

    /**
     * Approval form ending with is_admin_approved and is_supervisor_approved; it leaves row_id and
     * every claim field null, and expense_id again comes before head_id.
     */
    public ExpenseTodo(String head, String amount, String date, String expense_id , String head_id, String is_app,String file_path,String remark,
                       String start_loc ,String end_loc,String is_admin_approved,String is_supervisor_approved) {
        this.Head= head;
        this.Amount = amount;
        this.date = date;
        this.Expense_id = expense_id;
        this.Head_id = head_id;
        this.Is_app = is_app;
        this.file_path = file_path;
        this.Remark = remark;
        this.start_loc = start_loc;
        this.end_loc= end_loc;
        this.is_admin_approved=is_admin_approved;
        this.is_supervisor_approved=is_supervisor_approved;

    }

    public String getHead() {
        return Head;
    }

    public void setHead(String head) {
        Head = head;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


}
