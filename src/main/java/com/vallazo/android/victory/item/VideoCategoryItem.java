/*
 * Video category model that can be built from a JSON object or passed between Android components
 * as a Parcelable, with nested subcategories and video items. fromJSON reads the scalar fields and
 * recurses into the "categories" array; video items are not read from JSON and arrive only through
 * the setter or a parcel. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.vallazo.android.victory.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCategoryItem implements Parcelable {
    private long id;
    private int videocount;
    private String cd;
    private String nm;
    private String desc;
    private String imgthumb;
    private String feed;
    private VideoItem[] videoItems;
    private VideoCategoryItem[] videoCategoryItems;

    /**
     * Parcelable requires this so the platform can rebuild instances and typed arrays from a
     * parcel; the parcel constructor does the reading.
     */
    public static Creator<VideoCategoryItem> CREATOR = new Creator<VideoCategoryItem>() {
        @Override
        public VideoCategoryItem createFromParcel(Parcel source) {
            return new VideoCategoryItem(source);
        }

        @Override
        public VideoCategoryItem[] newArray(int size) {
            return new VideoCategoryItem[size];
        }
    };

    public VideoCategoryItem(Parcel source) {
        this.id = source.readLong();
        this.videocount = source.readInt();
        this.cd = source.readString();
        this.nm = source.readString();
        this.desc = source.readString();
        this.imgthumb = source.readString();
        this.feed = source.readString();

        // readParcelableArray returns a Parcelable[], which cannot be cast to VideoItem[], so
        // Arrays.copyOf with a target type builds a typed array. A null array written by
        // writeToParcel reads back as null and leaves the field null.
        Parcelable[] parcelList =source.readParcelableArray(VideoItem.class.getClassLoader());
        if(parcelList!=null) {
            this.videoItems = Arrays.copyOf(parcelList, parcelList.length,VideoItem[].class);
        }

        // Nested categories recurse through CREATOR, so a deep tree is rebuilt level by level.
        Parcelable[] categoryVideoList =source.readParcelableArray(VideoCategoryItem.class.getClassLoader());
        if(categoryVideoList!=null) {
            this.videoCategoryItems = Arrays.copyOf(categoryVideoList, categoryVideoList.length,VideoCategoryItem[].class);
        }



    }

    /**
     * Field order here is the wire format; any change must be mirrored in the parcel constructor,
     * or reads shift into the wrong fields.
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

        parcel.writeParcelableArray(this.videoItems, 0);
        parcel.writeParcelableArray(this.videoCategoryItems, 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public VideoCategoryItem() {
    }

    /**
     * A missing or mistyped top-level key throws JSONException, which is caught below, so the
     * method still returns an object filled only up to that key. Example: without "desc", the
     * fields id, videocount, cd and nm are set, while desc, imgthumb, feed and videoCategoryItems
     * stay null.
     */
    public static VideoCategoryItem fromJSON(JSONObject videoCategoryObject) {
        VideoCategoryItem videoCategoryItem = new VideoCategoryItem();

        try {
            // Deserialize json into object fields
            videoCategoryItem.id = videoCategoryObject.getLong("id");
            videoCategoryItem.videocount = videoCategoryObject.getInt("videocount");
            videoCategoryItem.cd = videoCategoryObject.getString("cd");
            videoCategoryItem.nm = videoCategoryObject.getString("nm");
            videoCategoryItem.desc = videoCategoryObject.getString("desc");
            videoCategoryItem.imgthumb = videoCategoryObject.getString("imgthumb");
            videoCategoryItem.feed = videoCategoryObject.getString("feed");

            // Recurse for nested categories
               JSONArray categories =  videoCategoryObject.getJSONArray("categories");
            ArrayList<VideoCategoryItem> results = new ArrayList<VideoCategoryItem>();
            // An element that is not a JSON object is logged and skipped; a nested object with
            // missing keys is still added partly filled, because fromJSON catches its own errors.
            for (int i = 0; i < categories.length(); i++) {
                try {
                    JSONObject videoCatObject = categories.getJSONObject(i);
                    VideoCategoryItem items = VideoCategoryItem.fromJSON(videoCatObject);
                    results.add(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Set only when the whole object parsed; an empty "categories" array gives a
            // zero-length array, not null.
            videoCategoryItem.videoCategoryItems = results.toArray(new VideoCategoryItem[results.size()]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Return new object
        return videoCategoryItem;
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

    public VideoItem[] getVideoItems() {
        return videoItems;
    }

    public void setVideoItems(VideoItem[] videoItems) {
        this.videoItems = videoItems;
    }

    public VideoCategoryItem[] getVideoCategoryItems() {
        return videoCategoryItems;
    }

    public void setVideoCategoryItems(VideoCategoryItem[] videoCategoryItems) {
        this.videoCategoryItems = videoCategoryItems;
    }
}
