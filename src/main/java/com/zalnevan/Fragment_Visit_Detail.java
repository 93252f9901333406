/*
 * Shows read-only details for one doctor visit. It takes the order number, doctor id and flags
 * from the hosting activity's intent extras. When the "MyPrefs" preferences hold a "dbname" key,
 * it loads a WorkOrderModel and an address list through DataBaseHelper and fills the text views.
 * If an image is marked as attached, it loads that image with Glide. The check-in, route and
 * checkout buttons and the upload image are hidden before and after loading, so they are never
 * shown. onResume asks the activity to rebuild its options menu each time the fragment returns.
 */
package com.zalnevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.adapter.WorkOrderModel;
import com.bumptech.glide.Glide;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.DoctorToDo;
import com.zenlavex.R;

import java.util.ArrayList;

public class Fragment_Visit_Detail extends Fragment {
    int color;
    String id, DrId;
    TextView DrName;

    TextView DrAddress;
    TextView DrEmail;
    TextView DrPhone;
    String OrderNo;

    TextView hardname,
            hardphone,
            hardemail,
            hardaddress,
            at_hard,
            DOBtxt,
            objectiveSpn,
            objremark,
            ContactPersonName,
            ContactPersonEmail,
            ContactPersonPhone,
            ExtraInfo,

    clinicAddress;
    /**
     * The word stored under the "Doctors" preference, used as a prefix for the field labels. It
     * defaults to empty, giving labels such as " name".
     */
    String term_Doctors;
    ImageView img,attachImg;

