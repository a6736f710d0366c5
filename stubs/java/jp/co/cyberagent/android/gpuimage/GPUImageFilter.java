/*
 * Stand-in for GPUImage's GPUImageFilter: no GL here, so a filter works on the bitmap's pixels on
 * the CPU. This base filter leaves the colours as they are.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

    /** Returns a new bitmap: the source's pixels, each passed through filterPixel. */
    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = filterPixel(pixels[i]);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** One ARGB pixel through the filter. */
    protected int filterPixel(int color) {
        return color;
    }
}
