package com.adapter;

/**
 * A zone of the zone spinner in the cumulative business reports; the spinner shows its name.
 */
public class ZoneToDo {
    private final String zone_name;
    private final int zone_id;

    public ZoneToDo(String zone_name, int zone_id) {
        this.zone_name = zone_name;
        this.zone_id = zone_id;
    }

    public int getZone_id() {
        return zone_id;
    }

    @Override
    public String toString() {
        return zone_name;
    }
}
