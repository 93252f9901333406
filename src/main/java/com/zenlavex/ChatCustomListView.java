/*
 * Draws a list of chat messages. Messages whose sender id matches the stored userId appear on the
 * right; all others appear on the left, with the sender name in some cases. Each row converts its
 * time to 12-hour form and shows a date header when its day differs from the previous item's.
 * Attachments go through LoadImages: png, jpg and jpeg URLs are loaded with Glide, and other files
 * get an icon that depends on whether a file of that name exists in a folder on external storage.
 * Views are cached in a ViewHolder attached to each recycled row.
 */
package com.zenlavex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;

public class ChatCustomListView extends ArrayAdapter<chatAdapter> {

    Activity activity;
    ArrayList<chatAdapter> res;
    /**
     * Read from the "userId" preference. When it is absent this is null, and
     * equalsIgnoreCase(null) returns false, so every message is drawn on the left.
     */
    String myId;

    public ChatCustomListView(Activity act, ArrayList<chatAdapter> r) {
        super(act, R.layout.chat_list_row, r);
        activity = act;
        res = r;
        SharedPreferences sp = act.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        sp.getString("EmpName", null);
        myId= sp.getString("userId", null);

    }
    //this class use for imporve performance of lisview
    private static class ViewHolder {
        TextView leftTime,leftName,rightName;
        TextView rightTime,myMsg,other_msg,DateTime;
        ImageView rightimage,leftimage;
        LinearLayout ll_left,ll_ri;
        ProgressBar progressBar_left,progressBar_right;
        LinearLayout lapR,lapL;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // The date must contain a space followed by hour and minute separated by ':'; otherwise
        // the split indexes below throw.
        String date=res.get(position).getDate();
        String[] msgDate=date.split(" ");
        String temp_Date=msgDate[0];
        String[] time=msgDate[1].split(":");
        String cuurentMussageTime="";

        // 12-hour conversion: "13:05" becomes "1:05 PM", "12:10" becomes "12:10 PM" and "00:30"
        // becomes "12:30 AM".
        int hour=Integer.parseInt(time[0]);
        if(hour>=12)
            cuurentMussageTime=(hour>12?hour-12:hour)+":"+time[1]+" PM";
        else
            cuurentMussageTime=(hour==0?12:hour)+":"+time[1]+" AM";

        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated and its views are cached in a holder under the row's tag; a
        // recycled row gets its holder back from the tag without any lookups.
        if(convertView==null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.chat_list_row, parent, false);
            holder.DateTime=(TextView)convertView.findViewById(R.id.Date);
            holder.myMsg = (TextView) convertView.findViewById(R.id.RightTextView);
            holder.other_msg = (TextView) convertView.findViewById(R.id.leftTextView);
            holder.leftTime = (TextView) convertView.findViewById(R.id.leftTime);
            holder.rightTime = (TextView) convertView.findViewById(R.id.RightTime);
            holder.leftName = (TextView) convertView.findViewById(R.id.leftsenderName);
            holder. rightName = (TextView) convertView.findViewById(R.id.righttsenderName);
            holder.ll_left=(LinearLayout)convertView.findViewById(R.id.left_layout);
            holder.ll_ri=(LinearLayout)convertView.findViewById(R.id.Right_layout);
            holder.rightimage = (ImageView) convertView.findViewById(R.id.RightimageView);
            holder.leftimage = (ImageView) convertView.findViewById(R.id.leftimageView);
            holder.progressBar_right=(ProgressBar)convertView.findViewById(R.id.progressRight);
            holder.progressBar_left=(ProgressBar)convertView.findViewById(R.id.progressLeft);

            holder.lapR=(LinearLayout)convertView.findViewById(R.id.lapR);
            holder.lapL=(LinearLayout)convertView.findViewById(R.id.lapL);
            // The loading layouts start hidden; LoadImages makes one visible while an attachment
            // is being resolved.
            holder.lapL.setVisibility(View.GONE);
            holder.lapR.setVisibility(View.GONE);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row keeps the visibility set for an earlier item, so these views are reset
        // before each bind.
        holder.rightimage.setVisibility(View.GONE);
        holder.leftimage.setVisibility(View.GONE);
        holder.DateTime.setVisibility(View.GONE);

        String mDate;
        // Reads the previous item's date; the first item compares with itself, but its header is
        // shown regardless.
        if(position!=0)
        mDate=res.get(position-1).getDate();
        else
        mDate=res.get(position).getDate();

        String[] temp_mDate=mDate.split(" ");
        String prev_mDate=temp_mDate[0];


