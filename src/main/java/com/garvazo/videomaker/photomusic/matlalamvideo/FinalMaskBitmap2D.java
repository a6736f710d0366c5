/*
 * Builds one mask bitmap per frame of a transition. getMask turns the step into a progress p =
 * step / frameCount and draws a single black path into a new transparent bitmap of the given size.
 * Each effect picks its shape in the switch, with addDiamond and addPolygon adding closed outlines
 * to that one path. Nothing is cached or shared, so every call allocates a fresh bitmap that the
 * caller owns.
 */
package com.garvazo.videomaker.photomusic.matlalamvideo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * The transitions between two photos: each effect is a mask of its name's shape that grows over
 * frameCount steps; the next photo shows where the mask is opaque.
 */
public class FinalMaskBitmap2D {

    /** Frames of one transition; with the 8 frames of the next photo, 30 frames a photo pair. */
    public static final int frameCount = 22;

    /**
     * Each constant is drawn by its own case in getMask, except the SKEW pairs, which share cases
     * and differ only in the sign of skew.
     */
    public enum EFFECT2D {
        CIRCLE_IN, CIRCLE_LEFT_BOTTOM, CIRCLE_OUT, CIRCLE_RIGHT_BOTTOM, CROSS_IN, DIAMOND_IN,
        DIAMOND_OUT, ECLIPSE_IN, FOUR_TRIANGLE, HORIZONTAL_COLUMN_DOWNMASK, HORIZONTAL_RECT, LEAF,
        OPEN_DOOR, PIN_WHEEL, RECT_RANDOM, SKEW_LEFT_MEARGE, SKEW_LEFT_SPLIT, SKEW_RIGHT_MEARGE,
        SKEW_RIGHT_SPLIT, SQUARE_IN, SQUARE_OUT, VERTICAL_RECT;

