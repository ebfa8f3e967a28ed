/*
 * Lifecycle owner not tied to any Android screen. The constructor moves its registry straight to
 * RESUMED, so observers added later are caught up to RESUMED. It stays there until outside code,
 * such as LifecycleDestroyAction, sets the public registry to another state.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/** Standalone [LifecycleOwner] that is RESUMED from creation. */
public final class LifecycleHost implements LifecycleOwner {

    public final LifecycleRegistry registry;

    public LifecycleHost() {
        LifecycleRegistry histogram = new LifecycleRegistry(this);

        histogram.setCurrentState(Lifecycle.State.RESUMED);

        this.registry = histogram;
    }

    @Override
    public final Lifecycle getLifecycle() {
        return this.registry;
    }
}
