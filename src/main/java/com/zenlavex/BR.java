package com.zenlavex;

/**
 * A generated class with all integer constants for data binding.
 */
public class BR {
    /**
     * Index 0 is the id meaning all bindable properties.
     */
    public static final int _all = 0;
}
