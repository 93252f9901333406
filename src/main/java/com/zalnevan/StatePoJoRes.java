package com.zalnevan;

/**
 * One state of the residential address form with its cities, as the server sends them (one
 * comma-separated string). The state spinner shows, and the form sends, the state's name.
 */
public class StatePoJoRes {
    String state_Name;
    String cities;

    public void setState_Name(String state_Name) {
        this.state_Name = state_Name;
    }

    public String getCities() {
        return cities;
    }

    public void setCities(String cities) {
        this.cities = cities;
    }

    /**
     * Returns null until setState_Name is called.
     */
    @Override
    public String toString() {
        // ArrayAdapter shows toString, so this is the text the state spinner displays.
        return state_Name;
    }
}
