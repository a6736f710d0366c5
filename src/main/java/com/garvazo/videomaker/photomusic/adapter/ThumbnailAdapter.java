/*
 * Fills a grid from a list of thumb items whose thumbnail paths are relative to the app assets,
 * with one newly inflated item_bost cell per item. Only items whose getType() is true receive an
 * image, which Picasso loads through an android_asset file URI. getItem and getItemId return null
 * and 0, so callers index by position alone.
 */
package com.garvazo.videomaker.photomusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.bolog.ArrayListThumbItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ThumbnailAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ArrayListThumbItem> items;
    /**
     * This holds only the views of the most recently built cell, because each getView call
     * replaces it.
     */
    ThumbnailHolder holder;

    public ThumbnailAdapter(Context context, ArrayList<ArrayListThumbItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The count is the size of the list passed to the constructor, which is kept by reference.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = new View(context);
        holder = new ThumbnailHolder();
        // convertView is ignored, and each call inflates a new cell with no parent.
        gridView = inflater.inflate(R.layout.item_bost, null);
        holder.image = (ImageView) gridView.findViewById(R.id.img_theme);
        holder.label = gridView.findViewById(R.id.IDText);
        gridView.setTag(holder);
        if (items.get(position).getType()) {
            Picasso.get().load("file:///android_asset/" + items.get(position).getDrawableThumb()).into(holder.image);
        }
        return gridView;
    }

    static class ThumbnailHolder {
        ImageView image;
        TextView label;
    }
}
