package layout;

import java.util.Collection;
import java.util.List;

import lists.ListUtils;
import node.LayoutNodeWrapper;
import pager.LazyScrollController;

/**
 * Exposes a LazyListState's current layout info to a LazyScrollController. It reports the first
 * laid-out item's index, the main-axis size, the total item count and whether any items are laid
 * out. It also forwards invalidation to the state's measure holder when one is attached.
 */
public final class LazyScrollHost implements LazyScrollController {
    public final LazyListState state;

    public LazyScrollHost(LazyListState lazyListState) {
        this.state = lazyListState;
    }

    @Override
    public final int getFirstItemIndex() {
        // Reads the index of the first item in the current layout info's item list.
        return ((LazyListItem) ListUtils.first((List) this.state.layoutInfo().items)).index;
    }

    @Override
    public final int getMainAxisSize() {
        return this.state.measures.main.getSize();
    }

    @Override
    public final int getTotalItemCount() {
        return this.state.layoutInfo().totalItems;
    }

    @Override
    public final boolean hasItems() {
        return !((Collection) this.state.layoutInfo().items).isEmpty();
    }

    @Override
    public final void invalidate() {
        LayoutNodeWrapper layoutNodeWrapper = this.state.measureHolder;
        // Without an attached measure holder there is nothing to invalidate, so the call does
        // nothing.
        if (layoutNodeWrapper != null) {
            layoutNodeWrapper.invalidate();
        }
    }
}
