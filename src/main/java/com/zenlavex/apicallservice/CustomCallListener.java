/*
 * Callback pair: getResult receives a typed success value and getError receives a message.
 */
package com.zenlavex.apicallservice;

public interface CustomCallListener<T> {
    public void getResult(T t);
    public void getError(String error);
}
