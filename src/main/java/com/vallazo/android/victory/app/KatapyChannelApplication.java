/*
 * Holds one process-wide Application object that screens use to share loaded video catalog data:
 * category, folder and channel lists plus a recommended and a trending gallery. The static
 * instance is set only in onCreate, so getInstance and the list accessors throw
 * IllegalStateException if they are called before the platform has created the application. The
 * data lives only in memory and is lost when the process ends.
 */
package com.vallazo.android.victory.app;

import android.app.Application;

import com.vallazo.android.victory.item.VideoCategoryItem;

import java.util.ArrayList;

/**
 * Application context. initialized on application launch.
 */
public class KatapyChannelApplication extends Application {

    /**
     * Set in onCreate; the static reference lets code without a Context reach the shared catalog.
     */
    private static KatapyChannelApplication instance = null;

    /**
     * The three lists are read and written through instance, not this; with one Application per
     * process both refer to the same object.
     */
    private ArrayList<VideoCategoryItem> videoCategoryItems = null;
    private ArrayList<VideoCategoryItem> videoFolderItems = null;
    private ArrayList<VideoCategoryItem> videoChannelItems = null;
    /**
     * The gallery accessors below skip the created-instance check and use this directly.
     */
    private VideoCategoryItem recommendedGallery = null;
    private VideoCategoryItem trendingGallery = null;

    public KatapyChannelApplication() {
        super();
    }


    /**
     * Gets single instance of KatapyChannelApplication
     *
     * @return single instance of KatapyChannelApplication
     */
    public static KatapyChannelApplication getInstance() {
        // Fails fast rather than returning null before onCreate has run.
        checkInstance();
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is published only after super.onCreate, so callers see an initialized
        // application.
        instance = this;

    }




    private static void checkInstance() {
        if (instance == null)
            throw new IllegalStateException("Application not created yet!");
    }

    public ArrayList<VideoCategoryItem> getVideoCategoryItems() {
        if (instance == null)
            throw new IllegalStateException("Application not created yet!");

        return instance.videoCategoryItems;
    }

    public void setVideoCategoryItems(ArrayList<VideoCategoryItem> videoCategoryItems) {
        if (instance == null)
            throw new IllegalStateException("Application not created yet!");

        instance.videoCategoryItems = videoCategoryItems;
    }


    public ArrayList<VideoCategoryItem> getVideoFolderItems() {
        if (instance == null)
            throw new IllegalStateException("Application not created yet!");

        return instance.videoFolderItems;
    }

    public void setVideoFolderItems(ArrayList<VideoCategoryItem> videoFolderItems) {
        if (instance == null)
            throw new IllegalStateException("Application not created yet!");

        instance.videoFolderItems = videoFolderItems;
    }

    public ArrayList<VideoCategoryItem> getVideoChannelItems() {
        if (instance == null)
            throw new IllegalStateException("Application not created yet!");

        return instance.videoChannelItems;
    }

    public void setVideoChannelItems(ArrayList<VideoCategoryItem> videoChannelItems) {
        if (instance == null)
            throw new IllegalStateException("Application not created yet!");

        instance.videoChannelItems = videoChannelItems;
    }

    public VideoCategoryItem getRecommendedGallery() {
        return recommendedGallery;
    }

    public void setRecommendedGallery(VideoCategoryItem recommendedGallery) {
        this.recommendedGallery = recommendedGallery;
    }

    public VideoCategoryItem getTrendingGallery() {
        return trendingGallery;
    }

    public void setTrendingGallery(VideoCategoryItem trendingGallery) {
        this.trendingGallery = trendingGallery;
    }
}
