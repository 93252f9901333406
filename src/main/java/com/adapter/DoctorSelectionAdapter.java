/*
 * Lists DoctorToDo items and shows each one's Name in two TextViews of the row layout. Tapping a
 * row passes that item to the OnSelection callback given to the constructor, if it is not null.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.DoctorToDo;
import com.zenlavex.R;

import java.util.ArrayList;

public class DoctorSelectionAdapter extends RecyclerView.Adapter<DoctorSelectionAdapter.DoctorViewHolder> {
    ArrayList<DoctorToDo> listData = null;
    Context context;

    /**
     * Receives the DoctorToDo of the row that was tapped.
     */
    public interface OnSelection{
        void getDoctor(DoctorToDo doctorToDo);
    }
    OnSelection onSelection;
    public DoctorSelectionAdapter(Context context, ArrayList<DoctorToDo> listJson,OnSelection onSelection) {
        this.context = context;
        this.listData = listJson;
        this.onSelection = onSelection;
    }

    @Override
    public DoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_doctor_selection, parent, false);

        return new DoctorViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final DoctorViewHolder holder, int position) {
        DoctorToDo model = listData.get(position);
        holder.doctorNameTil.setText(model.Name);
        holder.doctorName.setText(model.Name);
        // A new listener is set on each bind and captures the item for this position, so a
        // recycled row reports the item it is showing now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSelection!=null)
                    onSelection.getDoctor(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public class DoctorViewHolder extends RecyclerView.ViewHolder {
        TextView doctorNameTil;
        TextView doctorName;
        public DoctorViewHolder(View itemView) {
            super(itemView);
            doctorNameTil=itemView.findViewById(R.id.doctorNameTil);
            doctorName=itemView.findViewById(R.id.doctorName);
        }
    }
}
