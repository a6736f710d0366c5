/*
 * Puts an ImageView, 100dp on each side converted to pixels by screen density, into a StickerView,
 * which adds dragging, scaling and the delete control. setImageBitmap passes the picture straight
 * to that ImageView.
 */
package com.garvazo.videomaker.photomusic.stickerviewvelai;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A picture sticker over the photo, shown 100dp square.
 */
public class StickerPhotoView extends StickerView {
    private final ImageView imageView;

    public StickerPhotoView(Context context) {
        super(context, new ImageView(context), new FrameLayout.LayoutParams(
                (int) (100 * context.getResources().getDisplayMetrics().density),
                (int) (100 * context.getResources().getDisplayMetrics().density)));
        // The content is child 0 because StickerView adds it before its two handles.
        imageView = (ImageView) getChildAt(0);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
