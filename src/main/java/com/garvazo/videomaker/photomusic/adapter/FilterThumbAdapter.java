/*
 * Feeds a grid with one image cell per asset path, loaded through Picasso from the app's assets.
 * Item ids are the positions. Each getView inflates a new cell rather than reusing convertView.
 */
package com.garvazo.videomaker.photomusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garvazo.videomaker.photomusic.R;
import com.squareup.picasso.Picasso;

/**
 * Grid of filter and filter-pack thumbnails, given as paths under the app's assets.
 */
public class FilterThumbAdapter extends BaseAdapter {
    private Context context;
    private String[] assetPaths;

    public FilterThumbAdapter(Context context, String[] assetPaths) {
        this.context = context;
        this.assetPaths = assetPaths;
    }

    @Override
    public int getCount() {
        return assetPaths.length;
    }

    @Override
    public Object getItem(int position) {
        return assetPaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = LayoutInflater.from(context).inflate(R.layout.item_bost, parent, false);
        ImageView image = (ImageView) cell.findViewById(R.id.img_theme);
        Picasso.get().load("file:///android_asset/" + assetPaths[position]).into(image);
        return cell;
    }
}
