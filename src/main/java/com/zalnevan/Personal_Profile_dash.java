/*
 * Displays a personal profile dashboard made of seven tappable layout rows. Every row uses this
 * fragment as its click listener, and `onClick` routes the tap by view id to a private helper.
 * Each helper opens the matching screen with an explicit Intent that carries no extras, so every
 * target screen starts without input from here.
 */
package com.zalnevan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zenlavex.R;

public class Personal_Profile_dash extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater
                                     inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.personal_profile_dashboard, container, false);
        IntializeView(rootView);
        return rootView;
    }

    /**
     * Looks up each row by id in the inflated layout and registers this fragment as its click
     * listener. An id missing from the layout would make `findViewById` return null and fail at
     * `setOnClickListener`.
     */
    private void IntializeView(View root) {
        LinearLayout bacic_Detail = (LinearLayout) root.findViewById(R.id.lay_basic_detail);
        LinearLayout emergency = (LinearLayout) root.findViewById(R.id.lay_emergency);
        LinearLayout exp = (LinearLayout) root.findViewById(R.id.work_experiace);
        LinearLayout edu = (LinearLayout) root.findViewById(R.id.lay_education);
        LinearLayout attachment = (LinearLayout) root.findViewById(R.id.lay_attach);
        LinearLayout pin_change = (LinearLayout) root.findViewById(R.id.lay_reset_pin);
        LinearLayout bank_detail = (LinearLayout) root.findViewById(R.id.lay_bankDetails);
        bacic_Detail.setOnClickListener(this);
        emergency.setOnClickListener(this);
        exp.setOnClickListener(this);
        edu.setOnClickListener(this);
        attachment.setOnClickListener(this);
        pin_change.setOnClickListener(this);
        bank_detail.setOnClickListener(this);
    }

    /**
     * Only delegates to the superclass; the fragment keeps no state of its own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Picks the target screen from the clicked row's id; any other view falls to the default case
     * and is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_bankDetails:
                redirect_lay_bankDetails();
                break;

            case R.id.lay_reset_pin:
                redirect_Reset_pin();
                break;
            case R.id.lay_attach:
                redirect_attachments();
                break;
            case R.id.lay_basic_detail:
                redirect();
                break;
            case R.id.lay_emergency:
                redirect_em_contact();
                break;
            case R.id.lay_education:
                redirect_education();
                break;
            case R.id.work_experiace:
                redirect_work_experiance();
                break;
            default:
                break;

        }
    }

    /**
     * The helpers use `getActivity()` as the launching context. They are called only from
     * `onClick`, which can run only while the fragment's view is on screen.
     */
    private void redirect_lay_bankDetails() {
        Intent intent = new Intent(getActivity(), Bank_Details.class);
        startActivity(intent);
    }

    /**
     * `ResetPinFragment` is started with `startActivity`, so it must be declared as an activity
     * for this launch to work.
     */
    private void redirect_Reset_pin() {
        Intent intent = new Intent(getActivity(), ResetPinFragment.class);
        startActivity(intent);
    }

    private void redirect_attachments() {
        Intent intent = new Intent(getActivity(), Uplaod_attachements.class);
        startActivity(intent);
    }

    private void redirect_education() {
        Intent intent = new Intent(getActivity(), Employee_Education.class);
        startActivity(intent);
    }

    private void redirect_work_experiance() {
        Intent intent = new Intent(getActivity(), Employee_Work_Experiace_main.class);
        startActivity(intent);
    }

    private void redirect_em_contact() {
        Intent intent = new Intent(getActivity(), MyFamily.class);
        startActivity(intent);
    }

    /**
     * The basic-details row opens `Personal_info`, while the emergency row, handled just above,
     * opens `MyFamily`.
     */
    private void redirect() {
        Intent intent = new Intent(getActivity(), Personal_info.class);
        startActivity(intent);
    }
}
