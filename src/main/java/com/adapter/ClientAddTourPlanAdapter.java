package com.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.DataBaseHelper;
import com.zenlavex.Employee;
import com.zenlavex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Lists the clients that can be planned for one tour day (selectdate), with a checkbox each. The
 * choices go into the caller's maps: map holds client id -> selected, map_deleted holds client id
 * -> name of the selected clients that have a delete request. A client whose visits this month
 * (open_cnt: visits so far plus the days it is already planned) have reached its monthly visit
 * count can't be added again. The dates a client is already planned on come from clientDates
 * (client id -> JSON array of {"date": ...}).
 */
public class ClientAddTourPlanAdapter extends RecyclerView.Adapter<ClientAddTourPlanAdapter.Custome> {
    ArrayList<Employee> feedItemList;
    Activity context;
    Map<String, Boolean> map;
    Map<String, String> map_deleted;
    HashMap<String, String> clientDates;
    String selectdate;

    public ClientAddTourPlanAdapter(Activity context, ArrayList<Employee> feedItemList, Map<String, Boolean> map,
                                    Map<String, String> map_deleted, HashMap<String, String> clientDates, String selectdate) {
        this.context = context;
        this.feedItemList = feedItemList;
        this.map = map;
        this.map_deleted = map_deleted;
        this.clientDates = clientDates;
        this.selectdate = selectdate;
    }

    /**
     * Swaps the list (search results); the selections stay in the maps.
     */
    public void setArrayList(ArrayList<Employee> feedItemList) {
        this.feedItemList = feedItemList;
    }

    @Override
    public Custome onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_cal_add_visit, null);
        rowView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new Custome(rowView);
    }

    @Override
    public void onBindViewHolder(Custome holder, int position) {
        Employee client = feedItemList.get(position);
        holder.DrName.setText(client.getName() + " (" + client.getOpen_cnt() + "/" + client.getMax_visit_month() + ")");
        holder.City.setText(client.getCity());
        holder.client_id.setText("#" + client.getClient_id());
        holder.qulification.setText(client.getCat_name());
        holder.prio.setText(client.getClient_priority());
        holder.notsync.setVisibility(View.GONE);
        holder.getVisit.setText(plannedDates(client.getClient_id()));

        // A suspended client (isActive "0" or "3") can't be planned.
        if ("0".equals(client.getIsActive()) || "3".equals(client.getIsActive())) {
            holder.inactive.setVisibility(View.VISIBLE);
            holder.inactive.setText("Doctor Suspended");
            holder.box.setVisibility(View.INVISIBLE);
        } else if (client.getIs_deleted_request() == 1) {
            holder.inactive.setVisibility(View.VISIBLE);
            holder.inactive.setText("Requested for delete");
            holder.box.setVisibility(View.VISIBLE);
        } else {
            holder.inactive.setVisibility(View.GONE);
            holder.box.setVisibility(View.VISIBLE);
        }

        holder.box.setOnCheckedChangeListener(null);
        holder.box.setChecked(map.containsKey(client.getClient_id()) && map.get(client.getClient_id()));
        holder.box.setOnCheckedChangeListener(holder);
    }

    /**
     * "Planned on: 05, 19" (days of the month, dates being yyyy-MM-dd) for the days this client is
     * already planned on, other than selectdate; empty when there are none.
     */
    private String plannedDates(String clientId) {
        if (clientDates == null || !clientDates.containsKey(clientId)) {
            return "";
        }
        StringBuilder dates = new StringBuilder();
        try {
            JSONArray array = new JSONArray(clientDates.get(clientId));
            for (int i = 0; i < array.length(); i++) {
                String date = array.getJSONObject(i).getString("date");
                if (date.equalsIgnoreCase(selectdate)) {
                    continue;
                }
                if (dates.length() > 0) {
                    dates.append(", ");
                }
                dates.append(date.substring(date.lastIndexOf('-') + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dates.length() == 0 ? "" : "Planned on: " + dates;
    }

    private boolean isPlannedOn(String clientId, String date) {
        if (clientDates == null || !clientDates.containsKey(clientId)) {
            return false;
        }
        try {
            JSONArray array = new JSONArray(clientDates.get(clientId));
            for (int i = 0; i < array.length(); i++) {
                if (array.getJSONObject(i).getString("date").equalsIgnoreCase(date)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return feedItemList.size();
    }

    public class Custome extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        TextView DrName, prio, client_id, qulification, City, getVisit;
        TextView notsync, inactive;
        CheckBox box;

        public Custome(View convertView) {
            super(convertView);
            DrName = (TextView) convertView.findViewById(R.id.DrName);
            box = (CheckBox) convertView.findViewById(R.id.checkbox);
            notsync = (TextView) convertView.findViewById(R.id.notsync);
            inactive = (TextView) convertView.findViewById(R.id.inactive);
            qulification = (TextView) convertView.findViewById(R.id.quli);
            City = (TextView) convertView.findViewById(R.id.city);
            getVisit = (TextView) convertView.findViewById(R.id.getvisit);
            client_id = (TextView) convertView.findViewById(R.id.client_id);
            prio = (TextView) convertView.findViewById(R.id.prio);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Employee client = feedItemList.get(position);
            String id = client.getClient_id();
            if (isChecked) {
                // Visits of the month without this day (it may already be planned for it); -1 is
                // no limit on visits.
                int visits = client.getOpen_cnt() - (isPlannedOn(id, selectdate) ? 1 : 0);
                if (client.getMax_visit_month() != -1 && visits >= client.getMax_visit_month()) {
                    buttonView.setChecked(false);
                    DataBaseHelper.open_alert_dialog(context, "", client.getName() + " is already planned "
                            + visits + " times this month, the most visits allowed are "
                            + client.getMax_visit_month() + ".");
                    return;
                }
                map.put(id, true);
                if (client.getIs_deleted_request() == 1) {
                    map_deleted.put(id, client.getName());
                }
            } else {
                map.put(id, false);
                map_deleted.remove(id);
            }
        }
    }
}
