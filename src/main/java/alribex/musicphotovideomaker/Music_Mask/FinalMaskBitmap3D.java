/*
 * Draws slideshow transition masks: each EFFECT value turns a size and a progress into a Path,
 * fills it black on a transparent bitmap and returns that bitmap. Shapes are sized from the
 * half-size, the diagonal or a quarter of the width so they cover the frame at progress 1. Shapes
 * that shrink as progress grows use an inverse fill, so everything outside them is opaque. The
 * diamond, polygon and skew helpers add closed outlines to the same path.
 */
package alribex.musicphotovideomaker.Music_Mask;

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
 * The transition masks of the slideshow. A mask is opaque where the next photo shows.
 */
public class FinalMaskBitmap3D {

    /** Bars, columns and cells per side of the striped and random masks. */
    public static final int PARTS = 8;
    /** Fixed seed, so RECT_RANDOM opens its cells in the same order on every frame. */
    private static final long RANDOM_SEED = 7;

    public enum EFFECT {
        CIRCLE_IN, CIRCLE_OUT, CIRCLE_LEFT_TOP, CIRCLE_LEFT_BOTTOM, CIRCLE_RIGHT_BOTTOM, CROSS_IN,
        DIAMOND_IN, DIAMOND_OUT, ECLIPSE_IN, FOUR_TRIANGLE, HORIZONTAL_COLUMN_DOWNMASK, HORIZONTAL_RECT,
        VERTICAL_RECT, LEAF, OPEN_DOOR, PIN_WHEEL, RECT_RANDOM, SKEW_LEFT_MEARGE, SKEW_RIGHT_MEARGE,
        SKEW_LEFT_SPLIT, SKEW_RIGHT_SPLIT, SQUARE_IN, SQUARE_OUT;

