/*
 * Groups a float array, a list of items and a count for hit testing, and does nothing beyond
 * storing them.
 */
package pdf.annotation;

import java.util.List;

public final class HitTestData {

    public final List items;

    public final float[] values;

    public final int count;

    public HitTestData(float[] values, List items, int count) {
        this.values = values;
        this.items = items;
        this.count = count;
    }
}
