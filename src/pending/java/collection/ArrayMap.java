/*
 * Map backed by BaseArrayMap's array storage. Its entry, key and value views are created on first
 * request and cached in one MapCollection of kind 0, so repeated calls return the same view
 * objects. putAll grows capacity once for the incoming size and then adds entries one at a time
 * through put.
 */
package collection;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import mapviews.MapViews;

public class ArrayMap extends BaseArrayMap implements Map {
    public MapCollection collectionView;

    public ArrayMap(ArrayMap arrayMap) {
        super(arrayMap);
    }

    @Override // java.util.Map
    public final Set entrySet() {
        // collectionView is shared by all three view methods; whichever is called first creates
        // it.
        if (this.collectionView == null) {
            this.collectionView = new MapCollection(this, 0);
        }
        MapViews views = this.collectionView;
        if (views.entrySet == null) {
            views.entrySet = new MapViewSet(views, 0);
        }
        return (MapViewSet) views.entrySet;
    }

    @Override // java.util.Map
    public final Set keySet() {
        if (this.collectionView == null) {
            this.collectionView = new MapCollection(this, 0);
        }
        MapViews views = this.collectionView;
        if (views.keySet == null) {
            views.keySet = new MapViewSet(views, 1);
        }
        return (MapViewSet) views.keySet;
    }

    @Override // java.util.Map
    public final void putAll(Map map) {
        // Reserves current size plus incoming count, for example 4 + 3 = 7 slots, before the puts.
        // Keys already present are overwritten, so the map can end up smaller than that.
        ensureCapacity(map.size() + this.size);
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override // java.util.Map
    public final Collection values() {
        if (this.collectionView == null) {
            this.collectionView = new MapCollection(this, 0);
        }
        MapViews views = this.collectionView;
        if (views.values == null) {
            views.values = new MapValues(views);
        }
        return views.values;
    }
}
