/*
 * Shows a list of doctor and product rows in a RecyclerView, each with a 1-based number, a doctor
 * field, the product name and an editable quantity. Each bind copies one model's values into a
 * recycled row. A tap on the doctor field passes that row's model and position to the caller's
 * callback. Typing in the quantity writes the text back into the same model, so the shared list
 * keeps the edits. Rows whose model is locked have the doctor and quantity fields disabled.
 */
package com.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltevo.model.DoctorWiseProductModel;
import com.zenlavex.R;

import java.util.ArrayList;

public class DoctorWiseProductAdapter extends RecyclerView.Adapter<DoctorWiseProductAdapter.ProductViewHolder> {
    ArrayList<DoctorWiseProductModel> listData = null;
    Context context;
    SetOnClickListener setOnClickListener;

    public DoctorWiseProductAdapter(Context context,ArrayList<DoctorWiseProductModel> listData,SetOnClickListener setOnClickListener){
        this.context=context;
        this.listData=listData;
        this.setOnClickListener=setOnClickListener;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doctor_wise_product, parent, false);
        ProductViewHolder holder = new ProductViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {
        // The number is the adapter position plus one, so the first row shows 1.
        holder.itemNo.setText(String.valueOf(holder.getAdapterPosition() + 1));

        holder.selectDoctor.setText(listData.get(position).getDoctor_name());
        holder.selectDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (setOnClickListener != null) {
                    // The position is read when the tap happens, not taken from the bind-time
                    // parameter, so it matches where the row is now.
                    setOnClickListener.onSelectDoctor(listData.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            }
        });
        holder.productName.setText(listData.get(position).getProduct_name());

        // The watcher of the row this holder showed before is removed, so watchers do not pile up.
        if (holder.quantityWatcher != null)
            holder.quantity.removeTextChangedListener(holder.quantityWatcher);
        // The text is set while no watcher is attached, so filling the field from the model does
        // not write back into it.
        holder.quantity.setText(listData.get(position).getQuantity());
        holder.quantityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit replaces the model's quantity with the field's whole current text, at
                // the holder's current position.
                listData.get(holder.getAdapterPosition()).setQuantity(editable.toString());
            }
        };
        holder.quantity.addTextChangedListener(holder.quantityWatcher);

        // A locked model disables both editable controls; the product name is plain text either
        // way.
        holder.selectDoctor.setEnabled(!listData.get(position).getLocked());
        holder.quantity.setEnabled(!listData.get(position).getLocked());


    }

    @Override
    public int getItemCount() {
        // The count reads the shared list directly, so the list must not be null.
        return listData.size();
    }


    public class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView itemNo, selectDoctor, productName;
        EditText quantity;
        /**
         * Holds the watcher now attached to the quantity field, so the next bind can detach it.
         */
        TextWatcher quantityWatcher;

        public ProductViewHolder(View itemView) {
            super(itemView);
            itemNo = (TextView) itemView.findViewById(R.id.itemNo);
            selectDoctor = (TextView) itemView.findViewById(R.id.selectDoctor);
            productName = (TextView) itemView.findViewById(R.id.productName);
            quantity = (EditText) itemView.findViewById(R.id.quantity);
        }
    }

    /**
     * The owner implements this to choose a doctor for the tapped row.
     */
    public interface SetOnClickListener {
        void onSelectDoctor(DoctorWiseProductModel model, int Pos);
    }
}
