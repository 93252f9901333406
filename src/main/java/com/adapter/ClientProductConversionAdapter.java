package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.DoctorToDo;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Client rows of the product conversion screen (ProductBaseIncrease): name with client id,
 * speciality and city. A row of the clients of type USER opens the client's prescription and
 * top-5 ranks (CloseVisitNew, as the client list's "Update Rx" opens it) from the hosting
 * fragment, whose onActivityResult reloads both lists. The editable flag and the conversion map
 * come false and empty from ProductBaseIncrease, the only caller, and are not read.
 */
public class ClientProductConversionAdapter extends RecyclerView.Adapter<ClientProductConversionAdapter.CustomViewHolder> {

    ArrayList<DoctorToDo> arrayList;
    Context mContext;
    boolean isUserList;
    Fragment fragment;

    public ClientProductConversionAdapter(ArrayList<DoctorToDo> arrayList, Context context, boolean isUserList,
                                          Fragment fragment, boolean isEditable, HashMap<String, String> conversionData) {
        this.arrayList = arrayList;
        this.mContext = context;
        this.isUserList = isUserList;
        this.fragment = fragment;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.client_conversion_row, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        DoctorToDo doctorToDo = arrayList.get(position);
        // The name is shown with the id, e.g. "Asha (#1024)".
        holder.name.setText(doctorToDo.getName() + " (#" + doctorToDo.getClient_id() + ")");
        holder.speciality.setText(doctorToDo.getSpeciality());
        holder.city.setText(doctorToDo.getCity());
        // Whether the list is a user list is fixed for the adapter, so a recycled holder never
        // carries a click listener from another kind of row. Each bind replaces the lambda, so the
        // click always uses this position's client.
        if (isUserList) {
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, CloseVisitNew.class);
                intent.putExtra("Client_id", doctorToDo.getClient_id());
                intent.putExtra("name", doctorToDo.getName());
                // A false value makes CloseVisitNew show the prescription instead of PromoteNew.
                intent.putExtra("is_promote_available", false);
                // The result goes to the fragment's own onActivityResult, not to the activity's,
                // with request code 0.
                fragment.startActivityForResult(intent, 0);
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView name, speciality, city;

        public CustomViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            speciality = itemView.findViewById(R.id.speciality_text);
            city = itemView.findViewById(R.id.city);
        }
    }
}
