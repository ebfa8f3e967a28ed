/*
 * Holds the FontFileInfo that PagerSettleAction and VelocityMapper scroll through as owner.
 */
package app.animation2;

public final class StateHolder {

    public final FontFileInfo owner;

    public StateHolder(FontFileInfo owner) {
        this.owner = owner;
    }
}
