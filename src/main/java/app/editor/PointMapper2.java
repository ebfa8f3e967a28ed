/*
 * Maps a point to its rotated position, for callers that pass coordinates as boxed Floats and
 * receive a Pair of Floats.
 */
package app.editor;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

/** Rotate a point (sx, sy) by cos/sin around (cx, cy). */
public final class PointMapper2 implements Function2 {
    public final float cx;
    public final float cy;
    public final float cos;
    public final float sin;

    public PointMapper2(float cx, float cy, float cos, float sin) {
        this.cx = cx;
        this.cy = cy;
        this.cos = cos;
        this.sin = sin;
    }

    @Override
    public final Object invoke(Object x, Object y) {
        float sx = (Float) x;
        float sy = (Float) y;
        float cx = this.cx;
        float cy = this.cy;
        float cos = this.cos;
        float sin = this.sin;
        // With center (0, 0), cos 0 and sin 1, the point (1, 0) maps to (0, 1); cos and sin are
        // used as given and are not normalized.
        Float mx = cx + (sx - cx) * cos - (sy - cy) * sin;
        Float my = cy + (sx - cx) * sin + (sy - cy) * cos;

        return new Pair(mx, my);
    }
}
