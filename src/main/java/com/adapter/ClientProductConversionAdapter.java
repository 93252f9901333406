package com.adapter;

import android.content.Context;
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
 * speciality and city. The two flags, the hosting fragment and the map that ProductBaseIncrease
 * passes are not read: nothing in the present code tells what the rows would do with them.
 */
public class ClientProductConversionAdapter extends RecyclerView.Adapter<ClientProductConversionAdapter.CustomViewHolder> {

    ArrayList<DoctorToDo> arrayList;
    Context mContext;

    public ClientProductConversionAdapter(ArrayList<DoctorToDo> arrayList, Context context, boolean isUserList,
                                          Fragment fragment, boolean isEditable, HashMap<String, String> conversionData) {
        this.arrayList = arrayList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.client_conversion_row, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        DoctorToDo doctorToDo = arrayList.get(position);
        holder.name.setText(doctorToDo.getName() + " (#" + doctorToDo.getClient_id() + ")");
        holder.speciality.setText(doctorToDo.getSpeciality());
        holder.city.setText(doctorToDo.getCity());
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
