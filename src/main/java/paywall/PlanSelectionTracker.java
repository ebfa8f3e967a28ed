/*
 * Keeps one nullable flag, where null means no selection has been seen yet.
 */
package paywall;

/**
 * Remembers the last plan selection so repeated identical selections can be told apart
 * from real changes.
 */
public final class PlanSelectionTracker {

    public static final int $stable = 8;

    public Boolean lastSelected;

    public PlanSelectionTracker() { }

    /** Returns true when this selection is a NEW transition (first fire or flip). */
    public final boolean onPlanSelected(boolean isSelected) {
        Boolean previous = this.lastSelected;
        this.lastSelected = isSelected;

        // For example, a first call with true returns true, a second true returns false, and a
        // following false returns true again.
        return previous == null || !previous.equals(isSelected);
    }
}
