package com.adapter;

/**
 * One client priority of the doctor_priority master (id and name), as listed in the priority
 * spinners of the client lists. Id 0 stands for "ALL", no priority filter.
 */
public class PrioPOJO {
    /**
     * 0 means no priority filter ("ALL"). Any other id is a row of the priority master.
     */
    int priority_id;
    String priority_name;

    public PrioPOJO(int priority_id, String priority_name) {
        this.priority_id = priority_id;
        this.priority_name = priority_name;
    }

    public int getPriority_id() {
        return priority_id;
    }

    /**
     * The spinner shows the name.
     */
    @Override
    public String toString() {
        return priority_name;
    }
}
