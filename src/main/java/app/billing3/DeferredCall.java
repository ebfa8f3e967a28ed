/*
 * A Runnable of the app's code; kind picks what run does with target. Kind 6: the gradient text
 * waits for layout (app.billing3.ViewExtensionsKt) and runs the posted Function0. Kind 7: the
 * paywall's show-when-possible observer (app.billing3.FragmentUtils runWhenCanShow) checks again
 * on the next frame, as on resume. The native office viewer's kinds (18-21) belong to that viewer,
 * which is not built.
 */
package app.billing3;

import androidx.lifecycle.DefaultLifecycleObserver;

import kotlin.jvm.functions.Function0;

public final class DeferredCall implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredCall(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                ((Function0) target).invoke();
                return;
            case 7:
                // The observer's resume check reads its captured activity, not the owner argument.
                ((DefaultLifecycleObserver) target).onResume(null);
                return;
            default:
                throw new IllegalStateException("app.billing3.DeferredCall: unsupported kind " + kind);
        }
    }
}
