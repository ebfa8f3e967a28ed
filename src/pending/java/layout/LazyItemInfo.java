package layout;

import content.ItemInfo;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import pager.LazyItemKeyInfo;

/**
 * Bundles a two-argument key function, a one-argument type function and item info behind
 * LazyItemKeyInfo. getType returns the stored type function.
 */
public final class LazyItemInfo implements LazyItemKeyInfo {
    public final Function2 key;
    public final ItemInfo placeable;
    public final Function1 type;

    public LazyItemInfo(Function2 function2, Function1 function1, ItemInfo itemInfo) {
        this.key = function2;
        this.type = function1;
        this.placeable = itemInfo;
    }

    @Override
    public final Function1 getKey() {
        return null;
    }

    @Override
    public final Function1 getType() {
        return this.type;
    }
}
