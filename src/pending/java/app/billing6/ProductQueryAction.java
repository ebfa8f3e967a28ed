/*
 * Runs a three-step chain through one callback type. The action code picks the step. Steps 0 and 1
 * each hand queryProducts a new instance carrying the next code, so the next step runs only when
 * the owner calls that instance back.
 */
package app.billing6;

import kotlin.Unit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.jvm.functions.Function0;

// Queries in-app products, then subscriptions, then launches the follow-up coroutine.
public final class ProductQueryAction implements Function0 {
    public final ExtensionToggleListener owner;
    public final int action;

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                // Step 0. The step-1 instance is built now but runs only if queryProducts invokes
                // it.
                this.owner.queryProducts(this.owner.inAppProducts, "inapp", new ProductQueryAction(this.owner, 1));
                break;
            case 1:
                ExtensionToggleListener extensionToggleListener = this.owner;
                ExtensionToggleListener target = extensionToggleListener;
                extensionToggleListener.queryProducts(target.subsProducts, "subs", new ProductQueryAction(target, 2));
                break;
            default:
                // Code 2 from step 1 ends up here, as would any code other than 0 or 1.
                BuildersKt.launch(this.owner.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AnnotationPageStore(this.owner, null, 0));
                break;
        }
        return Unit.INSTANCE;
    }

    public ProductQueryAction(ExtensionToggleListener extensionToggleListener, int i) {
        this.action = i;
        this.owner = extensionToggleListener;
    }
}
