/*
 * Immutable per-page summary of an annotation save. It records the removed, pre-removed and
 * written counts, whether the page changed, and the list of per-annotation outcomes.
 * activeOutcomes filters that list to the entries still pending, and equals, hashCode and toString
 * cover all six fields, as in a value class.
 */
package app.annotation;

import firebase.util.CommonUtils;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class AnnotationPageSaveReport {
    public final int preRemoved;
    public final boolean mutated;
    public final int page;
    public final int written;
    /**
     * Typed Object but filled from the constructor's List. activeOutcomes casts it to Iterable and
     * each element to AnnotationWriteOutcome, so any other element type throws ClassCastException
     * there.
     */
    public final Object outcomes;
    public final int removed;

    public AnnotationPageSaveReport(int page, int removed, int preRemoved, int written, boolean mutated, List outcomes) {
        this.page = page;
        this.removed = removed;
        this.preRemoved = preRemoved;
        this.written = written;
        this.mutated = mutated;
        this.outcomes = outcomes;
    }

    /**
     * Builds a new list on every call, keeping in their original order only the outcomes whose
     * status is neither resolved nor REMOVED. An empty outcomes list gives an empty result.
     */
    public final ArrayList activeOutcomes() {
        Object list = this.outcomes;
        ArrayList arr = new ArrayList();
        for (Object element : (Iterable) list) {
            AnnotationOutcomeState annotationOutcomeState = ((AnnotationWriteOutcome) element).getStatus();
            // Example: for statuses that are resolved, REMOVED and one unresolved other state,
            // only the third element is kept.
            if (!annotationOutcomeState.resolved && annotationOutcomeState != AnnotationOutcomeState.REMOVED) {
                arr.add(element);
            }
        }
        return arr;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnnotationPageSaveReport)) {
            return false;
        }
        AnnotationPageSaveReport annotationPageSaveReport = (AnnotationPageSaveReport) obj;
        // outcomes is compared with equals, so reports match only when their lists hold equal
        // outcomes in the same order.
        return this.page == annotationPageSaveReport.page && this.removed == annotationPageSaveReport.removed && this.preRemoved == annotationPageSaveReport.preRemoved && this.written == annotationPageSaveReport.written && this.mutated == annotationPageSaveReport.mutated && this.outcomes.equals(annotationPageSaveReport.outcomes);
    }

    @Override
    public final int hashCode() {
        // Folds page, removed, preRemoved and written, in that order, through
        // (hash + field's hash) * 31, then mixes in mutated and adds the outcomes hash, so
        // reports that are equal get equal hashes.
        int hashCombine = (((Integer.hashCode(this.page) * 31 + Integer.hashCode(this.removed)) * 31 + Integer.hashCode(this.preRemoved)) * 31 + Integer.hashCode(this.written)) * 31;
        return this.outcomes.hashCode() + StringUtils.hashCombineBoolean(hashCombine, 31, this.mutated);
    }

    @Override
    public final String toString() {
        int page = this.page;
        int removed = this.removed;
        int preRemoved = this.preRemoved;
        int written = this.written;
        boolean mutated = this.mutated;
        Object outcomes = this.outcomes;
        // The labels passed below fix the field order of the text, which runs page,
        // removed, preRemoved, written, mutated and then outcomes inside the closing parenthesis.
        StringBuilder builder = CommonUtils.startBuilder(page, removed, "AnnotationPageSaveReport(page=", ", removed=", ", preRemoved=");
        builder.append(preRemoved).append(", written=").append(written).append(", mutated=");
        builder.append(mutated);
        builder.append(", outcomes=");
        builder.append(outcomes);
        builder.append(")");
        return builder.toString();
    }
}
