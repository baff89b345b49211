/*
 * Binds VideoCategoryItem entries to cells that show a thumbnail and a title, optionally followed
 * by the item's video count. getView decodes HTML entities in both the name and the thumbnail
 * address. It then starts an asynchronous Glide bitmap load whose callback writes into the cell's
 * ImageView. Each recycled cell keeps its pending load in the ViewHolder, so the next bind can
 * cancel it before starting its own.
 */
package com.vallazo.android.victory.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vallazo.android.victory.R;
import com.vallazo.android.victory.item.VideoCategoryItem;

import java.util.ArrayList;

public class GalleryThumbnailsViewAdapter extends ArrayAdapter<VideoCategoryItem> {
    private int layoutResourceId;
    private Context context;
    private ArrayList<VideoCategoryItem> data = new ArrayList<>();
    private Resources resources;

    /**
     * Read on every getView; set it to false to show names alone. Rows already on screen keep
     * their old text until rebound, so call notifyDataSetChanged after changing it. Example: name
     * "Sports" with count 12 gives "Sports (12)".
     */
    public Boolean displayCounts = true;

    public GalleryThumbnailsViewAdapter(Context context, int layoutResourceId, ArrayList<VideoCategoryItem> data, Resources resources) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.resources = resources;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if(row == null)
        {
            // Requires an Activity context, or the cast throws.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.imageTitle = (TextView)row.findViewById(R.id.thumbnailText);
            holder.image = (ImageView)row.findViewById(R.id.thumbnailImage);
            row.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)row.getTag();
        }

        VideoCategoryItem item = this.data.get(position);

        String name = item.getNm();

        name = Html.fromHtml(name).toString();
        if(displayCounts) name += " ("+item.getVideocount()+")";
        holder.imageTitle.setText(name);

        // Decoding turns entity-escaped characters such as &amp; in the stored address into
        // literal characters before Glide loads it.
        String imgthumb = Html.fromHtml(item.getImgthumb()).toString();
        // A recycled row drops its earlier load, so a late bitmap cannot land in it.
        if(holder.target != null) Glide.clear(holder.target);
        holder.target = Glide.with(getContext())
                .load(imgthumb)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        // The holder is captured, so the bitmap goes into whatever ImageView this
                        // holder owns; clearing the earlier target keeps an older request from
                        // writing into a reused cell.
                        holder.image.setImageBitmap(bitmap);
                    }
                });


        return row;
    }

    static class ViewHolder
    {
        TextView imageTitle;
        ImageView image;
        /**
         * The request last started for this cell, kept so the next bind can cancel it.
         */
        SimpleTarget<Bitmap> target;
    }
}
