package com.vallazo.android.victory.api;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

public class CustomHttpClient {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public final static String PUBLIC_API_KEY = "YOUR_API_KEY";
    public final static String API_BASE_URL = System.getProperty("victory.api.base.url", "http://media-app.example");

    public static RequestHandle getCommand(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if(params == null) params = new RequestParams();
        params.add("apikey", "" + PUBLIC_API_KEY);
        String cmd = getAbsoluteUrl(url);
        Log.i("CustomHttpClient", "getCommand to url " + cmd);
        return client.get(cmd, params, responseHandler);
    }

    public static RequestHandle getUrl(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if(params == null) params = new RequestParams();
        params.add("apikey", "" + PUBLIC_API_KEY);
        Log.i("CustomHttpClient", "getUrl url " + url);
        return client.get(url, params, responseHandler);
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        return API_BASE_URL + relativeUrl;
    }
}
