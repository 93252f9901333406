package com.adapter;

/**
 * One week of a month in the week picker of the cumulative business reports: the row text
 * ("Week1 01-07 Jan"), the short name written into the picked label ("Week1"), the tick, and the
 * week code sent as week_type ("W1").
 */
public class WeekPOJO {
    private final String weekText;
    private final String valShow;
    /**
     * This is the only mutable field. The adapter flips it on every tap, and the picker reads it
     * when saved.
     */
    private boolean selected;
    /**
     * This code, not valShow, is what goes to the server as week_type.
     */
    private final String value;

    public WeekPOJO(String weekText, String valShow, boolean selected, String value) {
        this.weekText = weekText;
        this.valShow = valShow;
        this.selected = selected;
        this.value = value;
    }

    public String getWeekText() {
        return weekText;
    }

    public String getValShow() {
        return valShow;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
