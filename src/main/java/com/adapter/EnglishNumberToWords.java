package com.adapter;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Spells a rupee amount in words in the Indian system (thousand, lakh, crore), with the paise,
 * for the business totals: "1234567.5" gives "Rupees Twelve Lakh Thirty Four Thousand Five
 * Hundred Sixty Seven and Fifty Paise". An amount with no rupees and no paise gives "Rupees ",
 * which the callers treat as empty; text that is not a number gives "".
 */
public class EnglishNumberToWords {

    private static final String[] units = {"", "One", "Two", "Three", "Four", "Five", "Six",
            "Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen",
            "Sixteen", "Seventeen", "Eighteen", "Nineteen"};

    private static final String[] tens = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty",
            "Seventy", "Eighty", "Ninety"};

    public static String convertToIndianCurrency(String amount) {
        BigDecimal value;
        try {
            // Float text such as "1.2345678E7" (what a float amount + "" gives) is read as well.
            value = new BigDecimal(amount.trim()).abs().setScale(2, RoundingMode.HALF_UP);
        } catch (Exception e) {
            return "";
        }
        long rupees = value.longValue();
        // The fraction is scaled to whole paise: 0.50 gives 50.
        int paise = value.remainder(BigDecimal.ONE).movePointRight(2).intValue();

        String words = toWords(rupees);
        if (paise > 0) {
            words = (words.isEmpty() ? "" : words + " and ") + toWords(paise) + " Paise";
        }
        return "Rupees " + words;
    }

    /** Words of a whole number: crore, lakh, thousand and hundred groups; 0 gives "". */
    private static String toWords(long number) {
        StringBuilder words = new StringBuilder();
        // Crores recurse, so amounts of 100 crore and more still work: 1234000000 gives "One
        // Hundred Twenty Three Crore Forty Lakh".
        if (number >= 10000000) {
            append(words, toWords(number / 10000000) + " Crore");
            number %= 10000000;
        }
        if (number >= 100000) {
            // After the crore step, lakhs and thousands are at most 99 each, which belowHundred
            // covers.
            append(words, belowHundred((int) (number / 100000)) + " Lakh");
            number %= 100000;
        }
        if (number >= 1000) {
            append(words, belowHundred((int) (number / 1000)) + " Thousand");
            number %= 1000;
        }
        if (number >= 100) {
            append(words, units[(int) (number / 100)] + " Hundred");
            number %= 100;
        }
        if (number > 0) {
            append(words, belowHundred((int) number));
        }
        return words.toString();
    }

    private static String belowHundred(int number) {
        if (number < 20) {
            return units[number];
        }
        // 40 gives "Forty", 47 gives "Forty Seven".
        return number % 10 == 0 ? tens[number / 10] : tens[number / 10] + " " + units[number % 10];
    }

    private static void append(StringBuilder words, String part) {
        if (words.length() > 0) {
            words.append(' ');
        }
        words.append(part);
    }
}