    boolean is_already_checkin;
    /**
     * Filled from getAddressFormClientID. When non-empty, its first entry replaces the clinic
     * address.
     */
    ArrayList<DoctorToDo> Address;

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Makes the activity recreate its options menu whenever this fragment resumes.
        getActivity().supportInvalidateOptionsMenu();
    }

    public Fragment_Visit_Detail() {
    }

    public Fragment_Visit_Detail(int color) {
        this.color = color;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        term_Doctors = sharedPreferences.getString("Doctors", "");
        View view = inflater.inflate(R.layout.checkin_checkout_new,container,false);

        DrName = (TextView) view.findViewById(R.id.Drname);
        DrAddress = (TextView) view.findViewById(R.id.drAddress);
        DrEmail = (TextView) view.findViewById(R.id.DrEmail);
        DrPhone = (TextView) view.findViewById(R.id.DRPhone);
        clinicAddress = (TextView) view.findViewById(R.id.DrClinic);
        ContactPersonName = (TextView) view.findViewById(R.id.contactPersonName);
        ContactPersonEmail = (TextView) view.findViewById(R.id.cntpEmail);
        ContactPersonPhone = (TextView) view.findViewById(R.id.cntpphone);
        ExtraInfo = (TextView) view.findViewById(R.id.extinfo);
        DOBtxt = (TextView) view.findViewById(R.id.Dob);
        hardaddress = (TextView) view.findViewById(R.id.hardaddress);
        hardemail = (TextView) view.findViewById(R.id.hardemail);
        hardname = (TextView) view.findViewById(R.id.hardname);
        hardphone = (TextView) view.findViewById(R.id.hardphone);
        at_hard = (TextView) view.findViewById(R.id.at_hard);
        objremark= (TextView) view.findViewById(R.id.objremark);
        objectiveSpn= (TextView) view.findViewById(R.id.objectiveSpn);

        // If the stored term is "Vet", these labels read "Vet city", "Vet email", "Vet name" and
        // "Vet phone".
        hardaddress.setText(term_Doctors+" city");
        hardemail.setText(term_Doctors+" email");
        hardname.setText(term_Doctors+" name");
        hardphone.setText(term_Doctors+" phone");
        img= (ImageView) view.findViewById(R.id.img);
        attachImg= (ImageView) view.findViewById(R.id.upload);
        TextView objective= (TextView) view.findViewById(R.id.alert_objective);
        objective.setVisibility(View.GONE);
        Button btnCheckIn = (Button) view.findViewById(R.id.btn_check_in);
        Button btnRouteMe = (Button) view.findViewById(R.id.btn_RouteMe);
        Button btnCheckout = (Button) view.findViewById(R.id.btn_checkout);
        // Hidden at creation and again just before returning, whichever branch runs.
        btnCheckIn.setVisibility(View.GONE);
        btnRouteMe.setVisibility(View.GONE);
        btnCheckout.setVisibility(View.GONE);
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {

            id = extras.getString("id");
            DrId = extras.getString("DR.id");
            OrderNo = extras.getString("Order");
            // True whenever the "imhere" key is present, whatever its value.
            if (extras.containsKey("imhere"))
                is_already_checkin = true;
            else is_already_checkin = false;
        }

        SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        // Without "dbname" nothing is loaded; the views keep only the label prefixes and their
        // layout contents.
        if (prefs.contains("dbname")) {

            DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
            // OrderNo and DrId are null if the intent had no extras.
            WorkOrderModel objWorkModel = dataBaseHelper.getData_client_join_work_order(OrderNo, DrId);

            Address = dataBaseHelper.getAddressFormClientID(DrId);
            // The date is shown only when it is not null, not the "0000/00/00" placeholder and not
            // empty. It is converted by DataBaseHelper.convert_date_yyyy_MM_dd_hy.
            if (objWorkModel.getDocotr_dob() != null && !objWorkModel.getDocotr_dob().equalsIgnoreCase("0000/00/00") && !objWorkModel.getDocotr_dob().equalsIgnoreCase("")){
                DOBtxt.setText(DataBaseHelper.convert_date_yyyy_MM_dd_hy(objWorkModel.getDocotr_dob()));
            }

            if(objWorkModel.getCall_objective() !=null){
                objectiveSpn.setText(objWorkModel.getCall_objective());
            }
            // Disabled so the objective is display-only.
            objectiveSpn.setEnabled(false);

            // String concatenation turns a null name or email into the text "null". Location and
            // phone, by contrast, filter null, "null" and empty.
            DrName.setText("" + objWorkModel.getName());
            DrEmail.setText("" + objWorkModel.getDr_Email());
            String phone = objWorkModel.getDrphone();
            if (objWorkModel.getLoction() != null
                    && !objWorkModel.getLoction().equalsIgnoreCase("null")
                    && !objWorkModel.getLoction().equalsIgnoreCase("")) {
                DrAddress.setText("" + objWorkModel.getLoction());
            }
            if (phone != null && !phone.equalsIgnoreCase("null")
                    && !phone.equalsIgnoreCase("")) {

                DrPhone.setText("" + phone);
            }
            // Each contact field, the extra info and the clinic address show empty text for null
            // instead of "null".
            String cp_name = objWorkModel.getCp_name();
            if(cp_name == null) {
                ContactPersonName.setText("");
            } else {
                ContactPersonName.setText("" + cp_name);
            }

            String cp_email = objWorkModel.getCp_email();
            if(cp_email == null) {
                ContactPersonEmail.setText("");
            } else {
                ContactPersonEmail.setText("" + cp_email);
            }

            String cp_phone = objWorkModel.getCp_phone();
            if(cp_phone == null) {
                ContactPersonPhone.setText("");
            } else {
                ContactPersonPhone.setText("" + cp_phone);
            }

            String extra_info = objWorkModel.getExtra_info();
            if(extra_info == null) {
                ExtraInfo.setText("");
            } else {
                ExtraInfo.setText("" + extra_info);
            }

            String clinic_addressdr = objWorkModel.getClinic_addressdr();
            if(clinic_addressdr == null) {
                clinicAddress.setText("");
            } else {
                clinicAddress.setText("" + clinic_addressdr);
            }
            // A stored address takes priority over the clinic address from the work order.
            if (Address != null && Address.size() > 0) {
                clinicAddress.setText("" + Address.get(0).getAddress());
            }
            // An objective remark of "0" counts as none and leaves the view unchanged.
            if(objWorkModel.getObjremark()!=null && !objWorkModel.getObjremark().equalsIgnoreCase("0")){
               objremark.setText(objWorkModel.getObjremark());
            }
            // Only "1" shows the image; null or any other value hides the attached-images header.
            // img is made visible only in the "1" branch.
            String is_image_attached = objWorkModel.getIs_image_attached();
            if(is_image_attached !=null)
            {
                if(is_image_attached.equalsIgnoreCase("1"))
                {
                    try {
                        at_hard.setText("Attached Images");
                        img.setVisibility(View.VISIBLE);
                        // Shows pic_1 while loading and the warning drawable if getPath() fails to
                        // load.
                        Glide.with(getActivity())
                                .load(objWorkModel.getPath())
                                .placeholder(getResources().getDrawable(R.drawable.pic_1))
                                .error(getResources().getDrawable(R.drawable.warning))
                                .into(img);
                        // setBackground exists from API 16. Older devices use
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT < 16) {
                            img.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_bg));
                        } else
                            img.setBackground(getResources().getDrawable(R.drawable.edittext_bg));
                        // Stretches the picture to fill the view, ignoring its aspect ratio.
                        img.setScaleType(ImageView.ScaleType.FIT_XY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    at_hard.setVisibility(View.GONE);
                }
            }else {
                at_hard.setVisibility(View.GONE);
            }

        }
        btnCheckIn.setVisibility(View.GONE);
        btnRouteMe.setVisibility(View.GONE);
        btnCheckout.setVisibility(View.GONE);
        // The upload image is hidden in every case, since this screen only displays the visit.
        attachImg.setVisibility(View.GONE);

        return view;
    }
}
