package com.app.sas.api;

/**
 * Receives the body of a finished request. apiName is the name the request was made with, so one
 * callback can tell its requests apart.
 */
public interface ApiCallBack {
    void fetchDataCallback(String tag, String apiName, String response);
}
