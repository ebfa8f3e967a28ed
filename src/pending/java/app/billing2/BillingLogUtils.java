/*
 * Builds small diagnostic records for billing failures: a short exception label, a payload
 * carrying a full billing error, and a payload carrying only a code. Each method catches its own
 * failures and returns null instead of throwing, so callers must accept a null record.
 * DelegateToBackendCallback passes exceptionSummary's output as the exception_summary argument of
 * createClientLogPayload.
 */
package app.billing2;

import com.google.android.gms.internal.play_billing.zzbo;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzjj;
import com.google.android.gms.internal.play_billing.zzjl;
import com.google.android.gms.internal.play_billing.zzjn;
import com.google.android.gms.internal.play_billing.zzjp;
import com.google.android.gms.internal.play_billing.zzjq;
import com.google.android.gms.internal.play_billing.zzjs;
import com.google.android.gms.internal.play_billing.zzju;
import com.google.android.gms.internal.play_billing.zzjz;

public abstract class BillingLogUtils {
    public static final int DEFAULT_CODE = 0;

    static {
        int i = ZoomListener.DEFAULT_LEVEL;
    }

    public static String exceptionSummary(Exception exception) {
        if (exception == null) {
            return null;
        }
        try {
            // The label is the simple class name, a colon, then the message as returned by
            // zzbo.zzc. For example, IllegalStateException (21 chars) plus the colon plus a
            // 30-char message gives 52 chars, which is cut to the first 40.
            String formatted_exception = exception.getClass().getSimpleName() + ":" +
                    zzbo.zzc(exception.getMessage());
            int ignored = zzc.zza_2;
            return formatted_exception.length() <= 40 ? formatted_exception :
                    formatted_exception.substring(0, 40);
        } catch (Throwable ex) {
            zzc.zzo("BillingLogger", "Unable to get truncated exception info", ex);
            return null;
        }
    }

    public static zzjl createClientLogPayload(zzjs event_code, int error_code, BillingResult result, String exception_summary, zzjz broadcast_id) {
        try {
            // The error section always gets the response code and debug message. The sub-response
            // code, event code and exception summary are added only when they are nonzero or
            // non-null.
            zzjq error_builder = zzju.zza();
            error_builder.zzp(result.responseCode);
            error_builder.zzb(result.debugMessage);
            if (result.subResponseCode != 0) {
                error_builder.zzd(result.subResponseCode);
            }
            if (event_code != null) {
                error_builder.zze(event_code);
            }
            if (exception_summary != null) {
                error_builder.zza(exception_summary);
            }

            zzjj payload_builder = zzjl.zza();
            payload_builder.zzb(error_builder);
            payload_builder.zzp(error_code);
            // A null broadcast_id makes equals throw, and the catch turns that into a null
            // payload. The unspecified action is never written into the payload.
            if (!broadcast_id.equals(zzjz.BROADCAST_ACTION_UNSPECIFIED)) {
                payload_builder.zza(broadcast_id);
            }
            return (zzjl) payload_builder.zzi();
        } catch (Throwable ex) {
            zzc.zzo("BillingLogger", "Unable to create logging payload", ex);
            return null;
        }
    }

    /**
     * Follows the same broadcast rule as above, but the payload holds only the error code and no
     * billing result.
     */
    public static zzjp createLogPayload(int error_code, zzjz broadcast_id) {
        try {
            zzjn payload_builder = zzjp.zza();
            payload_builder.zze(error_code);
            if (!broadcast_id.equals(zzjz.BROADCAST_ACTION_UNSPECIFIED)) {
                payload_builder.zza(broadcast_id);
            }
            return (zzjp) payload_builder.zzi();
        } catch (Exception exception) {
            zzc.zzo("BillingLogger", "Unable to create logging payload", exception);
            return null;
        }
    }
}
