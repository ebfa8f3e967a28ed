/*
 * PaywallEvent value that carries one int, display.
 */
package app.billing7;

public final class SkippedByFrequency extends PaywallEvent {
    public final int display;

    public SkippedByFrequency(int display) {
        this.display = display;
    }

    @Override
    public final String toString() {
        return "SkippedByFrequency(display=" + this.display + ")";
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.display);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SkippedByFrequency)) {
            return false;
        }
        return this.display == ((SkippedByFrequency) other).display;
    }
}
