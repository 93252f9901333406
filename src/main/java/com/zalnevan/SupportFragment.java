package com.zalnevan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.zenlavex.R;
import com.zenlavex.supportticket.AddTicket;
import com.zenlavex.supportticket.MyTickets;

/**
 * The support page of FAQ_Drawer (any "set" other than FAQ): help comes through support tickets,
 * so it leads to the ticket list and to a new ticket.
 */
public class SupportFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.support_fragment, container, false);
        Button mytickets = v.findViewById(R.id.mytickets);
        Button raiseticket = v.findViewById(R.id.raiseticket);
        mytickets.setOnClickListener(view -> startActivity(new Intent(getActivity(), MyTickets.class)));
        raiseticket.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), AddTicket.class);
            // The new-ticket button always sends isEdit false; the ticket list is opened with no
            // extras.
            intent.putExtra("isEdit", false);
            startActivity(intent);
        });
        return v;
    }
}
