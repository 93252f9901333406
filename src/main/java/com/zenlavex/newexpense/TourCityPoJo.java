package com.zenlavex.newexpense;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the answer of fetchCityForRoute: the cities the route of a day can pass through
 * (results[].city), read by the route screen ExpenseRoute.
 */
public class TourCityPoJo {

    @SerializedName("results")
    @Expose
    private List<City> results = null;

    public List<City> getResults() {
        return results;
    }

    /**
     * Static so Gson can build it without an outer TourCityPoJo. city may be null, and
     * ExpenseRoute skips those.
     */
    public static class City {

        @SerializedName("city")
        @Expose
        private String city;

        public String getCity() {
            return city;
        }
    }
}
