/*
 * Callback that receives a request's response text and the caller's identifying code.
 */
package com.adapter;

public interface ApiCallInterface {


    void OnTaskComplete(String response, int code);
}
