/*
 * Wraps a TextView sized to its text in a StickerView, which supplies dragging, scaling, rotating
 * and the delete control. The setters hand text, colour, size and font straight to that TextView.
 */
package com.garvazo.videomaker.photomusic.stickerviewvelai;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text sticker over the photo, as large as its text.
 */
public class StickerTextView extends StickerView {
    private final TextView textView;

    public StickerTextView(Context context) {
        super(context, new TextView(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // getChildAt(0) is the content because StickerView adds it before its two handles.
        textView = (TextView) getChildAt(0);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** The size in sp. */
    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    /** The font, a path under the app's assets such as "fonts/3.ttf". */
    public void setTextFamily(String assetPath) {
        // Typeface.createFromAsset throws when no asset exists at that path.
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
    }
}
