/*
 * Scrollbar style whose only varying property is enabled, which comes from the lowest bit of the
 * constructor argument. All sizes, the hide delay and the label settings are constants that appear
 * only in equals, hashCode and toString. ENABLED and DISABLED are the two ready-made instances.
 */
package app.office;

public final class OfficeScrollbarStyle {
    /**
     * Only bit 0 is read. 16383 is odd, which sets enabled, and 16382 is even, which clears it.
     */
    public static final OfficeScrollbarStyle ENABLED = new OfficeScrollbarStyle(16383);
    public static final OfficeScrollbarStyle DISABLED = new OfficeScrollbarStyle(16382);
    public final boolean enabled;

    public OfficeScrollbarStyle(int i) {
        // All higher bits of i are ignored, so any odd argument gives enabled true.
        this.enabled = (1 & i) != 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OfficeScrollbarStyle)) return false;
        OfficeScrollbarStyle officeScrollbarStyle = (OfficeScrollbarStyle) o;
        if (this.enabled != officeScrollbarStyle.enabled) return false;
        // These lines compare each constant with itself and always pass, so equality depends only
        // on enabled.
        if (Float.compare(14.0f, 14.0f) != 0) return false;
        if (Float.compare(20.0f, 20.0f) != 0) return false;
        if (Float.compare(72.0f, 72.0f) != 0) return false;
        if (Float.compare(56.0f, 56.0f) != 0) return false;
        if (Float.compare(4.0f, 4.0f) != 0) return false;
        if (Float.compare(14.0f, 14.0f) != 0) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // 961 is 31 squared. Every term after this one is constant, so the two styles' hashes
        // differ only by the boolean term.
        int m = Boolean.hashCode(this.enabled) * 961;
        m = (m + Float.hashCode(14.0f)) * 31;
        m = (m + Float.hashCode(20.0f)) * 31;
        m = (m + Float.hashCode(72.0f)) * 31;
        m = (m + Float.hashCode(56.0f)) * 31;
        m = (m + Float.hashCode(4.0f)) * 31;
        m = (m + Long.hashCode(2500L)) * 31;
        m = (m + Boolean.hashCode(true)) * 31;
        m = (m + Boolean.hashCode(true)) * 29791;
        return (m + Float.hashCode(14.0f)) * 31;
    }

    @Override
    public final String toString() {
        // The printed values here are fixed text, so apart from enabled the output never changes.
        return "OfficeScrollbarStyle(enabled=" + this.enabled
                + ", thumbColor=null, thumbWidthDp=14.0, draggingThumbWidthDp=20.0, minThumbLengthDp=72.0, touchWidthDp=56.0, edgeMarginDp=4.0, hideAfterMillis=2500, showWhenOpened=true, showLabel=true, labelBackgroundColor=null, labelTextColor=null, labelTextSizeSp=14.0, label=null)";
    }
}
