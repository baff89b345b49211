/*
 * Video folder model that groups video categories, built from JSON or carried between Android
 * components as a Parcelable. fromJSON reads the folder's own fields and turns each entry of its
 * "categories" array into a VideoCategoryItem, which in turn parses its own nested categories. The
 * parcel constructor must read fields in the same order writeToParcel writes them.
 */
package com.vallazo.android.victory.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFolderItem implements Parcelable {
    private long id;
    private int videocount;
    private String cd;
    private String nm;
    private String desc;
    private String imgthumb;
    private String feed;
    private VideoCategoryItem[] videoCategoryItems;

    /**
     * Lets the platform rebuild folders and typed folder arrays from a parcel.
     */
    public static Creator<VideoFolderItem> CREATOR = new Creator<VideoFolderItem>() {
        @Override
        public VideoFolderItem createFromParcel(Parcel source) {
            return new VideoFolderItem(source);
        }

        @Override
        public VideoFolderItem[] newArray(int size) {
            return new VideoFolderItem[size];
        }
    };

    public VideoFolderItem(Parcel source) {
        this.id = source.readLong();
        this.videocount = source.readInt();
        this.cd = source.readString();
        this.nm = source.readString();
        this.desc = source.readString();
        this.imgthumb = source.readString();
        this.feed = source.readString();

        // A Parcelable[] cannot be cast to VideoCategoryItem[], so the elements are copied into a
        // typed array, and VideoCategoryItem's CREATOR rebuilds each element. A null array that
        // was written out reads back as null.
        Parcelable[] categoryVideoList =source.readParcelableArray(VideoCategoryItem.class.getClassLoader());
        if(categoryVideoList!=null) {
            this.videoCategoryItems = Arrays.copyOf(categoryVideoList, categoryVideoList.length,VideoCategoryItem[].class);
        }
    }

    /**
     * Write order is the wire format and must match the parcel constructor field by field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeInt(this.videocount);
        parcel.writeString(this.cd);
        parcel.writeString(this.nm);
        parcel.writeString(this.desc);
        parcel.writeString(this.imgthumb);
        parcel.writeString(this.feed);
        parcel.writeParcelableArray(this.videoCategoryItems, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public VideoFolderItem() {
    }

    /**
     * Keys are read in order; a missing or mistyped one throws JSONException, which is caught
     * below, so a partly filled folder is returned with the later fields left null or zero.
     */
    public static VideoFolderItem fromJSON(JSONObject videoFolderObject) {
        VideoFolderItem videoFolderItem = new VideoFolderItem();

        try {
            // Deserialize json into object fields
            videoFolderItem.id = videoFolderObject.getLong("id");
            videoFolderItem.videocount = videoFolderObject.getInt("videocount");
            videoFolderItem.cd = videoFolderObject.getString("cd");
            videoFolderItem.nm = videoFolderObject.getString("nm");
            videoFolderItem.desc = videoFolderObject.getString("desc");
            videoFolderItem.imgthumb = videoFolderObject.getString("imgthumb");

            // Parse nested categories
               JSONArray categories =  videoFolderObject.getJSONArray("categories");
            ArrayList<VideoCategoryItem> results = new ArrayList<VideoCategoryItem>();
            // An element that is not a JSON object is logged and skipped; a nested category with
            // missing keys is still added partly filled, because VideoCategoryItem.fromJSON
            // catches its own errors.
            for (int i = 0; i < categories.length(); i++) {
                try {
                    JSONObject videoCatObject = categories.getJSONObject(i);
                    VideoCategoryItem items = VideoCategoryItem.fromJSON(videoCatObject);
                    results.add(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Reached only if every earlier key parsed; otherwise videoCategoryItems stays null
            // rather than empty.
            videoFolderItem.videoCategoryItems = results.toArray(new VideoCategoryItem[results.size()]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Return new object
        return videoFolderItem;
    }

    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVideocount() {
        return videocount;
    }

    public void setVideocount(int videocount) {
        this.videocount = videocount;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgthumb() {
        return imgthumb;
    }

    public void setImgthumb(String imgthumb) {
        this.imgthumb = imgthumb;
    }

    public String getFeed() {
        return feed;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }

    public VideoCategoryItem[] getVideoCategoryItems() {
        return videoCategoryItems;
    }

    public void setVideoCategoryItems(VideoCategoryItem[] videoCategoryItems) {
        this.videoCategoryItems = videoCategoryItems;
    }
}
