/*
 * Stand-in for GPUImage's tone-curve filter: reads a Photoshop curve file (.acv) and maps each
 * pixel's red, green and blue through the curves on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {

    /** Lookup tables for the composite (RGB), red, green and blue curves; identity until loaded. */
    private final int[][] curves = new int[4][];

    public GPUImageToneCurveFilter() {
        for (int c = 0; c < 4; c++) {
            curves[c] = buildCurve(new int[]{0, 255}, new int[]{0, 255});
        }
    }

    /**
     * Reads an .acv file: big-endian u16 version, u16 curve count, then per curve a u16 point
     * count and (output, input) pairs from 0 to 255. The curves are composite, red, green, blue;
     * curves past the fourth are ignored and missing ones stay identity.
     */
    public void setFromCurveFileInputStream(InputStream input) {
        try {
            DataInputStream in = new DataInputStream(input);
            in.readUnsignedShort();
            int count = in.readUnsignedShort();
            for (int c = 0; c < count; c++) {
                int points = in.readUnsignedShort();
                int[] outputs = new int[points];
                int[] inputs = new int[points];
                for (int p = 0; p < points; p++) {
                    outputs[p] = in.readUnsignedShort();
                    inputs[p] = in.readUnsignedShort();
                }
                if (c < 4) {
                    curves[c] = buildCurve(inputs, outputs);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A 256-entry table joining the points (sorted by input) with straight lines. */
    private static int[] buildCurve(int[] inputs, int[] outputs) {
        // Joins the points with straight lines, where the library fits a cubic spline through
        // them, so smooth curves come out a little angular here.
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            int below = -1, above = -1;
            for (int p = 0; p < inputs.length; p++) {
                if (inputs[p] <= v && (below < 0 || inputs[p] > inputs[below])) below = p;
                if (inputs[p] >= v && (above < 0 || inputs[p] < inputs[above])) above = p;
            }
            int out;
            if (below < 0) {
                out = outputs[above];
            } else if (above < 0 || inputs[above] == inputs[below]) {
                out = outputs[below];
            } else {
                out = outputs[below] + (outputs[above] - outputs[below]) * (v - inputs[below])
                        / (inputs[above] - inputs[below]);
            }
            table[v] = Math.max(0, Math.min(255, out));
        }
        return table;
    }

    /** Each channel goes through its own curve, then through the composite curve. */
    @Override
    protected int filterPixel(int color) {
        return Color.argb(Color.alpha(color),
                curves[0][curves[1][Color.red(color)]],
                curves[0][curves[2][Color.green(color)]],
                curves[0][curves[3][Color.blue(color)]]);
    }
}
