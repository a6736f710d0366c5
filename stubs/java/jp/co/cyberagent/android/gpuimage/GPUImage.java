/*
 * Stand-in for GPUImage's GPUImage: holds the image and its filter and renders the filtered bitmap
 * on the CPU (no GL here).
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Unlike the library's GPUImage, this one is built without a Context.
 */
public class GPUImage {

    /** How the image fits its view. */
    public enum ScaleType {CENTER_INSIDE, CENTER_CROP}

    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** The image with the current filter applied, or null when no image is set. */
    public Bitmap getBitmapWithFilterApplied() {
        return image == null ? null : filter.apply(image);
    }
}
