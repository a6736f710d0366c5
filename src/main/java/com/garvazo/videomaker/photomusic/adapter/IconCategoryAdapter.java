/*
 * Fills a grid from a list of icon categories, with one newly inflated item_bost cell per entry.
 * Only entries whose getType() is true get a thumbnail, which Picasso loads from
 * getDrawableThumb(). The other entries show an empty image over a transparent background. getItem
 * and getItemId return null and 0, so callers work with positions alone.
 */
package com.garvazo.videomaker.photomusic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvazo.videomaker.photomusic.R;
import com.garvazo.videomaker.photomusic.bolog.DanhsachIconCatagory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class IconCategoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DanhsachIconCatagory> categories;
    /**
     * This holds only the views of the most recently built cell, because each getView call
     * replaces it.
     */
    CategoryHolder holder;
    public IconCategoryAdapter(Context context, ArrayList<DanhsachIconCatagory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // The count is the size of the list passed to the constructor, which is kept by reference
        // rather than copied.
        return categories.size();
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
        holder = new CategoryHolder();
        // convertView is ignored, and each call inflates a new cell with no parent.
        gridView = inflater.inflate(R.layout.item_bost, null);
        holder.image = (ImageView) gridView.findViewById(R.id.img_theme);
        holder.label = (TextView) gridView.findViewById(R.id.IDText);
        gridView.setTag(holder);
        // The background is cleared first, so entries that get no thumbnail show nothing behind
        // the image view.
        holder.image.setBackgroundColor(Color.TRANSPARENT);
        if (categories.get(position).getType()) {
            Picasso.get().load(categories.get(position).getDrawableThumb()).into(holder.image);
        }
        return gridView;
    }

    static class CategoryHolder {
        ImageView image;
        TextView label;
    }
}
