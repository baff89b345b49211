/*
 * Lists VideoCategoryItem entries as rows that show only a title, and logs the list size, each
 * replacement and each bind. The list passed in is shared with ArrayAdapter, so setDataAt edits
 * the displayed data directly. getIndexOf maps an item back to its position by id for such edits.
 * getView inflates a row only when no recycled view is offered; otherwise it reads the cached
 * TextView from the row's tag.
 */
package com.vallazo.android.victory.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vallazo.android.victory.R;
import com.vallazo.android.victory.item.VideoCategoryItem;

import java.util.ArrayList;

public class GalleriesViewAdapter extends ArrayAdapter<VideoCategoryItem> {
    private int layoutResourceId;
    private Context context;
    /**
     * Replaced in the constructor by the list shared with the base class; the size log there means
     * a null list throws at construction.
     */
    private ArrayList<VideoCategoryItem> data = new ArrayList<>();
    private Resources resources;

    public GalleriesViewAdapter(Context context, int layoutResourceId, ArrayList<VideoCategoryItem> data, Resources resources) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.resources = resources;
        Log.i("GalleriesViewAdapter", "data length " + data.size());
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must trigger the redraw. An index outside
     * 0 to size-1 throws IndexOutOfBoundsException.
     */
    public void setDataAt(int i, VideoCategoryItem item) {
        Log.i("GalleriesViewAdapter", "setDataAt " + i);
        data.set(i, item);
    }

    /**
     * Walks the list in order and returns the first position whose id matches item's id.
     */
    public int getIndexOf(VideoCategoryItem item) {
        for (int n = 0; n < this.data.size(); n++) {
            VideoCategoryItem g = this.data.get(n);
            if (item.getId() == g.getId()) return n;
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // Casts context to Activity, so the adapter must be constructed with one.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.galleryTitle = (TextView) row.findViewById(R.id.text_row_title);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        Log.i("GalleriesViewAdapter", "getView " + position);
        VideoCategoryItem item = this.data.get(position);
        Log.i("GalleriesViewAdapter", "item " + item.getId());
        String name = item.getNm();
        // Decode HTML entities in the name
        name = Html.fromHtml(name).toString();
        Log.i("GalleriesViewAdapter", "getView " + position + " for name " + name);
        holder.galleryTitle.setText(name);

        return row;
    }

    /**
     * Holds the title view, found once at inflation and kept as the row's tag for later binds.
     */
    static class ViewHolder {
        TextView galleryTitle;
    }
}
