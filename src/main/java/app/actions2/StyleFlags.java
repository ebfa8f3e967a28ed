/*
 * Immutable set of four font style flags (bold, italic, monospace, serif) with value equality and
 * a readable toString.
 */
package app.actions2;

public final class StyleFlags {
    public final boolean bold;
    public final boolean italic;
    public final boolean monospace;
    public final boolean serif;

    public StyleFlags(boolean bold, boolean italic, boolean monospace, boolean serif) {
        this.bold = bold;
        this.italic = italic;
        this.monospace = monospace;
        this.serif = serif;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StyleFlags)) {
            return false;
        }
        StyleFlags st = (StyleFlags) other;
        // Equal only when all four flags match, so two styles that differ in any single flag are
        // distinct.
        if (this.bold != st.bold) return false;
        if (this.italic != st.italic) return false;
        if (this.monospace != st.monospace) return false;
        return this.serif == st.serif;
    }

    @Override
    public int hashCode() {
        // Folds bold, italic and monospace in order with multiplier 31, then adds serif's Boolean
        // hash. It covers the same four fields as equals, so equal flag sets hash alike.
        return Boolean.hashCode(this.serif) + ((Boolean.hashCode(this.bold) * 31 + Boolean.hashCode(this.italic)) * 31 + Boolean.hashCode(this.monospace)) * 31;
    }

    @Override
    public String toString() {
        return "StyleFlags(bold=" + this.bold + ", italic=" + this.italic + ", monospace=" + this.monospace + ", serif=" + this.serif + ")";
    }
}
