/*
 * Adapter that lets the shared MapViews code read and change either an ArrayMap or an ArraySet
 * through one set of operations. Every method switches on kind to choose the cast and the call it
 * makes. getMap and setValueAt only work on maps, and throw UnsupportedOperationException for the
 * set kind.
 */
package collection;

import mapviews.MapViews;

// kind 0 backs an ArrayMap, any other kind backs an ArraySet
public final class MapCollection extends MapViews {
    public final int kind;
    /**
     * Held as Object so one adapter type serves both collections; the cast in each method must
     * agree with kind, or a ClassCastException follows.
     */
    public final Object target;

    public MapCollection(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final void clearAll() {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ((ArrayMap) obj).clear();
                return;
            default:
                ((ArraySet) obj).clear();
                return;
        }
    }

    @Override
    public final Object entryAt(int index, int offset) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                // Keys and values sit interleaved in one array, so entry index maps to slot
                // index*2 and an offset of 0 or 1 picks within the pair; for example, index 3 with
                // offset 1 reads slot 7.
                return ((ArrayMap) obj).array[(index << 1) + offset];
            default:
                // A set has one slot per element, so offset is ignored.
                return ((ArraySet) obj).array[index];
        }
    }

    @Override
    public final ArrayMap getMap() {
        switch (this.kind) {
            case 0:
                return (ArrayMap) this.target;
            default:
                throw new UnsupportedOperationException("not a map");
        }
    }

    @Override
    public final int getSize() {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                return ((ArrayMap) obj).size;
            default:
                return ((ArraySet) obj).size;
        }
    }

    @Override
    public final int indexOfKey(Object obj) {
        Object obj2 = this.target;
        switch (this.kind) {
            case 0:
                return ((ArrayMap) obj2).indexOfKey(obj);
            default:
                // A set element serves as both key and value, so this method and indexOfValue both
                // call indexOf.
                return ((ArraySet) obj2).indexOf(obj);
        }
    }

    @Override
    public final int indexOfValue(Object obj) {
        Object obj2 = this.target;
        switch (this.kind) {
            case 0:
                return ((ArrayMap) obj2).indexOfValue(obj);
            default:
                return ((ArraySet) obj2).indexOf(obj);
        }
    }

    @Override
    public final void putEntry(Object obj, Object obj2) {
        Object obj3 = this.target;
        switch (this.kind) {
            case 0:
                ((ArrayMap) obj3).put(obj, obj2);
                return;
            default:
                ((ArraySet) obj3).add(obj);
                return;
        }
    }

    @Override
    public final void removeAt(int index) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ((ArrayMap) obj).removeAt(index);
                return;
            default:
                ((ArraySet) obj).removeAt(index);
                return;
        }
    }

    @Override
    public final Object setValueAt(int index, Object obj) {
        switch (this.kind) {
            case 0:
                return ((ArrayMap) this.target).setValueAt(index, obj);
            default:
                throw new UnsupportedOperationException("not a map");
        }
    }
}
