/*
 * Wraps one asynchronous HTTP request. The constructor stores the endpoint name, the method and
 * the parameters. loadURL appends apiName to the base URL and sends a GET when type equals "get"
 * in any letter case, and a POST otherwise. On success it passes type, apiName and the body back.
 * A failure never reaches the callback and only shows a snackbar, so a caller waiting on
 * fetchDataCallback hears nothing.
 */
package com.app.sas.api;

import android.app.Activity;

import com.app.sas.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Sends one request to the server named by R.string.base_url and hands the reply body to the
 * callback on the main thread.
 */
public class ApiManager {

    String apiName, type;
    RequestParams params;
    ApiCallBack apiCallBack;
    Activity activity;

    public ApiManager(String apiName, String type, RequestParams params, ApiCallBack apiCallBack, Activity activity) {
        this.apiName = apiName;
        this.type = type;
        this.params = params;
        this.apiCallBack = apiCallBack;
        this.activity = activity;
    }

    public void loadURL() {
        String url = activity.getString(R.string.base_url) + apiName;
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // type fills the callback's tag argument, so callers receive the method name
                // there.
                apiCallBack.fetchDataCallback(type, apiName, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CustomSnakeBar.getCustomSnakeBarInstance(activity).showToast("Could not reach the server. Please try again.");
            }
        };
        AsyncHttpClient client = new AsyncHttpClient();
        if (type.equalsIgnoreCase("get"))
            client.get(activity, url, params, handler);
        else
            client.post(activity, url, params, handler);
    }
}