        /**
         * The mask at width x height for progress 0 (nothing of the next photo) to 1 (all of it).
         * "In" effects close over the old photo from the edges, "out" ones open from the middle.
         */
        public Bitmap getMask(int w, int h, float progress) {
            // Out-of-range progress is clamped, so 1.3 draws as 1 and -0.2 as 0; q is the part
            // still to go.
            float p = Math.max(0, Math.min(1, progress)), q = 1 - p;
            // A circle of radius diag / 2 from the centre reaches all four corners, and one of
            // radius diag from a corner reaches the opposite corner; s, a quarter of the width, is
            // the slant of the skew bands.
            float cx = w / 2f, cy = h / 2f, diag = (float) Math.hypot(w, h), s = w / 4f;
            Path path = new Path();
            boolean inverse = false;
            switch (this) {
                case CIRCLE_IN:
                    inverse = true;
                    // With the inverse fill, progress 0 gives radius diag / 2 and nothing opaque,
                    // and progress 1 gives radius 0 and a fully opaque mask.
                    path.addCircle(cx, cy, q * diag / 2, Path.Direction.CW);
                    break;
                case CIRCLE_OUT:
                    path.addCircle(cx, cy, p * diag / 2, Path.Direction.CW);
                    break;
                case CIRCLE_LEFT_TOP:
                    path.addCircle(0, 0, p * diag, Path.Direction.CW);
                    break;
                case CIRCLE_LEFT_BOTTOM:
                    path.addCircle(0, h, p * diag, Path.Direction.CW);
                    break;
                case CIRCLE_RIGHT_BOTTOM:
                    path.addCircle(w, h, p * diag, Path.Direction.CW);
                    break;
                case CROSS_IN:
                    path.addRect(0, cy * q, w, cy * (1 + p), Path.Direction.CW);
                    path.addRect(cx * q, 0, cx * (1 + p), h, Path.Direction.CW);
                    break;
                case DIAMOND_IN:
                    inverse = true;
                    // (w + h) / 2 is the centre-to-corner distance measured as |dx| + |dy|, so at
                    // full size the diamond's edges pass through the corners.
                    diamond(path, cx, cy, q * (w + h) / 2);
                    break;
                case DIAMOND_OUT:
                    diamond(path, cx, cy, p * (w + h) / 2);
                    break;
                case ECLIPSE_IN:
                    inverse = true;
                    // 1.42 times the half-sizes keeps the corners inside the ellipse: for a
                    // corner, (1 / 1.42)^2 + (1 / 1.42)^2 is about 0.99, below 1.
                    path.addOval(new RectF(cx - 1.42f * q * cx, cy - 1.42f * q * cy, cx + 1.42f * q * cx, cy + 1.42f * q * cy), Path.Direction.CW);
                    break;
                case FOUR_TRIANGLE:
                    polygon(path, 0, 0, w, 0, cx, p * cy);
                    polygon(path, w, h, 0, h, cx, h - p * cy);
                    polygon(path, 0, h, 0, 0, p * cx, cy);
                    polygon(path, w, 0, w, h, w - p * cx, cy);
                    break;
                case HORIZONTAL_COLUMN_DOWNMASK:
                    // Columns fall one after another: column i starts at i / (PARTS - 1) of the
                    // way and every column is down at progress 1.
                    for (int i = 0; i < PARTS; i++) {
                        // Example with PARTS 8 at progress 0.25: column 0 is half down (0.5) and
                        // column 3 is at 0.5 - 3 / 7, about 0.07; the last column only starts at
                        // progress 0.5 and is fully down at 1.
                        float fall = Math.max(0, Math.min(1, 2 * p - i / (float) (PARTS - 1)));
                        path.addRect(i * w / (float) PARTS, 0, (i + 1) * w / (float) PARTS, fall * h, Path.Direction.CW);
                    }
                    break;
                case HORIZONTAL_RECT:
                    // Bars grow in turn from the left and from the right.
                    for (int i = 0; i < PARTS; i++) {
                        // Odd bars start at q * w and end at q * w + p * w = w, so they grow from
                        // the right edge.
                        float left = i % 2 == 0 ? 0 : q * w;
                        path.addRect(left, i * h / (float) PARTS, left + p * w, (i + 1) * h / (float) PARTS, Path.Direction.CW);
                    }
                    break;
                case VERTICAL_RECT:
                    for (int i = 0; i < PARTS; i++) {
                        float top = i % 2 == 0 ? 0 : q * h;
                        path.addRect(i * w / (float) PARTS, top, (i + 1) * w / (float) PARTS, top + p * h, Path.Direction.CW);
                    }
                    break;
                case LEAF:
                    float l = p * (w + h);
                    path.moveTo(cx - l, cy + l);
                    path.quadTo(cx - l, cy - l, cx + l, cy - l);
                    path.quadTo(cx + l, cy + l, cx - l, cy + l);
                    path.close();
                    break;
                case OPEN_DOOR:
                    path.addRect(cx * q, 0, cx * (1 + p), h, Path.Direction.CW);
                    break;
                case PIN_WHEEL:
                    RectF oval = new RectF(cx - diag, cy - diag, cx + diag, cy + diag);
                    for (int i = 0; i < 4; i++) {
                        path.moveTo(cx, cy);
                        // arcTo joins the centre to the arc's start, so each wedge starts at a
                        // multiple of 90 degrees and sweeps p * 90. At progress 1 the four wedges
                        // fill a circle of radius diag, beyond every corner.
                        path.arcTo(oval, i * 90, p * 90);
                        path.close();
                    }
                    break;
                case RECT_RANDOM:
                    ArrayList<Integer> cells = new ArrayList<>();
                    for (int i = 0; i < PARTS * PARTS; i++) {
                        cells.add(i);
                    }
                    // A fresh Random with the same seed gives the same order on each call, so
                    // cells that opened stay open as progress grows.
                    Collections.shuffle(cells, new Random(RANDOM_SEED));
                    float cw = w / (float) PARTS, ch = h / (float) PARTS;
                    // Example at progress 0.5: the first 32 of the 64 shuffled cells are drawn,
                    // and cell 19 fills column 3 of row 2.
                    for (int cell : cells.subList(0, Math.round(p * cells.size()))) {
                        path.addRect(cell % PARTS * cw, cell / PARTS * ch, (cell % PARTS + 1) * cw, (cell / PARTS + 1) * ch, Path.Direction.CW);
                    }
                    break;
                case SKEW_LEFT_SPLIT:
                case SKEW_RIGHT_SPLIT:
                    // A slanted band opens from the middle.
                    float e = p * (cx + s);
                    // Example for an 800-wide frame at progress 1: cx 400, s 200 and e 600 give a
                    // band from -200 to 1000 at mid-height, wide enough to cover the frame despite
                    // the slant.
                    skew(path, cx - e, cx + e, this == SKEW_RIGHT_SPLIT ? s : -s, h);
                    break;
                case SKEW_LEFT_MEARGE:
                case SKEW_RIGHT_MEARGE:
                    // Two slanted bands close in from the sides and meet in the middle.
                    float m = p * (cx + s), slant = this == SKEW_RIGHT_MEARGE ? s : -s;
                    // At progress 1, m is cx + s, so the left band ends at cx and the right one
                    // starts there; the two meet along a slanted line through the middle.
                    skew(path, -s, m - s, slant, h);
                    skew(path, w + s - m, w + s, slant, h);
                    break;
                case SQUARE_IN:
                    inverse = true;
                    path.addRect(cx * p, cy * p, cx * (1 + q), cy * (1 + q), Path.Direction.CW);
                    break;
                case SQUARE_OUT:
                    path.addRect(cx * q, cy * q, cx * (1 + p), cy * (1 + p), Path.Direction.CW);
                    break;
            }
            if (inverse) {
                path.setFillType(Path.FillType.INVERSE_WINDING);
            }
            // A new ARGB_8888 bitmap starts fully transparent, so only the filled path is opaque,
            // with anti-aliasing giving its edge partial alpha; each call makes a new bitmap.
            Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            new Canvas(mask).drawPath(path, paint);
            return mask;
        }
    }

    private static void diamond(Path path, float cx, float cy, float d) {
        path.moveTo(cx, cy - d);
        path.lineTo(cx + d, cy);
        path.lineTo(cx, cy + d);
        path.lineTo(cx - d, cy);
        path.close();
    }

    /**
     * Takes x, y pairs, so xy must have an even length; the outline is closed back to the first
     * point.
     */
    private static void polygon(Path path, float... xy) {
        path.moveTo(xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            path.lineTo(xy[i], xy[i + 1]);
        }
        path.close();
    }

    /** A band from a to b across the top, slanted by s to a - s .. b - s at the bottom. */
    private static void skew(Path path, float a, float b, float s, float h) {
        polygon(path, a + s, 0, b + s, 0, b - s, h, a - s, h);
    }
}
