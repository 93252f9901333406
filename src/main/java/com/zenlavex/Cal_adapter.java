/*
 * Supplies an adapter in which each string in the list becomes one calender_weekdays row, with the
 * text shown in white in its dayname view.
 */
package com.zenlavex;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Cal_adapter extends ArrayAdapter<String> {
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * context passed in.
     */
    LinearLayout ll=new LinearLayout(getContext());
    private Context mContext;

    public Cal_adapter(Context context, ArrayList<String> v) {
        super(context, R.layout.calender_weekdays, v);
        this.mContext = context;
        ll.setBackgroundResource(R.drawable.calender_week_background);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER);
        arr=v;
    }

    /**
     * This initializer runs before the constructor body, so the arr = v assignment replaces this
     * empty list.
     */
    ArrayList<String> arr=new ArrayList<String>();
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.calender_weekdays, null);
        TextView t = (TextView)view. findViewById(R.id.dayname);
        t.setTextColor(mContext.getResources().getColor(R.color.white));
        t.setText(arr.get(position));
        Log.d("text view ",""+arr.get(position));
        return view;
    }
}
