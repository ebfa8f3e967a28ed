/*
 * Zero-argument action that moves a LifecycleHost's registry to DESTROYED and returns tm.a0_2.a.
 * Both kind values run identical steps, so kind only tells instances apart.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public final class LifecycleDestroyAction implements kotlin.jvm.functions.Function0 {

    public final int kind;

    public final LifecycleHost owner;

    public LifecycleDestroyAction(LifecycleHost owner, int kind) {
        this.kind = kind;

        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {

            case 0:
                LifecycleRegistry lifecycleRegistry = owner.registry;

                // The state check makes repeated calls harmless. Once the registry is DESTROYED, a
                // second invoke leaves it untouched instead of setting the same state again.
                if (lifecycleRegistry.getCurrentState() != Lifecycle.State.DESTROYED) {
                    lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
                }

                break;

            default:
                LifecycleRegistry lifecycleRegistry2 = owner.registry;

                if (lifecycleRegistry2.getCurrentState() != Lifecycle.State.DESTROYED) {
                    lifecycleRegistry2.setCurrentState(Lifecycle.State.DESTROYED);
                }

                break;
        }

        return kotlin.Unit.INSTANCE;
    }
}
