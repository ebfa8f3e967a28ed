/*
 * Holds a one-argument callback for a SolviTiaView, selected by kind. It turns a string
 * result, a paywall result or a route into either finishing the view or routing. Kind 1 alone
 * finishes the view with false. Kinds 0, 2 and 3 finish it with true.
 */
package app.solvitia;

import kotlin.Unit;
import app.paywall6.PaywallResult;
import app.paywall6.PaywallRoute;

import kotlin.jvm.functions.Function1;

public final class SolviTiaEventAction implements Function1 {
    public final int kind;
    public final SolviTiaView owner;

    public SolviTiaEventAction(SolviTiaView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Unit unitValue = Unit.INSTANCE;
        SolviTiaView solviTiaView = this.owner;
        switch (kind) {
            case 0:
                {
                    // The cast only checks the type, so a null string still passes and is then
                    // ignored.
                    String value = (String) obj;
                    SolviTiaView.complete(solviTiaView, true);
                    return unitValue;
                }
            case 1:
                {
                    String value = (String) obj;
                    SolviTiaView.complete(solviTiaView, false);
                    return unitValue;
                }
            case 2:
                {
                    String value = (String) obj;
                    SolviTiaView.complete(solviTiaView, true);
                    return unitValue;
                }
            case 3:
                {
                    String value = (String) obj;
                    SolviTiaView.complete(solviTiaView, true);
                    return unitValue;
                }
            case 4:
                {
                    PaywallResult result = (PaywallResult) obj;
                    // Only a PaywallResult.Completed counts as success; any other result,
                    // including null, finishes the view with false.
                    SolviTiaView.complete(solviTiaView, result instanceof PaywallResult.Completed);
                    return unitValue;
                }
            default:
                {
                    PaywallRoute route = (PaywallRoute) obj;
                    // Any kind above 4 forwards the route to the owner's router instead of
                    // finishing the view.
                    solviTiaView.router.routed(route);
                    return unitValue;
                }
        }
    }
}
