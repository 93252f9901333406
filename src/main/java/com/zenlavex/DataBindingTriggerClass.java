/*
 * Empty class with no fields or methods, holding no state.
 */
package com.zenlavex;

public class DataBindingTriggerClass {
}
