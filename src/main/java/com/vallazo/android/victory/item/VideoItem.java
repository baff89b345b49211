/*
 * Holds one video's seven fields, filled either by fromJSON from a server object or by the Parcel
 * constructor. A Parcel is read by position, so writeToParcel and that constructor must keep the
 * same field order and types: adding a field means adding it at the same place in both. CREATOR
 * rebuilds items when an Intent extra or an enclosing parcelable is read. Once built, the fields
 * can be read through the getters but not changed.
 */
package com.vallazo.android.victory.item;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video parsed from JSON. It is parcelable so it can be passed between components as the
 * "video" extra.
 */
public class VideoItem implements Parcelable {
    private long id;
    private String nm;
    private String desc;
    private String duration;
    private String poster;
    private String share;
    private String url;

    /**
     * The platform finds this field by its name when a VideoItem is read from a Parcel, as
     * getParcelableExtra("video") does.
     */
    public static Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel source) {
            return new VideoItem(source);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    public VideoItem(Parcel source) {
        this.id = source.readLong();
        this.nm = source.readString();
        this.desc = source.readString();
        this.duration = source.readString();
        this.poster = source.readString();
        this.share = source.readString();
        this.url = source.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeString(this.nm);
        parcel.writeString(this.desc);
        parcel.writeString(this.duration);
        parcel.writeString(this.poster);
        parcel.writeString(this.share);
        parcel.writeString(this.url);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Used by fromJSON; until parsing sets them, id stays 0 and every string stays null.
     */
    public VideoItem() {
    }

    /**
     * A missing or mistyped key stops parsing, and the partly filled object is returned instead of
     * null.
     */
    public static VideoItem fromJSON(JSONObject videoObject) {
        VideoItem videoItem = new VideoItem();

        // Keys are read one by one, so the first missing key leaves it and every later field
        // unset: with no "desc", id and nm are filled while desc, duration and the rest stay null
        // even if present.
        try {
            // Deserialize json into object fields
            videoItem.id = videoObject.getLong("id");
            videoItem.nm = videoObject.getString("nm");
            videoItem.desc = videoObject.getString("desc");
            videoItem.duration = videoObject.getString("duration");
            videoItem.poster = videoObject.getString("poster");
            videoItem.share = videoObject.getString("share");
            videoItem.url = videoObject.getString("url");
        } catch (JSONException e) {
            // The error is only logged, so callers can tell a bad object only by its null fields.
            e.printStackTrace();
        }

        // Return new object
        return videoItem;
    }

    public long getId() {
        return id;
    }

    public String getNm() {
        return nm;
    }

    public String getDesc() {
        return desc;
    }

    public String getDuration() {
        return duration;
    }

    public String getPoster() {
        return poster;
    }

    public String getShare() {
        return share;
    }

    public String getUrl() {
        return url;
    }
}
