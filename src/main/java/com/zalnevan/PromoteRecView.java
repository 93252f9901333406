package com.zalnevan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Melvero.DrugToDo;
import com.zenlavex.R;

import java.util.ArrayList;

/**
 * Adapter for the products promoted during a call (PromoteNew). Each row has the product name and
 * one "Promoted" check; a tap flips the DrugToDo's promoted flag in place, so the caller's list
 * holds the user's choices. The rows use the prescriber row layout with its Top 5 check, category
 * and attachments hidden.
 */
public class PromoteRecView extends RecyclerView.Adapter<PromoteRecView.CustomeView> {
    ArrayList<DrugToDo> drugToDos;
    Activity activity;

    public PromoteRecView(Activity activity, ArrayList<DrugToDo> drugToDos) {
        this.activity = activity;
        this.drugToDos = drugToDos;
    }

    /**
     * Replaces the list (search results) without notifying; the caller refreshes the views.
     */
    public void setArr(ArrayList<DrugToDo> drugToDos) {
        this.drugToDos = drugToDos;
    }

    @NonNull
    @Override
    public CustomeView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout params, so the next line sets full
        // width and content height explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prescribed_items_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CustomeView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomeView holder, int position) {
        holder.product.setText(drugToDos.get(position).getDrugName());
        // Both check states are set on every bind, since a recycled holder still shows the last
        // row's image.
        setCheck(holder.toggleButton1, drugToDos.get(position).getIsPromoted());
    }

    private void setCheck(ImageView check, boolean checked) {
        check.setImageDrawable(activity.getResources().getDrawable(checked ? R.drawable.check_box_fill : R.drawable.check_box));
    }

    @Override
    public int getItemCount() {
        return drugToDos.size();
    }

    public class CustomeView extends RecyclerView.ViewHolder {
        ImageView toggleButton1;
        TextView product;

        public CustomeView(@NonNull View itemView) {
            super(itemView);
            product = itemView.findViewById(R.id.product);
            toggleButton1 = itemView.findViewById(R.id.toggleButton1);
            ImageView checkbox = itemView.findViewById(R.id.checkbox);
            TextView product_category = itemView.findViewById(R.id.product_category);
            LinearLayout attach_lay = itemView.findViewById(R.id.attach_lay);
            checkbox.setVisibility(View.GONE);
            product_category.setVisibility(View.GONE);
            attach_lay.setVisibility(View.GONE);

            toggleButton1.setOnClickListener(v -> {
                // The position is read at click time, not captured at bind, so it matches the
                // row's current place; it is NO_POSITION while the row is being removed.
                int position = getAbsoluteAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                DrugToDo drug = drugToDos.get(position);
                // This flips the flag on the shared DrugToDo object, so the list passed in by the
                // caller sees the change without any copy.
                drug.setIsPromoted(!drug.getIsPromoted());
                setCheck(toggleButton1, drug.getIsPromoted());
            });
        }
    }
}
