/*
 * Counts down for a SolviTiaView and writes the formatted remaining time into a label on
 * every tick. At the end it shows zero and, if the view model is in a visible state, tracks the
 * finish. It then maps the finish action to dismissing, doing nothing, or emitting an event for a
 * fullscreen or popup action.
 */
package app.solvitia;

import android.os.CountDownTimer;
import android.widget.TextView;

import app.billing3.CtaAction;
import app.billing3.CtaActionMapper;
import app.billing3.PaywallAnalytics;
import app.paywall.flow.SolviTiaViewModel;

import errors.InternalErrorException;

import logging.Logger2;
import logging.LoggerRegistry;

import app.timerstate.DismissEvent;
import app.timerstate.VisibleState;

public final class FloatingCountdownTimer extends CountDownTimer {

    @Override
    public void onFinish() {
        SolviTiaView solviTiaView = this.owner;
        // The label shows a formatted zero before anything else, so it reads as finished even when
        // no action follows.
        String remainingFormatted = SolviTiaView._access$formatRemaining(solviTiaView, 0L);
        this.label.setText(remainingFormatted);

        SolviTiaViewModel solviTiaViewModelViewModel = solviTiaView.viewModel;
        if (solviTiaViewModelViewModel != null) {
            int layoutVariant = solviTiaView.getLayoutVariant();
            String rawAction = this.finishAction;

            Object value = solviTiaViewModelViewModel.state.getValue();
            // A state that is not VisibleState, or a missing view model, ends the method without
            // tracking or emitting anything.
            final VisibleState visibleState = value instanceof VisibleState ? (VisibleState) value : null;
            if (visibleState == null) {
                Logger2 logger2 = LoggerRegistry.logger;
                logger2.tag("SolviTiaFlow");
                logger2.log("onTimerFinished: current state is not Visible — ignoring");
                return;
            }
            Logger2 logger22 = LoggerRegistry.logger;
            logger22.tag("SolviTiaFlow");
            logger22.log("onTimerFinished: finishAction='%s' layoutVariant=%d", rawAction, Integer.valueOf(layoutVariant));

            // The finish is tracked before the action is parsed, so even a None action is
            // recorded.
            PaywallAnalytics.INSTANCE.trackFloatingViewTimerFinished(layoutVariant, rawAction);

            CtaActionMapper ctaActionMapper = CtaActionMapper.INSTANCE;
            CtaAction ctaActionEnum = ctaActionMapper.parse(rawAction);
            switch (ctaActionEnum) {
                case Hide:
                    logger22.tag("SolviTiaFlow");
                    logger22.log("onTimerFinished: kind=Hide — emitting Dismiss");
                    solviTiaViewModelViewModel.events.emit(DismissEvent.INSTANCE);
                    break;
                case None:
                    logger22.tag("SolviTiaFlow");
                    logger22.log("onTimerFinished: kind=None — no-op");
                    return;
                case OpenFullscreen:
                case OpenPopup:
                    // The parsed kind is turned back into a canonical action string. A null result
                    // leaves the switch without emitting.
                    String resolvedAction = ctaActionMapper.actionString(ctaActionEnum);
                    if (resolvedAction == null) {
                        break;
                    }
                    logger22.tag("SolviTiaFlow");
                    logger22.log("onTimerFinished: kind=%s — emitting resolved event for action='%s'", ctaActionEnum, resolvedAction);
                    // The event is keyed by the config key of the current visible state, not one
                    // captured when the timer started.
                    solviTiaViewModelViewModel.events.emit(SolviTiaViewModel.eventForAction(resolvedAction, visibleState.configKey));
                    return;
                default:
                    // Any other CtaAction value throws here instead of being ignored.
                    throw new InternalErrorException(13);
            }
        }
    }

    public FloatingCountdownTimer(long millisInFuture, TextView textView, SolviTiaView solviTiaView, String finishActionParsing) {
        // With a 500 ms interval the label is redrawn about twice a second, so a whole-second
        // display never skips a value.
        super(millisInFuture, 500L);

        this.label = textView;
        this.owner = solviTiaView;
        this.finishAction = finishActionParsing;

    }
    public final TextView label;
    public final SolviTiaView owner;
    public final String finishAction;

    @Override
    public void onTick(long millisUntilFinished) {
        String remainingFormatted = SolviTiaView._access$formatRemaining(this.owner, millisUntilFinished);
        this.label.setText(remainingFormatted);
    }
}
