package com.Melvero;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helper of the holiday list (the other date helpers are DataBaseHelper's).
 */
public class Helperfunctions {

    /**
     * yyyy-MM-dd to "12 Dec"; unparseable input is returned unchanged.
     */
    public static String convert_date_short_form_date_month(String date_) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date_);
            return new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(date);
        } catch (Exception e) {
            return date_;
        }
    }
}