        /**
         * The mask at step 0 to frameCount - 1: empty at 0, covering more at each step. The "in"
         * effects close in from the edges (the outside of a shrinking shape), the others grow
         * from their centre, corner or edges.
         */
        public Bitmap getMask(int w, int h, int step) {
            // p runs from 0 at step 0 to 21/22, about 0.95, at the last step, so shapes sized to
            // fill the frame at p = 1 stop just short of it; step 11 gives exactly 0.5.
            float p = step / (float) frameCount;
            float q = 1 - p;
            float cx = w / 2f, cy = h / 2f;
            // The diagonal is the longest distance across the frame: 1280 x 720 gives about
            // 1468.6, so a circle of half that radius about the centre covers every corner.
            float diagonal = (float) Math.hypot(w, h);
            // Only the LEFT effects get a positive offset of a tenth of the width (128 for 1280);
            // the RIGHT ones slant the other way.
            float skew = name().contains("LEFT") ? w / 10f : -w / 10f;
            // ARGB_8888 starts fully transparent at 4 bytes a pixel: 3,686,400 bytes for 1280 x
            // 720, allocated on every call.
            Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mask);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Black here is fully opaque, and anti-aliasing gives the shape's edge partial alpha.
            paint.setColor(Color.BLACK);
            Path path = new Path();
            switch (this) {
                case CIRCLE_IN:
                    // At step 0 the circle reaches the corners, so its filled outside is empty. It
                    // then shrinks to a radius of diagonal / 44 at the last step, about 33 for
                    // 1280 x 720.
                    path.addCircle(cx, cy, q * diagonal / 2, Path.Direction.CW);
                    path.setFillType(Path.FillType.INVERSE_WINDING);
                    break;
                case CIRCLE_OUT:
                    path.addCircle(cx, cy, p * diagonal / 2, Path.Direction.CW);
                    break;
                case CIRCLE_LEFT_BOTTOM:
                    // Centred on a corner, the circle needs the whole diagonal as its radius to
                    // reach the opposite corner, hence p * diagonal rather than half of it.
                    path.addCircle(0, h, p * diagonal, Path.Direction.CW);
                    break;
                case CIRCLE_RIGHT_BOTTOM:
                    path.addCircle(w, h, p * diagonal, Path.Direction.CW);
                    break;
                case CROSS_IN:
                    // The -1 and w + 1 ends push each band past the frame so that no edge pixel
                    // falls outside at step 0. INVERSE_WINDING fills what lies outside both bands,
                    // so four corner areas grow until only a thin cross is left.
                    path.addRect(-1, cy - q * cy, w + 1, cy + q * cy, Path.Direction.CW);
                    path.addRect(cx - q * cx, -1, cx + q * cx, h + 1, Path.Direction.CW);
                    path.setFillType(Path.FillType.INVERSE_WINDING);
                    break;
                case DIAMOND_IN:
                    // At a size factor of 1 the diamond's edges pass exactly through the corners:
                    // the edge from (cx, cy - h) to (cx + w, cy) meets (w, 0). So DIAMOND_IN
                    // starts empty, and DIAMOND_OUT would cover the frame at p = 1.
                    addDiamond(path, cx, cy, q * w, q * h);
                    path.setFillType(Path.FillType.INVERSE_WINDING);
                    break;
                case DIAMOND_OUT:
                    addDiamond(path, cx, cy, p * w, p * h);
                    break;
                case ECLIPSE_IN:
                    // With half-axes of 0.72 of the width and height, the corner gives (0.5 /
                    // 0.72)^2 x 2 ≈ 0.96 < 1. So the oval still encloses the frame at step 0 and
                    // the mask starts empty.
                    path.addOval(new RectF(cx - q * w * 0.72f, cy - q * h * 0.72f, cx + q * w * 0.72f, cy + q * h * 0.72f), Path.Direction.CW);
                    path.setFillType(Path.FillType.INVERSE_WINDING);
                    break;
                case FOUR_TRIANGLE:
                    // All four wound the same way, so where they overlap they add up.
                    addPolygon(path, 0, 0, w, 0, cx, p * cy);
                    // At p = 1 the four apexes meet at the centre and the triangles tile the
                    // frame.
                    addPolygon(path, w, h, 0, h, cx, h - p * cy);
                    addPolygon(path, 0, h, 0, 0, p * cx, cy);
                    addPolygon(path, w, 0, w, h, w - p * cx, cy);
                    break;
                case HORIZONTAL_COLUMN_DOWNMASK:
                    // Ten columns fill downwards, each a little after the one on its left.
                    for (int i = 0; i < 10; i++) {
                        // Column i starts when p passes i / 20 and fills over a further 0.5 of p.
                        // At step 21, 2p ≈ 1.91, so even column 9 gives 1.01, clamped to 1, and
                        // every column is full.
                        float fill = Math.max(0, Math.min(1, 2 * p - i / 10f));
                        path.addRect(i * w / 10f, 0, (i + 1) * w / 10f, fill * h, Path.Direction.CW);
                    }
                    break;
                case HORIZONTAL_RECT:
                    for (int i = 0; i < 8; i++) {
                        // Each of the eight strips is p * h / 8 tall from its own top edge, so at
                        // step 11 every strip is half filled.
                        path.addRect(0, i * h / 8f, w, (i + p) * h / 8f, Path.Direction.CW);
                    }
                    break;
                case VERTICAL_RECT:
                    for (int i = 0; i < 10; i++) {
                        path.addRect(i * w / 10f, 0, (i + p) * w / 10f, h, Path.Direction.CW);
                    }
                    break;
                case LEAF:
                    path.moveTo(cx - p * w, cy);
                    // A quadratic curve's midpoint lies halfway to its control point, so the
                    // leaf's half-height is p * h, while its half-width is p * w.
                    path.quadTo(cx, cy - 2 * p * h, cx + p * w, cy);
                    path.quadTo(cx, cy + 2 * p * h, cx - p * w, cy);
                    path.close();
                    break;
                case OPEN_DOOR:
                    path.addRect(cx - p * cx, 0, cx + p * cx, h, Path.Direction.CW);
                    break;
                case PIN_WHEEL:
                    // Four blades sweep round the centre, a quarter turn each.
                    RectF oval = new RectF(cx - diagonal, cy - diagonal, cx + diagonal, cy + diagonal);
                    for (int i = 0; i < 4; i++) {
                        path.moveTo(cx, cy);
                        // Blade i starts at i * 90 degrees and sweeps p * 90, so the four wedges
                        // together cover p of the full turn. arcTo adds the line from the centre
                        // to the arc's start.
                        path.arcTo(oval, i * 90, p * 90);
                        path.close();
                    }
                    break;
                case RECT_RANDOM:
                    // The cells of an 8 x 5 grid in one fixed random order, so each step adds cells.
                    ArrayList<Integer> cells = new ArrayList<>();
                    for (int i = 0; i < 40; i++) {
                        cells.add(i);
                    }
                    Collections.shuffle(cells, new Random(frameCount));
                    // Math.round(p * 40) cells are drawn: step 11 gives 20 of the 40, and the last
                    // step gives 38.
                    for (int i = 0; i < Math.round(p * 40); i++) {
                        // Cells are numbered row by row: cell 13 is column 5 of row 1.
                        int col = cells.get(i) % 8, row = cells.get(i) / 8;
                        path.addRect(col * w / 8f, row * h / 5f, (col + 1) * w / 8f, (row + 1) * h / 5f, Path.Direction.CW);
                    }
                    break;
                case SKEW_LEFT_MEARGE:
                case SKEW_RIGHT_MEARGE:
                    // Two slanted bands come in from the sides and meet in the middle.
                    float edge = -Math.abs(skew) + p * (cx + Math.abs(skew));
                    addPolygon(path, -w, 0, edge + skew, 0, edge - skew, h, -w, h);
                    addPolygon(path, 2 * w, 0, w - edge + skew, 0, w - edge - skew, h, 2 * w, h);
                    break;
                case SKEW_LEFT_SPLIT:
                case SKEW_RIGHT_SPLIT:
                    // A slanted band opens from the middle towards both sides.
                    float half = p * (cx + Math.abs(skew));
                    addPolygon(path, cx - half + skew, 0, cx + half + skew, 0, cx + half - skew, h, cx - half - skew, h);
                    break;
                case SQUARE_IN:
                    path.addRect(cx - q * cx, cy - q * cy, cx + q * cx, cy + q * cy, Path.Direction.CW);
                    path.setFillType(Path.FillType.INVERSE_WINDING);
                    break;
                case SQUARE_OUT:
                    path.addRect(cx - p * cx, cy - p * cy, cx + p * cx, cy + p * cy, Path.Direction.CW);
                    break;
            }
            // One drawPath serves every case; a path that is empty at p = 0 leaves the bitmap
            // fully transparent.
            canvas.drawPath(path, paint);
            return mask;
        }

        private static void addDiamond(Path path, float cx, float cy, float halfWidth, float halfHeight) {
            addPolygon(path, cx, cy - halfHeight, cx + halfWidth, cy, cx, cy + halfHeight, cx - halfWidth, cy);
        }

        /**
         * Expects x, y pairs, at least one pair; close joins the last point back to the first.
         */
        private static void addPolygon(Path path, float... xy) {
            path.moveTo(xy[0], xy[1]);
            for (int i = 2; i < xy.length; i += 2) {
                path.lineTo(xy[i], xy[i + 1]);
            }
            path.close();
        }
    }
}
