package com.Reports;

/**
 * One period of the feedback screens' month/quarter spinner: the value sent to the server as
 * feedback_month ("Quarter-1" ... "Quarter-4", or the month number "1" ... "12") and the text the
 * spinner shows.
 */
public class MonthQuarterPoJo {
    private final String value;
    private final String name;

    public MonthQuarterPoJo(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    /**
     * The ArrayAdapter of the spinner shows this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
