/*
 * Static helpers that call platform APIs directly, forwarding their arguments unchanged. They
 * register broadcast receivers with given flags or a permission, create a notification channel or
 * an audio focus builder, and set a job storage constraint.
 */
package androidx.media3.common.audio;

import android.app.NotificationChannel;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;

import app.billing2.BillingBroadcastReceiver;

import com.bytedance.sdk.openadsdk.oem.IPMiBroadcastReceiver;

public abstract class a_2 {
    public static void D(Context context, BillingBroadcastReceiver receiver, IntentFilter intentFilter, int flags) {
        context.registerReceiver(receiver, intentFilter, flags);
    }

    /**
     * Takes importance first, while the NotificationChannel constructor takes it last.
     */
    public static NotificationChannel c(int importance, String channelId, String name) {
        return new NotificationChannel(channelId, name, importance);
    }

    public static Intent e(Context context, BroadcastReceiver br, IntentFilter filter) {
        // Returns the sticky intent that registerReceiver yields, or null if there is none; s
        // makes the same registration but discards that result.
        return context.registerReceiver(br, filter, 4);
    }

    public static AudioFocusRequest.Builder f(int gainType) {
        return new AudioFocusRequest.Builder(gainType);
    }

    /**
     * Has an empty body and does nothing.
     */
    public static void n() {
    }

    public static void r(JobInfo.Builder builder) {
        builder.setRequiresStorageNotLow(true);
    }

    public static void s(Context context, BroadcastReceiver br, IntentFilter filter) {
        context.registerReceiver(br, filter, 4);
    }

    public static void t(Context context, BillingBroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Only senders that hold the named permission can deliver to this receiver; the null
        // scheduler runs onReceive on the main thread.
        context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flags);
    }

    public static void u(Context context, IPMiBroadcastReceiver br, IntentFilter filter) {
        context.registerReceiver(br, filter, 2);
    }
}
