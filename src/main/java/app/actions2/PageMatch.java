/*
 * Immutable record of one match within a page: the first character index, the character count and
 * the match rectangles, with value equality and a readable toString.
 */
package app.actions2;

import java.util.ArrayList;

import firebase.util.CommonUtils;

public final class PageMatch {
    public final int charIndex;
    public final int charCount;
    public final ArrayList rects;

    /**
     * Takes rects first, which differs from the field order. rects must be non-null because equals
     * and hashCode dereference it.
     */
    public PageMatch(ArrayList rects, int charIndex, int charCount) {
        this.charIndex = charIndex;
        this.charCount = charCount;
        this.rects = rects;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PageMatch)) {
            return false;
        }
        PageMatch pageMatch = (PageMatch) other;
        return this.charIndex == pageMatch.charIndex && this.charCount == pageMatch.charCount && this.rects.equals(pageMatch.rects);
    }

    @Override
    public int hashCode() {
        // Hashes charIndex, then charCount, with multiplier 31 and adds the list's hash, covering
        // exactly the fields equals compares.
        return this.rects.hashCode() + (Integer.hashCode(this.charIndex) * 31 + Integer.hashCode(this.charCount)) * 31;
    }

    @Override
    public String toString() {
        return CommonUtils.buildSizeString(this.charIndex, this.charCount, "PageMatch(charIndex=", ", charCount=", ", rects=").append(this.rects).append(")").toString();
    }
}
