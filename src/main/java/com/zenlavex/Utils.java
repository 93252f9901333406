package com.zenlavex;

/**
 * Text helpers of the client and visit screens.
 */
public class Utils {

    /**
     * Upper-cases the first letter of every word and lower-cases the rest.
     */
    public static String toTitleCase(String input) {
        if (input == null) {
            return null;
        }
        StringBuilder titleCase = new StringBuilder(input.length());
        boolean nextTitleCase = true;
        // Lower-casing the whole input first means "mARY ann" becomes "Mary Ann".
        for (char c : input.toLowerCase().toCharArray()) {
            // Only Unicode space separators start a word, so tabs and hyphens don't: "anne-marie"
            // gives "Anne-marie".
            if (Character.isSpaceChar(c)) {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            }
            titleCase.append(c);
        }
        return titleCase.toString();
    }
}
