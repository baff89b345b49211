/*
 * Wraps the media server's endpoints as static, callback-based loaders. Most methods build
 * RequestParams, send a GET through CustomHttpClient and turn the JSON reply into VideoItem or
 * VideoCategoryItem objects through their fromJSON factories. The results go to one of the
 * listener interfaces declared here. Failures reach the listener as an Error carrying the
 * exception's message, or the HTTP status code when there is no exception. Calls return at once
 * and results arrive later in the handler callbacks; trackView reports to no listener at all.
 */
package com.vallazo.android.victory.api;

import android.net.UrlQuerySanitizer;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.vallazo.android.victory.item.VideoCategoryItem;
import com.vallazo.android.victory.item.VideoItem;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoAPIManager {

    public static final String TAG = "VideoAPIManager";

    /**
     * Relative endpoint paths, in the form loadStringData expects, since it prefixes them with
     * API_BASE_URL.
     */
    public static final String CMD_REGISTER = "/android/register_text.php";
    public static final String CMD_LINKS = "/android/links_text.php";

    /**
     * Receives the response body of loadStringData, decoded as UTF-8 text.
     */
    public interface StringLoaderListener {
        void onSuccess(String results);
        void onFailure(Error e);
    }

    /**
     * Used by loadLiveVideo, whose reply is a single JSON object rather than an array.
     */
    public interface VideoSingleLoaderListener {
        void onSuccess(VideoItem results);
        void onFailure(Error e);
    }

    public interface VideoLoaderListener {
        void onSuccess(ArrayList<VideoItem> results);
        void onFailure(Error e);
    }

    /**
     * Used by loadGalleries and loadGalleriesByFolder.
     */
    public interface VideoCategoryLoaderListener {
        void onSuccess(ArrayList<VideoCategoryItem> results);
        void onFailure(Error e);
    }

    /**
     * Same shape as VideoCategoryLoaderListener; used by loadFolders and loadChannels.
     */
    public interface VideoFolderLoaderListener {
        void onSuccess(ArrayList<VideoCategoryItem> results);
        void onFailure(Error e);
    }


    /*
    * loadGalleries can be called with:
    *
    * CHANNEL_CD - for all the top level galleries
    * CHANNEL_CD + FOLDER_CD - for galleries in folder
    * */
    public static void loadGalleries(String channelCd, final VideoCategoryLoaderListener listener) {
        // Passing a null folder code leaves the cd parameter out, so the request covers the
        // channel's top level.
        loadGalleriesByFolder(channelCd, null, listener);
    }

    public static void loadGalleriesByFolder(String channelCd, String folderCd, final VideoCategoryLoaderListener listener) {
        String command = "/android/categories.php";
        // Stays null when both codes are null; getCommand then creates a params object that holds
        // only the API key.
        RequestParams params = null;
        // Example: channel "c1" and folder "f2" send lib=c1 and cd=f2, plus apikey added by
        // getCommand.
        if(channelCd != null) {
            params = new RequestParams();
            params.add("lib", channelCd);
        }
        if(folderCd != null) {
            if(params == null) params = new RequestParams();
            params.add("cd", folderCd);
        }
        CustomHttpClient.getCommand(command, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.i(TAG, "loadGalleries onSuccess");
                ArrayList<VideoCategoryItem> results = new ArrayList<>();
                Log.i(TAG, "categories arrived length " + response.length());
                // An element that is not a JSON object or fails to parse is logged and skipped, so
                // results can be shorter than the array and the listener still gets onSuccess.
                for(int i=0; i<response.length(); i++) {
                    try {
                        JSONObject catJson = response.getJSONObject(i);
                        VideoCategoryItem groupItem = VideoCategoryItem.fromJSON(catJson);
                        Log.i(TAG, "category: " + groupItem.getNm());
                        results.add(groupItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listener.onSuccess(results);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                Log.e(TAG, "loadGalleries onFailure " + responseString);
                if(error != null) {
                    listener.onFailure(new Error(error.getMessage()));
                } else {
                    listener.onFailure(new Error("Status Code - " + statusCode));
                }
            }
        });
    }

    public static void loadFolders(String channelCd, final VideoFolderLoaderListener listener) {
        String command = "/android/categories_folders.php";
        RequestParams params = new RequestParams();
        // lib is always sent here, unlike in loadGalleriesByFolder where it is optional.
        params.add("lib", channelCd);
        Log.i(TAG,"Load folders for lib " + channelCd);
        CustomHttpClient.getCommand(command, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.i(TAG, "loadFolders onSuccess");
                ArrayList<VideoCategoryItem> results = new ArrayList<>();
                Log.i(TAG, "categories arrived length " + response.length());
                for(int i=0; i<response.length(); i++) {
                    try {
                        JSONObject catJson = response.getJSONObject(i);
                        VideoCategoryItem groupItem = VideoCategoryItem.fromJSON(catJson);
                        Log.i(TAG, "category: " + groupItem.getNm());
                        results.add(groupItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listener.onSuccess(results);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                Log.e(TAG, "loadGalleries onFailure " + responseString);
                if(error != null) {
                    listener.onFailure(new Error(error.getMessage()));
                } else {
                    listener.onFailure(new Error("Status Code - " + statusCode));
                }
            }
        });
    }

    public static void loadChannels(final VideoFolderLoaderListener listener) {
        String command = "/android/categories_channels.php";
        // No endpoint-specific parameters; the request carries only the API key.
        RequestParams params = null;
        CustomHttpClient.getCommand(command, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.i(TAG, "loadChannels onSuccess");
                ArrayList<VideoCategoryItem> results = new ArrayList<>();
                Log.i(TAG, "channels arrived length " + response.length());
                for(int i=0; i<response.length(); i++) {
                    try {
                        JSONObject catJson = response.getJSONObject(i);
                        VideoCategoryItem groupItem = VideoCategoryItem.fromJSON(catJson);
                        Log.i(TAG, "channel: " + groupItem.getNm());
                        results.add(groupItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listener.onSuccess(results);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                Log.e(TAG, "loadChannels onFailure " + responseString);
                if(error != null) {
                    listener.onFailure(new Error(error.getMessage()));
                } else {
                    listener.onFailure(new Error("Status Code - " + statusCode));
                }
            }
        });
    }

    /**
     * feed is a complete address that may carry a query string, and it is sent through getUrl
     * without the base prefix.
     */
    public static void loadVideos(String feed, final VideoLoaderListener listener) {
        Log.i(TAG, "loadVideos " + feed);
        String command;
        RequestParams params = null;

        // A null feed is reported synchronously, before any request is made, and the method
        // returns.
        if(feed == null) {
            Log.e(TAG, "no feed");
            listener.onFailure(new Error("no feed"));
            return;
        }
        // Example: "/feed.php?cat=5&amp;page=2" becomes the command "/feed.php" with params cat=5
        // and page=2.
        if(feed.indexOf("?") > -1) {
            command = feed.substring(0, feed.indexOf("?"));
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(feed);
            List<UrlQuerySanitizer.ParameterValuePair> parameterValuePairs = sanitizer.getParameterList();

            params = new RequestParams();
            for(UrlQuerySanitizer.ParameterValuePair parameterValuePair : parameterValuePairs){
                // UrlQuerySanitizer splits on '&', so an entity-escaped separator "&amp;" leaves
                // "amp;page" as the name; dropping the first "amp;" restores "page".
                String parameterName = parameterValuePair.mParameter.replaceFirst("amp;", "");
                Log.i(TAG, "loadVideos parameterValuePair " + parameterName + "=" + parameterValuePair.mValue);
                params.add(parameterName, parameterValuePair.mValue);
            }

        } else {
            command = feed;
        }
        // getUrl rather than getCommand, so the host written in the feed is used as given.
        CustomHttpClient.getUrl(command, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.i(TAG, "loadVideos onSuccess");
                ArrayList<VideoItem> results = new ArrayList<>();
                Log.i(TAG, "videos arrived length " + response.length());
                for(int i=0; i<response.length(); i++) {
                    try {
                        JSONObject videoObject = response.getJSONObject(i);
                        VideoItem videoItem = VideoItem.fromJSON(videoObject);
                        Log.i(TAG, "video: " + videoItem.getNm());
                        results.add(videoItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listener.onSuccess(results);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                Log.e(TAG, "loadVideos onFailure " + responseString);
                if(error != null) {
                    listener.onFailure(new Error(error.getMessage()));
                } else {
                    listener.onFailure(new Error("Status Code - " + statusCode));
                }
            }
        });
    }

    public static void loadLiveVideo(final VideoSingleLoaderListener listener) {
        Log.i(TAG, "loadLiveVideo");
        String command = "/android/content_live.php";
        RequestParams params = null;
        CustomHttpClient.getCommand(command, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.i(TAG, "loadLiveVideo onSuccess");
                VideoItem videoItem = VideoItem.fromJSON(response);
                Log.i(TAG, "video: " + videoItem.getNm());
                listener.onSuccess(videoItem);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                Log.e(TAG, "loadVideos onFailure " + responseString);
                if(error != null) {
                    listener.onFailure(new Error(error.getMessage()));
                } else {
                    listener.onFailure(new Error("Status Code - " + statusCode));
                }
            }
        });
    }

    /**
     * Sends the tracking request and ignores the outcome apart from logging; a null eventValue
     * sends no id parameter.
     */
    public static void trackView(String eventValue) {
        String command = "/android/tracker.php";
        RequestParams params = null;
        if(eventValue != null) {
            params = new RequestParams();
            params.add("id", eventValue);
        }
        CustomHttpClient.getCommand(command, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i(TAG, "trackView onSuccess " + (responseBody == null ? "" : new String(responseBody)));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "trackView onFailure " + String.valueOf(responseBody));
            }
        });
    }

    /**
     * command is a relative path, optionally with a query string, and must not be null because
     * indexOf is called on it. It is split like a feed in loadVideos but sent through getCommand,
     * so API_BASE_URL is prefixed.
     */
    public static void loadStringData(String command, final StringLoaderListener listener) {
        String cmd;

        RequestParams params = null;
        if(command.indexOf("?") > -1) {
            cmd = command.substring(0, command.indexOf("?"));
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(command);
            List<UrlQuerySanitizer.ParameterValuePair> parameterValuePairs = sanitizer.getParameterList();

            params = new RequestParams();
            for(UrlQuerySanitizer.ParameterValuePair parameterValuePair : parameterValuePairs){
                String parameterName = parameterValuePair.mParameter.replaceFirst("amp;", "");
                Log.i(TAG, "loadStringData parameterValuePair " + parameterName + "=" + parameterValuePair.mValue);
                params.add(parameterName, parameterValuePair.mValue);
            }
        } else {
            cmd = command;
        }
        CustomHttpClient.getCommand(cmd, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // A null body or a decoding error goes to onFailure. The listener's own onSuccess
                // runs inside this try, so an exception it throws also ends in onFailure.
                try {
                    String text = new String(response, "UTF-8");
                    Log.i(TAG, "loadStringData onSuccess " + text);
                    listener.onSuccess(text);
                } catch (Exception e) {
                    Log.e(TAG, "unsupported encoding");
                    listener.onFailure(new Error(e.getMessage()));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "loadStringData onFailure " + String.valueOf(responseBody));
                if(error != null) {
                    listener.onFailure(new Error(error.getMessage()));
                } else {
                    listener.onFailure(new Error("Status Code - " + statusCode));
                }
            }
        });

    }
}
