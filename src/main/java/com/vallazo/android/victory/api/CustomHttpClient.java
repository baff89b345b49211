/*
 * Holds one shared asynchronous HTTP client and two GET helpers that use it. Both helpers attach
 * the API key to the request parameters. getCommand treats its path as relative to API_BASE_URL,
 * while getUrl sends the address unchanged. Responses arrive through the handler the caller
 * supplies.
 */
package com.vallazo.android.victory.api;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

public class CustomHttpClient {
    /**
     * Static, so every request made through this class goes through this single client and its
     * settings.
     */
    private static AsyncHttpClient client = new AsyncHttpClient() {
        // Requests run in parallel; a shared context lets one read another's released connection.
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // Wrapping the given context in a fresh BasicHttpContext gives each request its own
            // attributes while still reading defaults from the shared one.
            return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    public final static String PUBLIC_API_KEY = "YOUR_API_KEY";
    /**
     * Read once at class load from the victory.api.base.url system property, falling back to the
     * built-in default.
     */
    public final static String API_BASE_URL = System.getProperty("victory.api.base.url", "http://media-app.example");

    public static RequestHandle getCommand(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // A null params gets a fresh object so the API key can always be attached; a non-null one
        // is modified in place.
        if(params == null) params = new RequestParams();
        params.add("apikey", PUBLIC_API_KEY);
        String cmd = getAbsoluteUrl(url);
        Log.i("CustomHttpClient", "getCommand to url " + cmd);
        return client.get(cmd, params, responseHandler);
    }

    public static RequestHandle getUrl(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if(params == null) params = new RequestParams();
        params.add("apikey", PUBLIC_API_KEY);
        Log.i("CustomHttpClient", "getUrl url " + url);
        return client.get(url, params, responseHandler);
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        // Plain concatenation, so relativeUrl must start with "/" when the base has no trailing
        // slash; for example, "/android/tracker.php" is appended directly after the base.
        return API_BASE_URL + relativeUrl;
    }
}
