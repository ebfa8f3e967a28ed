/*
 * Bundles a FitMode source, a ScopeHolder pointing back at this object and a fresh c0.f1_2, all
 * fixed at construction.
 */
package app.animation2;

public final class GuardedState {

    public final FitMode source;

    public final ScopeHolder gate;

    public final c0.f1_2 guard;

    public GuardedState(FitMode warehouse) {

        this.source = warehouse;
        this.gate = new ScopeHolder(this);

        this.guard = new c0.f1_2();
    }
}
