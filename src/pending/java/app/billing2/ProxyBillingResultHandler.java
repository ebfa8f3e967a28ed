/*
 * Receives the result of an activity launched for a ProxyBillingActivityV2 and forwards the
 * response code and the result intent's extras to a ResultReceiver held by that activity. It then
 * logs any outcome that is not fully successful and finishes the activity. The flowType given at
 * construction picks the receiver field and the log message. The two branches are otherwise
 * identical.
 */
package app.billing2;

import android.content.Intent;
import android.os.ResultReceiver;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.play_billing.zzc;

import activityresult.ActivityResult;
import activityresult.ActivityResultCallback;

public final class ProxyBillingResultHandler implements ActivityResultCallback {
    public final int flowType;
    public final ProxyBillingActivityV2 activity;

    public ProxyBillingResultHandler(ProxyBillingActivityV2 activity, int flowType) {
        this.flowType = flowType;
        this.activity = activity;
    }

    // Flow 0 is the alternative billing only dialog; any other value is a subscription management action.
    @Override
    public final void onActivityResult(Object result) {
        switch (this.flowType) {
            case 0:
                ProxyBillingActivityV2 activity = this.activity;
                // Dereferences the activity so that a null one fails here with a
                // NullPointerException, before any result is handled.
                activity.getClass();
                ActivityResult activityResult = (ActivityResult) result;
                Intent intent = activityResult.data;
                // The response code comes from the intent through zzc.zzi. It is sent even when
                // the intent is null, in which case the receiver gets null extras.
                int responseCode = zzc.zzi(intent, "ProxyBillingActivityV2").a;
                ResultReceiver resultReceiver = activity.g;
                if (resultReceiver != null) {
                    resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
                }
                int resultCode = activityResult.resultCode;
                // Logs when resultCode is not -1 (Activity.RESULT_OK) or the response code is not
                // 0. For example, a result with resultCode 0 (RESULT_CANCELED) is logged whatever
                // the response code.
                if (resultCode != -1 || responseCode != 0) {
                    zzc.zzn("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode);
                }
                // The activity is finished on every outcome, and only after the receiver has been
                // notified.
                activity.finish();
                return;
            default:
                ProxyBillingActivityV2 activity2 = this.activity;
                activity2.getClass();
                ActivityResult secondActivityResult = (ActivityResult) result;
                Intent intent2 = secondActivityResult.data;
                int responseCode2 = zzc.zzi(intent2, "ProxyBillingActivityV2").a;
                ResultReceiver resultReceiver2 = activity2.l;
                if (resultReceiver2 != null) {
                    resultReceiver2.send(responseCode2, intent2 == null ? null : intent2.getExtras());
                }
                int resultCode2 = secondActivityResult.resultCode;
                if (resultCode2 != -1 || responseCode2 != 0) {
                    zzc.zzn("ProxyBillingActivityV2", "Subscription management action finished with resultCode: " + resultCode2 + " and billing's responseCode: " + responseCode2);
                }
                activity2.finish();
                return;
        }
    }
}
