/*
 * Maps each annotation kind to the wire name string it is stored or exchanged under, such as
 * Highlight or StrikeOut, and back again. The static fromWire delegates to the shared Companion,
 * which walks values() in declaration order and returns the first type whose wire name equals the
 * input, or null. MARKUP groups the four text-markup kinds in an insertion-ordered set.
 */
package com.lorvivo.editor.data;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public enum AnnotationType {
    COMMENT("Comment"),
    HIGHLIGHT("Highlight"),
    STRIKE_THROUGH("StrikeOut"),
    UNDERLINE("Underline"),
    SQUIGGLY("Squiggly"),
    INK("Ink"),
    LINE("Line"),
    FILE_ATTACHMENT("FileAttachment"),
    POLYGON("Polygon"),
    POLYLINE("PolyLine"),
    FREE_TEXT("FreeText"),
    STAMP("Stamp"),
    LINK("Link")
    ;

    /**
     * Single shared Companion instance; the static fromWire calls through it, so both entry points
     * give the same result.
     */
    public static final AnnotationType.Companion Companion = new AnnotationType.Companion();

    /** Text-markup annotation types. */
    public static final Set<AnnotationType> MARKUP = new LinkedHashSet<>(Arrays.asList(
            HIGHLIGHT, UNDERLINE, STRIKE_THROUGH, SQUIGGLY));

    private final String wire;

    AnnotationType(String wire) {
        this.wire = wire;
    }

    public String getWire() {
        return wire;
    }

    public static AnnotationType fromWire(String value) {
        return Companion.fromWire(value);
    }

    public static Set<AnnotationType> getMARKUP() {
        return MARKUP;
    }

    public static final class Companion {
        /** Returns the type whose wire name equals the given value, or null if none does. */
        @org.jetbrains.annotations.Nullable
        public final AnnotationType fromWire(@org.jetbrains.annotations.Nullable
                                             java.lang.String value) {
            for (AnnotationType type : AnnotationType.values()) {
                // Calling equals on the wire name rather than on value means a null input never
                // throws and just falls through to return null; matching is case-sensitive, so
                // "highlight" also yields null while "Highlight" yields HIGHLIGHT.
                if (type.getWire().equals(value)) {
                    return type;
                }
            }
            return null;
        }

        private Companion() {
            super();
        }
    }
}
