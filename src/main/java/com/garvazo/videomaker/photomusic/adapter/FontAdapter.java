/*
 * Sets the typeface of each row's text view from a font file in the app assets, one row per name
 * in the array passed in. The array drives both the row count and which font each position loads.
 * A font that fails to load leaves that row in the layout's default typeface.
 */
package com.garvazo.videomaker.photomusic.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvazo.videomaker.photomusic.R;

public class FontAdapter extends ArrayAdapter<String> {
    private Activity activity;
    private String[] fonts;

    public FontAdapter(Activity activity, String[] fonts) {
        super(activity, R.layout.item_text_fonts);

        this.activity = activity;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        // The count comes from the fonts array, not from the ArrayAdapter's own list, which the
        // constructor leaves empty.
        return this.fonts.length;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // The recycled view passed in is ignored, so a new row is inflated on every call.
        view = inflater.inflate(R.layout.item_text_fonts, null, true);

        TextView tvFont = (TextView) view.findViewById(R.id.text_item);
        String fileName = this.fonts[position];
        // createFromAsset throws when the path names no readable font. The exception is only
        // logged and the row is still returned.
        try {
            Typeface tf = Typeface.createFromAsset(activity.getAssets(), fileName);
            tvFont.setTypeface(tf, Typeface.NORMAL);
        } catch (Exception error) {
            error.printStackTrace();
        }
        return view;
    }
}
