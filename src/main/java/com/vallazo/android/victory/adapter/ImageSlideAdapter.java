/*
 * Feeds a ViewPager with one page per VideoItem in a gallery, each page showing the video's
 * poster. The items are copied out of the gallery once, in the constructor, so later changes to
 * the gallery do not reach the pager. instantiateItem inflates the page, loads the poster
 * asynchronously with Glide and wires a tap that opens VideoInfoActivity. destroyItem detaches the
 * page again.
 */
package com.vallazo.android.victory.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vallazo.android.victory.R;
import com.vallazo.android.victory.activity.VideoInfoActivity;
import com.vallazo.android.victory.item.VideoCategoryItem;
import com.vallazo.android.victory.item.VideoItem;

import java.util.ArrayList;
import java.util.Arrays;

public class ImageSlideAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<VideoItem> data = new ArrayList<>();
    private VideoCategoryItem gallery = null;

    public ImageSlideAdapter(Context context, VideoCategoryItem gallery) {
        this.context = context;
        this.gallery = gallery;

        // A null gallery leaves data empty, so getCount returns 0 and no page is ever built.
        if(gallery != null) {
            this.data = new ArrayList<>(Arrays.asList(gallery.getVideoItems()));
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a plain identity comparison
        // is all the pager needs.
        return view == object;
    }
    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        // Casts context to Activity, so the adapter must be built with one.
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.viewpager_image, container, false);
        // Locate the ImageView in viewpager_image.xml
        final ImageView mImageView = (ImageView) view.findViewById(R.id.image_display);

        // Final so the click handler sends the video for this page, whatever page the pager shows
        // when the tap happens.
        final VideoItem videoItem = this.data.get(position);
        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.i("ImageSlideAdapter", "clickedItem: " + position);
                Intent intent = new Intent(context, VideoInfoActivity.class);
                // VideoInfoActivity receives the whole gallery alongside the tapped video.
                intent.putExtra("gallery", gallery);
                intent.putExtra("video", videoItem);
                context.startActivity(intent);
            }});

        // Set the image to ImageView using Glide
        String imgthumb = Html.fromHtml(videoItem.getPoster()).toString();
        // The decoded poster address is loaded as a bitmap, which is set into this page's
        // ImageView once it arrives.
        Glide.with(context)
                .load(imgthumb)
                .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                mImageView.setImageBitmap(bitmap);
            }
        });
        // Add viewpager_image.xml to ViewPager
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove viewpager_image.xml from ViewPager
        container.removeView((View) object);

    }
}
