/*
 * The paywall fragments' view-model factory provider: ids 3 (TrialImageTextFragment) and 6
 * (MultiPlanCompareFragment) each return a new ViewModelFactory over the shared SDK component, which
 * IapSdk.Builder.build() must have stored.
 */
package app.resources;

import app.di.SingletonHolder;
import app.di.ViewModelFactory;

import kotlin.jvm.functions.Function0;

import org.koin.core.Koin;

public final class ProviderFactory
implements Function0 {
    public final int providerId;

    public ProviderFactory(int providerId) {
        this.providerId = providerId;
    }

    @Override
    public final Object invoke() {
        switch (this.providerId) {
            case 6:
            case 3: {
                // The component is read at call time, so this works only after it has been stored;
                // a null component throws with the build-first message.
                Koin component = SingletonHolder.component;
                if (component == null) {
                    throw new IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.");
                }
                // Each call returns a new ViewModelFactory, but every one of them wraps the same
                // shared component.
                return new ViewModelFactory(component);
            }
            default:
                throw new IllegalStateException("ProviderFactory: unsupported id " + this.providerId);
        }
    }
}
