/*
 * Timer task that, whenever its Timer fires, hands work back to the purchasing screen as a
 * SwitchRunnable built with code 23.
 */
package app.purchase;

import java.util.TimerTask;

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity;

import app.callbacks3.SwitchRunnable;

public final class ActivityTimerTask extends TimerTask {

    public final PurchasingActivity activity;

    public ActivityTimerTask(PurchasingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // run executes on the Timer's own background thread, so the work is posted through
        // runOnUiThread instead of being done here.
        activity.runOnUiThread(new SwitchRunnable(activity, 23));
    }
}
