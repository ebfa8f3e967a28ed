/*
 * Compares two RequirementItem objects by isRequired, passing the second item's flag first, which
 * reverses the order.
 */
package app.files;

import java.util.Comparator;

import ads.AdStateStore;

/** Sorts required items before optional ones. */
public final class RequiredFirstComparator implements Comparator {
    @Override public final int compare(Object a, Object b) {
        return AdStateStore.compareBooleans(((RequirementItem) b).isRequired(), ((RequirementItem) a).isRequired());
    }
}
