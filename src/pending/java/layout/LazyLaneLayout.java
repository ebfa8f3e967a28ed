/*
 * Lays out one line of items across lanes. The line's size is the largest item size plus the gap,
 * clamped at zero. Each item is placed at the arrangement position of its starting lane, and an
 * item's span advances the lane for the next item.
 */
package layout;

import java.util.List;

import spacing.Arrangement;

public final class LazyLaneLayout {
    public final LazyListItem[] items;
    public final int laneCount;
    public final int gap;
    public final int maxSize;
    public final Arrangement spacing;
    public final int totalSize;
    public final List itemSpans;

    public LazyLaneLayout(int i, LazyListItem[] lazyListItemArr, Arrangement arrangement, List list, int i2) {
        this.laneCount = i;
        this.items = lazyListItemArr;
        this.spacing = arrangement;
        this.itemSpans = list;
        this.gap = i2;
        int length = lazyListItemArr.length;
        int i3 = 0;
        for (int i4 = 0; i4 < length; i4++) {
            LazyListItem lazyListItem = lazyListItemArr[i4];
            // For example, item sizes 30 and 50 with gap 8 give maxSize 50 and totalSize 58.
            i3 = Math.max(i3, lazyListItem.size);
        }
        this.maxSize = i3;
        int i5 = this.maxSize + this.gap;
        this.totalSize = i5 >= 0 ? i5 : 0;
    }

    public final LazyListItem[] layoutItems(int i, int i2, int i3) {
        LazyListItem[] lazyListItemArr = this.items;
        int i4 = 0;
        int i5 = 0;
        for (LazyListItem lazyListItem : lazyListItemArr) {
            // itemSpans must have an entry for every item. For example, spans 2 and 1 place the
            // items at positions[0] and positions[2].
            int i6 = (int) ((ItemSpan) this.itemSpans.get(i4)).span;
            lazyListItem.placeAt(i, ((int[]) this.spacing.positions)[i5], i2, i3, this.laneCount, i5);
            i5 += i6;
            i4++;
        }
        return lazyListItemArr;
    }
}
