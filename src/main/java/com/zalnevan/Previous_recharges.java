/*
 * Shows locally stored recharge records as cards with amount, number, date and time. intializeView
 * runs from onCreateView. It hides the submit button and loads the records through
 * DataBaseHelper.get_Recharge_done_modal. It then attaches a Radpater over them, or shows the
 * cloud image when the list is empty. The adapter keeps that same list and only binds text.
 */
package com.zalnevan;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.RechargeModal;
import com.zenlavex.DataBaseHelper;
import com.zenlavex.R;

import java.util.ArrayList;

public class Previous_recharges extends Fragment {
    private RecyclerView mRecyclerView;
    private Radpater radpater;
    private ImageView cloud;
    private Button submit;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycle_for_feedback, container, false);
        intializeView(view);
        return view;
    }

    /**
     * Runs each time the view is created. The database read happens synchronously before
     * onCreateView returns the view.
     */
    private void intializeView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.cardList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        cloud = (ImageView) view.findViewById(R.id.cloud);
        submit=(Button)view.findViewById(R.id.submit);
        // The reused layout includes a submit button that nothing in this fragment handles, so it
        // is hidden.
        submit.setVisibility(View.GONE);
        DataBaseHelper dataBaseHelper=new DataBaseHelper(getActivity());
        ArrayList<RechargeModal> modals=dataBaseHelper.get_Recharge_done_modal();
        // size() is called directly, so this code needs get_Recharge_done_modal to return a list
        // rather than null.
        if (modals.size()>0)
        {
                Log.d("previous recharge","previous recharge");
                radpater = new Radpater(getActivity(),modals);
                mRecyclerView.setAdapter(radpater);
                cloud.setVisibility(View.GONE);

        }
        else {
            cloud.setVisibility(View.VISIBLE);

        }


    }




    public class Radpater extends RecyclerView.Adapter<Radpater.CustomViewHolder> {
        ArrayList<RechargeModal> arrayList;

        public Radpater(Context context, ArrayList<RechargeModal> rechargeModals) {
            this.arrayList=rechargeModals;
        }

        @Override public int getItemCount() {
            return (arrayList != null) ? arrayList.size() : 0;
        }

        /**
         * Amount and number are set outside the try, so they still show when the date split below
         * fails.
         */
        @Override public void onBindViewHolder(Radpater.CustomViewHolder customViewHolder, int i) {
            customViewHolder.Amt.setText(arrayList.get(i).getAmt());

            String date=arrayList.get(i).getDatecreated();
            // The created value is split on single spaces: part 0 goes to date and part 1 to time.
            // With no space, only part 0 exists. dateArray[1] then throws, and the catch keeps the
            // date already set while leaving time with whatever text the recycled holder last had.
            String[] dateArray=date.split(" ");
            customViewHolder.number.setText(arrayList.get(i).getNumber());
            try {
                Log.d("setting data to view","+"+String.valueOf(arrayList.get(i)));
                customViewHolder.date.setText(dateArray[0]);
                customViewHolder.time.setText(dateArray[1]);
            }
            catch (Exception e)
            {

            }



        }


        @Override public Radpater.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The view is inflated with a null parent, so the next line supplies full-width,
            // wrap-content params directly.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.previous_recharges, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Radpater.CustomViewHolder viewHolder = new Radpater.CustomViewHolder(view);
            return viewHolder;
        }

        // View lookup cache
        public class CustomViewHolder extends RecyclerView.ViewHolder {
            TextView Amt;
            TextView date;
            TextView time;
            TextView number;



            public CustomViewHolder(View view) {
                super(view);
                view.setClickable(true);
                this.Amt = (TextView)view.findViewById(R.id.amtValue);
                this.date = (TextView)view.findViewById(R.id.date);
                // The time view is looked up with an id from the androidx.loader R class rather
                // than the app's own R.
                this.time = (TextView)view.findViewById(androidx.loader.R.id.time);
                this.number = (TextView)view.findViewById(R.id.numberValue);


                // The card is made clickable above, but its click handler has an empty body, so a
                // tap does nothing.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                    }
                });

            }
        }
    }

}
