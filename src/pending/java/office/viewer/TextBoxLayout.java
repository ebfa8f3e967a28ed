/*
 * Computes highlight rectangles for a character range over laid-out text spans. offsets[i] holds
 * the character index in text where span i begins, so the list and offsets must line up, and
 * offsets needs at least as many entries as there are spans. computeBoxes clips the range to each
 * span, turns character positions into x coordinates with interpolateOffset, and merges
 * neighbouring boxes on the same line.
 */
package office.viewer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class TextBoxLayout {
    public final Object list;
    public final int[] offsets;
    public final String text;

    public TextBoxLayout(List list, int[] offsets, String text) {
        super();
        this.list = list;
        this.offsets = offsets;
        this.text = text;
    }

    /**
     * Maps a character offset inside a span to an x position by spreading the span's width evenly
     * over its characters. For example, left 10, right 50, a text of length 4 and offset 1 give 10
     * + 40 × 1 / 4 = 20. An offset of zero or below, or an empty span, gives left; an offset at or
     * past the end gives right.
     */
    public static float interpolateOffset(TextSpan span, int charOffset) {
        String spanText = span.text;
        float left = span.left;
        float right = span.right;
        int length = spanText.length();
        float result;
        if (length > 0 && charOffset > 0) {
            if (charOffset >= length) {
                result = right;
            } else {
                result = (right - left) * charOffset / length + left;
            }
        } else {
            result = left;
        }

        return result;
    }

    public final ArrayList computeBoxes(int queryStart, int queryEnd) {
        ArrayList boxes = new ArrayList();
        // An empty or reversed range returns an empty list.
        if (queryEnd > queryStart) {
            List spans = (List) list;
            int count = ((Collection) list).size();
            BoundingBox pending = null;

            for (int i = 0; i < count; ++i) {
                TextSpan span = (TextSpan) spans.get(i);
                // Empty spans are skipped, because they have no width to highlight.
                if (span.text.length() != 0) {
                    int spanStart = offsets[i];
                    int spanEnd = span.text.length() + spanStart;
                    int from = Math.max(queryStart, spanStart);
                    int to = Math.min(queryEnd, spanEnd);
                    // For example, a span that starts at 10 with 5 characters covers 10 to 15. A
                    // query of 12 to 20 clips to 12 to 15, which are local offsets 2 and 5.
                    if (to > from) {
                        float boxLeft = interpolateOffset(span, from - spanStart);
                        float boxRight = interpolateOffset(span, to - spanStart);
                        // Only a box whose right edge lies past its left edge goes on.
                        if (!(boxRight <= boxLeft)) {
                            float baseline = span.baseline;
                            float top = baseline - span.ascent;
                            // The box runs from the ascent above the baseline down to whichever is
                            // lower of the span's bottom and its baseline.
                            float bottom = Math.max(span.bottom, baseline);
                            BoundingBox box = new BoundingBox(boxLeft, top, boxRight, bottom);
                            // Boxes on the same line that touch the pending one are merged into it.
                            if (pending != null && pending.top == top && pending.bottom == bottom && boxLeft <= pending.right + 0.5F) {
                                // Tops and bottoms must match exactly. The 0.5 tolerance lets a
                                // box starting at 20.3 join one that ends at 20, while a box
                                // starting at 21 flushes the pending box to the list.
                                box = new BoundingBox(pending.left, top, Math.max(pending.right, boxRight), bottom);
                            } else if (pending != null) {
                                boxes.add(pending);
                            }

                            pending = box;
                        }
                    }
                }
            }

            // The last pending box is added after the loop, because inside the loop a box is only
            // added when a box that cannot merge follows it.
            if (pending != null) {
                boxes.add(pending);
            }
        }

        return boxes;
    }
}
