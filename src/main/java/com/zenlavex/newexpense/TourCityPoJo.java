package com.zenlavex.newexpense;

/**
 * Gson model for the answer of fetchCityForRoute (the cities of the tour plan for a route). Its
 * reader, the route screen, is not in the sources, so no field of it is known.
 */
public class TourCityPoJo {
}
