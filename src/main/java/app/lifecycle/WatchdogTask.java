/*
 * Delayed runnable whose kind picks the job for a sequence number. Kind 0 passes it to
 * AppOpenManager.showWhenLoaded, kind 1 passes it to Fc.a, and any other kind checks on a paywall
 * launch.
 */
package app.lifecycle;

import com.inmobi.media.Fc;

import app.paywall.PaywallFragment;
import timber.log.Timber;

public final class WatchdogTask implements Runnable {

    public final int kind;

    public final long seq;

    public WatchdogTask(long seq, int kind) {
        this.kind = kind;

        this.seq = seq;
    }

    @Override
    public final void run() {
        switch (kind) {

            case 0:
                AppOpenManager.showWhenLoaded(seq);

                break;

            case 1:
                Fc.a(seq);

                break;

            default:
                long current = seq;

                // Log only if this launch is still the latest one and has not produced a result yet.
                if (current == PaywallFragment.Companion.getLaunchSequence()) {
                    if (current != PaywallFragment.Companion.getSettledSequence()) {
                        // Example: seq 5 with launchSequence 5 and settledSequence 4 logs. If a
                        // later launch has moved launchSequence to 6, nothing is logged.
                        Timber.w("Paywall launch watchdog \u2014 no result yet seq=%d", current);
                    }
                }

                break;
        }
    }
}
