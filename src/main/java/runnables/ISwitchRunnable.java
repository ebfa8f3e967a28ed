/*
 * The billing reconnect task BillingClientListener posts (ISwitchRunnable(billingManager, 26)):
 * app.callbacks3.SwitchRunnable's step for that id, under the name the Java caller imports.
 */
package runnables;

import app.callbacks3.SwitchRunnable;

public final class ISwitchRunnable implements Runnable {
    private final Object target;
    private final int id;

    public ISwitchRunnable(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        new SwitchRunnable(target, id).run();
    }
}
