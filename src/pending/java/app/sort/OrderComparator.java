/*
 * Builds comparators from an int mode and a target object. Most modes first ask the target to
 * compare, and only use a field of the items to break ties. Modes 1, 3 and the default delegate to
 * another OrderComparator, so several keys can be stacked into a chain. Mode 2 instead ranks plan
 * id strings, and mode 4 wraps any Comparator passed to the second constructor.
 */
package app.sort;

import androidx.recyclerview.widget.q_2;

import dispatchers.IntCompare;

import app.billing3.PlanBilling;

import java.util.Comparator;

import k2.LinkType;

import app.paywall5.FileAdapter;
import app.paywall5.TrialImageTextFragment;

import s2.FrequencyStore;

import app.iap.PlanKind;

public final class OrderComparator implements Comparator {
    /**
     * Selects the switch branch in compare; the constructor does not check it, and any value
     * outside 0 to 4 falls into the default branch.
     */
    public final int mode;
    /**
     * Its expected type depends on mode: q_2 for 0, OrderComparator for 1, 3 and the default,
     * TrialImageTextFragment for 2, and Comparator for 4. A mismatch throws ClassCastException on
     * the first compare.
     */
    public final Object target;

    public OrderComparator(Object target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // Ties from the target are ordered by each SortableEntry's sequence, so items with
                // equal primary keys keep ascending sequence order.
                int compare = ((q_2) this.target).compare(obj, obj2);
                if (compare == 0) {
                    long j = ((SortableEntry) obj).sequence;
                    long j2 = ((SortableEntry) obj2).sequence;
                    return IntCompare.compareValues(Long.valueOf(j), Long.valueOf(j2));
                }
                return compare;
            case 1:
                int compare2 = ((OrderComparator) this.target).compare(obj, obj2);
                if (compare2 == 0) {
                    return IntCompare.compareValues(((SortableEntry) obj).label, ((SortableEntry) obj2).label);
                }
                return compare2;
            case 2:
                // Orders plan ids by the rank of the plan kind they are displayed as.
                String firstPlanId = (String) obj;
                String secondPlanId = (String) obj2;
                PlanBilling planBilling = PlanBilling.INSTANCE;
                TrialImageTextFragment trialImageTextFragment = (TrialImageTextFragment) this.target;
                int i3 = TrialImageTextFragment.initialPage;
                // Both ids are resolved against the fragment's latest subscriptions, and each
                // switch-map value becomes a rank: 1, 2 and 3 map to 0, 1 and 2, and anything else
                // maps to 3. For example, values 2 and 5 give ranks 1 and 3, so the first id sorts
                // earlier.
                PlanKind planKind = planBilling.resolvePlanKindForDisplay$InAppSdk(firstPlanId, trialImageTextFragment.getLatestSubs());
                int i4 = FileAdapter.$SwitchMap$yj$PlanKind[planKind.ordinal()];
                Integer num;
                if (i4 == 1) {
                    num = 0;
                } else if (i4 == 2) {
                    num = 1;
                } else if (i4 == 3) {
                    num = 2;
                } else {
                    num = 3;
                }
                int i5 = FileAdapter.$SwitchMap$yj$PlanKind[PlanBilling.INSTANCE.resolvePlanKindForDisplay$InAppSdk(secondPlanId, trialImageTextFragment.getLatestSubs()).ordinal()];
                Integer num2;
                if (i5 == 1) {
                    num2 = 0;
                } else if (i5 == 2) {
                    num2 = 1;
                } else if (i5 == 3) {
                    num2 = 2;
                } else {
                    num2 = 3;
                }
                return IntCompare.compareValues(num, num2);
            case 3:
                // When the inner comparator reports equal, the items are ordered by natural String
                // order, so every element must be a String.
                int compare3 = ((OrderComparator) this.target).compare(obj, obj2);
                if (compare3 == 0) {
                    return IntCompare.compareValues((String) obj, (String) obj2);
                }
                return compare3;
            case 4:
                // Ties from the wrapped comparator are broken with LinkType.COMPARATOR on each
                // FrequencyStore's linkType.
                int compare4 = ((Comparator) this.target).compare(obj, obj2);
                if (compare4 == 0) {
                    return LinkType.COMPARATOR.compare(((FrequencyStore) obj).linkType, ((FrequencyStore) obj2).linkType);
                }
                return compare4;
            default:
                // Ties from the inner comparator are broken by ascending FrequencyStore index.
                int compare5 = ((OrderComparator) this.target).compare(obj, obj2);
                if (compare5 == 0) {
                    int i6 = ((FrequencyStore) obj).index;
                    int i7 = ((FrequencyStore) obj2).index;
                    return IntCompare.compareValues(Integer.valueOf(i6), Integer.valueOf(i7));
                }
                return compare5;
        }
    }

    public OrderComparator(Comparator comparator) {
        this.mode = 4;
        this.target = comparator;
    }
}
