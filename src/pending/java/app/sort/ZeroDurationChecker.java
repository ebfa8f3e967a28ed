/*
 * Reports whether any entry in the container's breakdown is a suspend action with zero duration,
 * stopping at the first match.
 */
package app.sort;

import app.billing2.OfferContainer;
import app.billing2.SuspendAction;

import java.util.Iterator;

public abstract class ZeroDurationChecker {
    public static boolean hasZeroDuration(OfferContainer container) {
        Iterator iterator = container.breakdown.entries.iterator();
        while (iterator.hasNext()) {
            // Every entry must be a SuspendAction or the cast throws; an empty breakdown returns
            // false.
            if (((SuspendAction) iterator.next()).duration == 0) {
                return true;
            }
        }
        return false;
    }
}
