package com.vallazo.android.victory.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.vallazo.android.victory.R;
import com.vallazo.android.victory.api.CustomHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.Random;
import java.util.UUID;

/**
 * Static helper class to communicate with google analytics system.  This class does not directly
 * communicate with Google's Analytics API library, but instead uses GET requests through the 
 * Measurement Protocol API.
 */
public class GoogleAnalyticsHelper
{
    private static String TAG = "GoogleAnalyticsHelper";

    /** The Measurement Protocol's collect URL; the setting victory.analytics.url points it elsewhere. */
    private static final String COLLECT_URL = System.getProperty("victory.analytics.url", "http://www.google-analytics.com/collect");
    
    /**
     * Tracks a pageview.
     * @param activity Activity that is used to reference the activity context.
     */
    public static void trackPageview(Activity activity, String pageName)
    {
        String analyticsId = activity.getResources().getString(R.string.analytics_id);
        String analyticsAppName = activity.getResources().getString(R.string.analytics_app_name);
        
        // Every hit is sent as a GET to this single endpoint, with all fields in the query string.
        String url = COLLECT_URL;
        
        RequestParams params = null;
        if(pageName != null){
            //Tracking code uuid
            String cid = getClientId(activity);
            
            params = new RequestParams();
            // A fresh value is drawn on every call, so repeated hits for the same page produce
            // distinct URLs.
            params.add("z", getRandomInt().toString());  //cache buster, random number so that browser avoids cache
            params.add("v", "1");   //Version #
            params.add("cid", cid); //Typically done with uuid() function
            params.add("tid", analyticsId); //Tracking ID, ("UA-XXXX-Y")
            
            //Custom client dimensions            
            params.add("dimension1", Build.MODEL);
            params.add("dimension2", Build.MANUFACTURER);            
            
            params.add("sr", getDisplaySize(activity)); //"screen resolution"
            params.add("sd", getColorDepth(activity)); //"screen colors"
            params.add("an", analyticsAppName); //App Name
            params.add("av", "b1"); //App Version
            
            params.add("t", "pageview"); //Hit Type (ie: Transaction, Item, pageview, event, etc..)
            
            params.add("dp", pageName);  //Data Page = pageview
            params.add("dt", pageName);  //Data Title
        }
    
        // The request is asynchronous, so this method returns before either callback runs. The
        // callbacks only log.
        CustomHttpClient.getUrl(url, params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                Log.i(TAG, "trackPageview onSuccess " + (responseBody == null ? "" : new String(responseBody)));
            }          
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                Log.e(TAG, "trackPageview onFailure " + String.valueOf(responseBody));
            }
        });
    }
    
    /**
     * Tracks an event. 
     * @param activity Activity that is used to reference the activity context.
     */
    public static void trackEvent(Activity activity, String eventAction, String eventLabel, String eventValue)
    {
        String analyticsId = activity.getResources().getString(R.string.analytics_id);
        String analyticsAppName = activity.getResources().getString(R.string.analytics_app_name);
        String analyticsEventCategory = activity.getResources().getString(R.string.analytics_event_category);
        
        String url = COLLECT_URL;
        
        RequestParams params = null;
       
        // Event fields are built only when action, label and value are all non-null. If any one of
        // them is null, none of the hit parameters are set.
        if    (eventAction != null
              && eventLabel != null
              && eventValue != null)
        {
            String cid = getClientId(activity);
            
            params = new RequestParams();
            // A fresh value is drawn on every call, so repeated hits with the same event produce
            // distinct URLs.
            params.add("z", getRandomInt().toString());  //cache buster, random number so that browser avoids cache
            params.add("v", "1");   //Version #
            params.add("cid", cid); //Typically done with uuid() function
            params.add("tid", analyticsId); //Tracking ID, ("UA-XXXX-Y")
            
            //Custom client dimensions            
            params.add("dimension1", Build.MODEL);
            params.add("dimension2", Build.MANUFACTURER);
            
            params.add("sr", getDisplaySize(activity)); //"screen resolution"
            params.add("sd", getColorDepth(activity)); //"screen colors"
            params.add("an", analyticsAppName); //App Name
            params.add("av", "b1"); //App Version
            
            params.add("t", "event");   //Hit Type (ie: Transaction, Item, pageview, event, etc..)
            
            //Event Parameters
            params.add("ec", analyticsEventCategory); //Event category
            params.add("ea", eventAction);    //Event Action
            params.add("el", eventLabel);  //Event Label
            // The Measurement Protocol expects a non-negative integer for "ev". The string is
            // forwarded as given.
            params.add("ev", eventValue);    //Event value (numerical)            
            
            Log.i(TAG +": ", params.toString());
        }  
           
        // The request is asynchronous, so this method returns before either callback runs. The
        // callbacks only log and report nothing back to the caller.
        CustomHttpClient.getUrl(url, params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                Log.i(TAG, "trackEvent onSuccess " + (responseBody == null ? "" : new String(responseBody)));
            }          
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                Log.e(TAG, "trackEvent onFailure " + String.valueOf(responseBody));
            }
        });
    }
    
      // ===========================================================
     // Private helper methods
    // ===========================================================
    /**
     * Returns a random 6 digit integer
     */
    private static Integer getRandomInt()
    {
        // nextFloat() is in [0, 1), so the product is 0 to just under 900000. The cast truncates
        // it, giving 100000 to 999999; for example, 0.5 gives 550000.
        return 100000 + (int)(new Random().nextFloat() * 900000);
    }
    
    /**
     * @return This installation's client id: a random UUID, drawn once and kept in the app's preferences
     */
    private static String getClientId(Activity activity)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String cid = preferences.getString("analytics_cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString();
            preferences.edit().putString("analytics_cid", cid).apply();
        }
        return cid;
    }

    /**
     * @return String representation of the screen colour depth, such as "32-bits"
     */
    @SuppressWarnings("deprecation")
    private static String getColorDepth(Activity activity)
    {
        PixelFormat format = new PixelFormat();
        PixelFormat.getPixelFormatInfo(activity.getWindowManager().getDefaultDisplay().getPixelFormat(), format);
        return format.bitsPerPixel + "-bits";
    }

    /**
     * @return String representation of the screen resolution
     */
    @SuppressWarnings("deprecation")
    private static String getDisplaySize(Activity activity)
    {
        Display d = activity.getWindowManager().getDefaultDisplay();
        
        // The format is width, "x", height in pixels, such as "1080x1920", which is the form the
        // "sr" parameter expects. These getters are deprecated, hence the suppressed warning on
        // this method.
        return d.getWidth()+"x"+d.getHeight();
    }
}
