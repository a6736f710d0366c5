/*
 * Holds the asset paths of one sticker's thumbnail and full image, together with an id and a
 * boolean type flag. Only the full image is decoded here. The thumbnail is handed out as a path
 * for an image loader.
 */
package com.garvazo.videomaker.photomusic.bolog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * One sticker of a category: its thumbnail and original image, both paths under the app's
 * assets.
 */
public class ArrayListThumbItem {
    private String id;
    private boolean type;
    private String drawableThumb;
    private String drawableOrignal;

    public void setID(String id) {
        this.id = id;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public boolean getType() {
        return type;
    }

    public void setDrawableThumb(String drawableThumb) {
        this.drawableThumb = drawableThumb;
    }

    public String getDrawableThumb() {
        return drawableThumb;
    }

    public void setDrawableOrignal(String drawableOrignal) {
        this.drawableOrignal = drawableOrignal;
    }

    /** Decodes the original image from the assets; null if it cannot be read. */
    public Bitmap getBitmapFromAsset(Context context) {
        // Try-with-resources closes the stream on both paths. Each call decodes a new bitmap, with
        // no caching.
        try (InputStream in = context.getAssets().open(drawableOrignal)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
