/*
 * Immutable record of one search match: the page, the first character index, the character count
 * and the match rectangles. It has value equality and a readable toString.
 */
package app.actions2;

import java.util.ArrayList;

import firebase.util.CommonUtils;

public final class SearchHit {
    public final int pageIndex;
    public final int charIndex;
    public final int charCount;
    public final ArrayList rectsPt;

    public SearchHit(int pageIndex, int charIndex, int charCount, ArrayList rectsPt) {
        this.pageIndex = pageIndex;
        this.charIndex = charIndex;
        this.charCount = charCount;
        this.rectsPt = rectsPt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchHit)) {
            return false;
        }
        SearchHit searchHit = (SearchHit) o;
        // rectsPt is dereferenced here and in hashCode, so it must not be null. The lists are
        // compared with ArrayList.equals, element by element in order.
        return this.pageIndex == searchHit.pageIndex && this.charIndex == searchHit.charIndex && this.charCount == searchHit.charCount && this.rectsPt.equals(searchHit.rectsPt);
    }

    @Override
    public int hashCode() {
        // Hashes pageIndex, charIndex and charCount in sequence with multiplier 31, then adds the
        // list's hash, covering the same fields as equals.
        return this.rectsPt.hashCode() + ((Integer.hashCode(this.pageIndex) * 31 + Integer.hashCode(this.charIndex)) * 31 + Integer.hashCode(this.charCount)) * 31;
    }

    @Override
    public String toString() {
        return CommonUtils.buildSizeString(this.pageIndex, this.charIndex, "SearchHit(pageIndex=", ", charIndex=", ", charCount=").append(this.charCount).append(", rectsPt=").append(this.rectsPt).append(")").toString();
    }

    public ArrayList getBounds() {
        return rectsPt;
    }
}
