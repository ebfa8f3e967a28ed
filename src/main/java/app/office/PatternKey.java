/*
 * Value key made of three ints: image, back and fore. equals compares all three. hashCode folds
 * them in the same order with multiplier 31, so keys with equal fields collide as intended in hash
 * maps.
 */
package app.office;

import firebase.util.CommonUtils;

public final class PatternKey {
	public final int image;
	public final int back;
	public final int fore;

    public PatternKey(int image, int back, int fore) {
        this.image = image;
        this.back = back;
        this.fore = fore;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PatternKey)) return false;
        PatternKey patternKey = (PatternKey) other;
        if (this.image != patternKey.image) return false;
        if (this.back != patternKey.back) return false;
        // Order matters: PatternKey(1, 2, 3) and PatternKey(1, 3, 2) are not equal.
        return this.fore == patternKey.fore;
    }

    @Override
    public final int hashCode() {
        int h = Integer.hashCode(this.image);
        h *= 31;
        // Folds back into image times 31, then adds fore, following the order of equals.
        h = (h + Integer.hashCode(this.back)) * 31;
        return h + Integer.hashCode(this.fore);
    }

    @Override
    public final String toString() {
        StringBuilder sb = CommonUtils.buildSizeString(this.image, this.back, "PatternKey(image=", ", back=", ", fore=");
        // Appends fore and the closing parenthesis to the builder that already holds image and
        // back, giving PatternKey(image=..., back=..., fore=...).
        return sb.append(this.fore).append(")").toString();
    }
}
