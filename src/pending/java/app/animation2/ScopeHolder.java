/*
 * Holds a back-reference to the GuardedState that creates it.
 */
package app.animation2;

public final class ScopeHolder {

    public final GuardedState owner;

    public ScopeHolder(GuardedState owner) {
        this.owner = owner;
    }
}
