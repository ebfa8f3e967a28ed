package layout;

import java.util.List;

import density.LayoutDirection;
import measure.SlideElement;
import packing.ResultUtils;
import pager.LazyItemBase;

/**
 * Records one measured lazy-list item: its index, key, content type, layout direction, placeables
 * and spacing. Its size is the largest measured size among its placeables. Calling place or
 * placeAt stores a scroll offset, a computed animated offset and two pin values, which the
 * LazyItemBase getters then report.
 */
public final class LazyListItem implements LazyItemBase {
    public final int contentType;
    public final int crossAxisOffset;
    public final Object data;
    public final int endSpace;
    public final int index;
    public final Object key;
    public final LayoutDirection lane;
    public final long offset;
    public final List placeables;
    public final androidx.compose.foundation.lazy.layout.a_2 span;
    public final int startSpace;
    public final int size;
    /**
     * Stays at Integer.MIN_VALUE until the item is first placed.
     */
    public int lastScrollOffset = Integer.MIN_VALUE;
    public final long alignment;
    public long animatedOffset = 0;
    /**
     * place sets both pin values to -1. LazyLaneLayout sets them to the lane count and the item's
     * lane position.
     */
    public int pinnedIndex = -1;
    public int pinnedOffset = -1;

    public LazyListItem(int i, Object obj, int i2, int i3, LayoutDirection layoutDirection, int i4, int i5, List list, long j, Object obj2, androidx.compose.foundation.lazy.layout.a_2 aVar, long j2, int i6, int i7) {
        this.index = i;
        this.key = obj;
        this.contentType = i2;
        this.lane = layoutDirection;
        this.placeables = list;
        this.offset = j;
        this.data = obj2;
        this.span = aVar;
        this.startSpace = i6;
        this.endSpace = i7;
        int size = list.size();
        int i8 = 0;
        // Takes the largest measured size among the placeables, or 0 when there are none. For
        // example, sizes 10, 40 and 25 give 40.
        for (int i9 = 0; i9 < size; i9++) {
            SlideElement slideElement = (SlideElement) list.get(i9);
            i8 = Math.max(i8, slideElement.measuredSize);
        }
        this.size = i8;
        // The cross-axis offset is i3 plus size, clamped at zero. For example, i3 of -50 with size
        // 40 gives -10, which is stored as 0.
        int i10 = i3 + i8;
        this.crossAxisOffset = i10 >= 0 ? i10 : 0;
        // Packs the content type and the size together into one long.
        this.alignment = ResultUtils.packSize(this.contentType, this.size);
    }

    public final void place(int i, int i2, int i3) {
        // Places the item with 0 as the position inside the width and -1 for both pin values.
        placeAt(i, 0, i2, i3, -1, -1);
    }

    public final void placeAt(int i, int i2, int i3, int i4, int i5, int i6) {
        this.lastScrollOffset = i4;
        // Right-to-left layouts mirror the position inside the available width
        this.animatedOffset = com.bumptech.glide.e_2.a(this.lane == LayoutDirection.Rtl ? (i3 - i2) - this.contentType : i2, i);
        this.pinnedIndex = i5;
        this.pinnedOffset = i6;
    }

    @Override
    public final int getCrossAxisOffset() {
        return this.crossAxisOffset;
    }

    @Override
    public final int getEndSpace() {
        return this.endSpace;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final int getPlaceableCount() {
        return this.placeables.size();
    }

    @Override
    public final Object getPlaceableKey(int i) {
        // The key is the placeable's SlideElement data. An index outside the list throws from
        // List.get.
        return ((SlideElement) this.placeables.get(i)).getData();
    }

    @Override
    public final long getAnimatedOffset(int i) {
        // The index argument is not used, so every placeable reports the same stored offset.
        return this.animatedOffset;
    }

    @Override
    public final int getStartSpace() {
        return this.startSpace;
    }
}