        // The header shows only when this item's day part differs from the previous item's day
        // part, and always on the first row.
        if(position!=0) {
            if (!temp_Date.equalsIgnoreCase(prev_mDate)) {
                holder.DateTime.setText(DataBaseHelper.convert_date_yyyy_MM_dd(temp_Date));
                holder.DateTime.setVisibility(View.VISIBLE);
                }
            else
                holder.DateTime.setVisibility(View.GONE);
            }
        else{
            holder.DateTime.setText(DataBaseHelper.convert_date_yyyy_MM_dd(temp_Date));
            holder.DateTime.setVisibility(View.VISIBLE);
            }

        // The other side is made INVISIBLE rather than GONE, so it keeps its space in the row
        // layout.
        if (res.get(position).getFromId().equalsIgnoreCase(myId)) {
            holder.ll_ri.setVisibility(View.VISIBLE);
            holder.ll_left.setVisibility(View.INVISIBLE);
            // "0" in fileUrl means there is no attachment. Within that case, "0" in myImage means
            // a plain text message.
            if (res.get(position).getFileUrl().equals("0")) {
                if (res.get(position).getMyImage().equals("0")) {
                    String msg = res.get(position).getMessage();
                    holder.rightName.setVisibility(View.GONE);
                    holder.rightTime.setText(cuurentMussageTime);
                    holder.myMsg.setText(msg);
                    holder.rightimage.setVisibility(View.GONE);
                    holder.myMsg.setVisibility(View.VISIBLE);
                    }
                else {
                    holder.myMsg.setVisibility(View.GONE);
                    holder.rightimage.setVisibility(View.VISIBLE);
                    LoadImages(holder.rightimage, res.get(position).getMyImage(),holder.lapL);
                    holder.rightTime.setText(cuurentMussageTime);
                    }
                } else {
                holder.rightTime.setText(cuurentMussageTime);
                holder.myMsg.setVisibility(View.GONE);
                holder.rightimage.setVisibility(View.VISIBLE);
                LoadImages(holder.rightimage, res.get(position).getFileUrl(),holder.lapR);

            }
        } else {

            holder.ll_left.setVisibility(View.VISIBLE);
            holder.ll_ri.setVisibility(View.INVISIBLE);
            if (res.get(position).getFileUrl().equals("0")) {
                String msg = res.get(position).getMessage();
                holder.leftTime.setText(cuurentMussageTime);
                holder.other_msg.setText(msg);
                // When toid is "0", the sender's name is shown prefixed with "~".
                if(res.get(position).getToid().equals("0")) {
                    holder.leftName.setVisibility(View.VISIBLE);
                    holder.leftName.setText("~" + res.get(position).getNameSender());
                    }
                else {
                    holder.leftName.setVisibility(View.GONE);
                }
                holder.other_msg.setVisibility(View.VISIBLE);
                holder.leftimage.setVisibility(View.GONE);
                } else
                {
                    holder.other_msg.setVisibility(View.GONE);
                    holder.leftName.setVisibility(View.GONE);
                    holder.leftTime.setText(cuurentMussageTime);

                    LoadImages(holder.leftimage, res.get(position).getFileUrl(),holder.lapL);
                    holder.leftimage.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Shows lp, then either hands an image URL to Glide or shows a document icon. The extension
     * decides which path is taken.
     */
    void LoadImages(ImageView imgView,String url, final LinearLayout lp){

        Log.d("insideLoad",",,"+url);
        // This takes the text after the last '.'; with no dot, lastIndexOf returns -1, so the
        // whole URL is used.
        String ext = url.substring(url.lastIndexOf(".") + 1);
        lp.setVisibility(View.VISIBLE);

        if(ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("jpeg")) {
            // The listener hides lp on both failure and success. Returning false lets Glide still
            // apply its own result handling to the target.
            Glide.with(activity).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    lp.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    lp.setVisibility(View.GONE);

                    return false;
                }
            }).into(imgView);
        }
        else {
            lp.setVisibility(View.GONE);
            // The file name is the text after the last '/'. It is looked up in the
            // CuztomiseDownloads folder under external storage, which is created first if it does
            // not exist.
            String value = url.substring(url.lastIndexOf('/') + 1);
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard.getAbsolutePath() + "/CuztomiseDownloads");
            if (!dir.exists()) {

                dir.mkdirs();
            }
            try {
                File file = new File(dir, value);
                // docchat is shown when the file exists in that folder, and downloadchat when it
                // does not.
                if (file.exists()) {
                    Glide.with(activity).load(R.drawable.docchat)
                            .into(imgView);
                }
                else {
                    Glide.with(activity).load(R.drawable.downloadchat)
                            .into(imgView);

                }

            } catch (Exception e1) {
            }
        }

    }



}
