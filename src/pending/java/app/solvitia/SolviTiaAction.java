/*
 * Holds one of several zero-argument callbacks for a SolviTiaView and picks its behaviour by
 * the kind code. Most kinds finish the view as not completed. One kind builds an overlay state for
 * the view's config key. The tap kind reads the view model's current state, logs and tracks the
 * tap, and emits an event chosen from the state's action string.
 */
package app.solvitia;

import app.billing3.PaywallAnalytics;
import kotlin.Unit;
import app.paywall.flow.SolviTiaViewModel;
import app.paywall6.OverlayState;

import java.util.Locale;

import kotlin.jvm.functions.Function0;

import logging.Logger2;
import logging.LoggerRegistry;

import text.StringUtils;

import timerflow.RevenueCatEvent;
import timerflow.ViewEvent;
import timerflow.VisibleState;

public final class SolviTiaAction implements Function0<Object> {
    public final int kind;
    public final SolviTiaView owner;

    public SolviTiaAction(SolviTiaView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 3 and any unknown code all finish the view with false.
        switch (this.kind) {
            case 0:
                SolviTiaView.complete(this.owner, false);
                return Unit.INSTANCE;
            case 1:
                // This is the only kind that returns a value other than UnitValue.
                return new OverlayState.SolviTia(this.owner.configKey);
            case 2:
                SolviTiaViewModel solviTiaViewModelViewModel = this.owner.viewModel;
                // With no view model attached, the tap does nothing and nothing is logged.
                if (solviTiaViewModelViewModel != null) {
                    SolviTiaView solviTiaView = this.owner;
                    int layoutVariant = solviTiaView.layoutVariant;
                    VisibleState visibleState = null;
                    Object value = solviTiaViewModelViewModel.state.getValue();
                    // Taps are acted on only while the state is a VisibleState. Any other state is
                    // logged and ignored.
                    if (value instanceof VisibleState) {
                        visibleState = (VisibleState) value;
                    }
                    VisibleState visibleState2 = visibleState;
                    if (visibleState2 == null) {
                        Logger2 logger2 = LoggerRegistry.logger;
                        logger2.tag("SolviTiaFlow");
                        logger2.log("onTapped: current state is not Visible — ignoring tap");
                    } else {
                        String configKey = visibleState2.configKey;
                        String actionOnTapButtonDesc = visibleState2.action;
                        Logger2 logger22 = LoggerRegistry.logger;
                        logger22.tag("SolviTiaFlow");
                        logger22.log("onTapped: layoutVariant=%d action=%s", new Object[]{Integer.valueOf(layoutVariant), actionOnTapButtonDesc});
                        // Analytics records the raw action before it is resolved, even if no
                        // specific event matches it.
                        PaywallAnalytics.INSTANCE.trackFloatingViewClicked(layoutVariant, actionOnTapButtonDesc);
                        // The action is trimmed and lowercased with Locale.ROOT only for this
                        // comparison, so " OPEN_REVENUE_CAT " matches. eventForAction still gets
                        // the original untrimmed string.
                        String trimmed = StringUtils.trim(actionOnTapButtonDesc).toString();
                        String lowerCase = trimmed.toLowerCase(Locale.ROOT);
                        ViewEvent viewEventA = lowerCase.equals("open_revenue_cat") ? new RevenueCatEvent(configKey, visibleState2.revenueCatData) : SolviTiaViewModel.eventForAction(actionOnTapButtonDesc, configKey);
                        Logger2 logger23 = LoggerRegistry.logger;
                        logger23.tag("SolviTiaFlow");
                        logger23.log("onTapped: emitting event=%s", new Object[]{viewEventA});
                        solviTiaViewModelViewModel.events.emit(viewEventA);
                    }
                }
                return Unit.INSTANCE;
            case 3:
                SolviTiaView.complete(this.owner, false);
                return Unit.INSTANCE;
            default:
                SolviTiaView.complete(this.owner, false);
                return Unit.INSTANCE;
        }
    }
}
