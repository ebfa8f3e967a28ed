/*
 * Shared constants plus a composition helper. FLING_STOP and SPRING_STOP are FlingAction instances
 * of kinds 1 and 0 with no continuation. rememberContinuation stores one GuardedState in the
 * composer's slot.
 */
package app.animation2;

/** Holders for shared no-op lambdas and a remembered {@link GuardedState}. */
public abstract class ContinuationFactory {

    public static final FlingAction FLING_STOP = new FlingAction(3, null, 1);

    public static final FlingAction SPRING_STOP = new FlingAction(3, null, 0);

    /** Returns the {@link GuardedState} remembered in the composition, creating it on first use. */
    public static final GuardedState rememberContinuation(kotlin.jvm.functions.Function1 factory, z0.n composer) {

        z0.a1_2 event = z0.z_2.y(factory, composer);

        z0.s_2 composerImpl = (z0.s_2) composer;

        // A new GuardedState is built and stored with j0 only when the slot read by M() equals
        // z0.m.a. Later calls return that stored object unchanged.
        Object temp = composerImpl.M();
        if (temp == z0.m.a) {
            FitMode warehouse = new FitMode(event, 0);

            GuardedState continuation = new GuardedState(warehouse);

            composerImpl.j0(continuation);

            temp = continuation;
        }
        return (GuardedState) temp;

    }
}
