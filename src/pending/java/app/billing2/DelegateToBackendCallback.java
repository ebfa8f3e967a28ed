/*
 * Turns the Bundle from a delegate-to-backend service call into a BillingResult and, on success, a
 * CountryCodeResponse built from JSON. It first decodes the BILLING_RESULT bytes. A nonzero code,
 * a missing key, missing RESPONSE_DATA or a decode failure each reports its own zzjs event, tagged
 * with listener and requestId. Only a zero response code moves on to decoding RESPONSE_DATA, and
 * the outcome is handed to callback.a, or to c_2.b0 when callback is null.
 */
package app.billing2;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzab;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzed;
import com.google.android.gms.internal.play_billing.zzeq;
import com.google.android.gms.internal.play_billing.zzjl;
import com.google.android.gms.internal.play_billing.zzjs;
import com.google.android.gms.internal.play_billing.zzjz;
import app.holder.TaggedHolder;

public final class DelegateToBackendCallback extends zzab {
    public final com.revenuecat.purchases.google.usecase.b_2 callback;
    public final ZoomListener listener;
    public final int requestId;

    public DelegateToBackendCallback(com.revenuecat.purchases.google.usecase.b_2 callback, TaggedHolder listener, int requestId) {
        this.callback = callback;
        this.listener = listener;
        this.requestId = requestId;
    }

    public final void deliverResult(BillingResult result) {
        // With no callback, the result goes to c_2.b0 under the null-listener event. A callback
        // reached through this method always gets null as its second argument.
        if (this.callback == null) {
            com.bumptech.glide.c_2.b0(zzjs.NULL_LISTENER_IN_DELEGATE_TO_BACKEND_CALLBACK, result, this.listener, this.requestId);
        } else {
            this.callback.a(result, null);
        }
    }

    @Override
    public final void onDelegateToBackendResponse(Bundle bundle) {
        BillingResult delegate_to_backend_response;
        // A null bundle short-circuits: it is reported and answered with ERROR_RESULT before any
        // key is read.
        if (bundle == null) {
            com.bumptech.glide.c_2.b0(zzjs.NULL_BUNDLE_FROM_DELEGATE_TO_BACKEND_SERVICE_CALL, BillingResults.ERROR_RESULT, this.listener, this.requestId);
            deliverResult(BillingResults.ERROR_RESULT);
            return;
        }

        if (bundle.containsKey("BILLING_RESULT")) {
            try {
                byte[] billing_result_bytes = bundle.getByteArray("BILLING_RESULT");
                // A present key with a null array is treated like a parse failure and handled by
                // the catch below.
                if (billing_result_bytes == null) {
                    throw new Exception("Billing result is null");
                }

                zzeq billing_result = zzeq.zzc(billing_result_bytes);

                BillingResultBuilder billing_result_builder = BillingResult.newBuilder();
                billing_result_builder.responseCode = billing_result.zza();
                billing_result_builder.debugMessage = billing_result.zze();
                delegate_to_backend_response = billing_result_builder.build();
                // A nonzero code is kept as the final answer. A zero code without RESPONSE_DATA is
                // replaced by ERROR_RESULT, because the second decode step would have nothing to
                // read.
                if (delegate_to_backend_response.responseCode != 0) {
                    com.bumptech.glide.c_2.b0(zzjs.BILLING_RESULT_RECEIVED_FROM_PHONESKY, delegate_to_backend_response, this.listener, this.requestId);
                } else if (!bundle.containsKey("RESPONSE_DATA")) {
                    zzc.zzn("GetBillingConfigDelegateToBackendCallback", "delegateToBackendAsync returned a bundle with neither an error nor response data");
                    delegate_to_backend_response = BillingResults.ERROR_RESULT;
                    com.bumptech.glide.c_2.b0(zzjs.MISSING_RESPONSE_DATA_IN_DELEGATE_TO_BACKEND_RESPONSE, delegate_to_backend_response, this.listener, this.requestId);
                }
            } catch (Exception parse_exception) {
                // Decode failures log a client payload with the truncated exception summary and
                // error code 29, through the TaggedHolder cast of listener.
                zzc.zzo("GetBillingConfigDelegateToBackendCallback", "Failed parsing BillingResult.", parse_exception);
                delegate_to_backend_response = BillingResults.ERROR_RESULT;
                ZoomListener zoom_listener = this.listener;
                int static_request_id = this.requestId;
                zzjl log_event = BillingLogUtils.createClientLogPayload(zzjs.ERROR_DECODING_DELEGATE_TO_BACKEND_BILLING_RESULT, 29, delegate_to_backend_response, BillingLogUtils.exceptionSummary(parse_exception), zzjz.BROADCAST_ACTION_UNSPECIFIED);
                ((TaggedHolder) zoom_listener).logEventWithCode(log_event, static_request_id);
            }
        } else {
            // A bundle lacking BILLING_RESULT entirely counts as an error, even if RESPONSE_DATA
            // is present.
            zzc.zzn("GetBillingConfigDelegateToBackendCallback", "delegateToBackendAsync does not contain a billing result in the response");
            delegate_to_backend_response = BillingResults.ERROR_RESULT;
            com.bumptech.glide.c_2.b0(zzjs.MISSING_BILLING_RESULT_IN_DELEGATE_TO_BACKEND_RESPONSE, delegate_to_backend_response, this.listener, this.requestId);
        }

        // Every branch above has set delegate_to_backend_response, so only a zero code reaches the
        // JSON step and all other codes go through deliverResult.
        if (delegate_to_backend_response.responseCode == 0) {
            CountryCodeResponse billing_config;
            try {
                byte[] response_data_bytes = bundle.getByteArray("RESPONSE_DATA");
                if (response_data_bytes == null) {
                    throw new IllegalArgumentException("Response data is null");
                }

                // The bytes are passed to zzed.zzb, turned into a String by zzc, and given to
                // CountryCodeResponse with a second argument of 0.
                String json_response_data = zzed.zzb(response_data_bytes).zzc();
                billing_config = new CountryCodeResponse(json_response_data, 0);
            } catch (Exception json_exception) {
                // Null data or a decoding failure gets its own event code and is answered with
                // ERROR_RESULT, returning before callback.a can run without a config.
                zzc.zzo("GetBillingConfigDelegateToBackendCallback", "Got a JSON exception trying to decode BillingConfig. \n Exception: ", json_exception);
                zzjl log_event = BillingLogUtils.createClientLogPayload(zzjs.ERROR_DECODING_DELEGATE_TO_BACKEND_RESPONSE_DATA, 29, BillingResults.ERROR_RESULT, BillingLogUtils.exceptionSummary(json_exception), zzjz.BROADCAST_ACTION_UNSPECIFIED);
                ((TaggedHolder) this.listener).logEventWithCode(log_event, this.requestId);
                deliverResult(BillingResults.ERROR_RESULT);
                return;
            }
            // Success hands the zero-code result and the parsed config to callback.a together.
            this.callback.a(delegate_to_backend_response, billing_config);
        } else {
            deliverResult(delegate_to_backend_response);
        }
    }
}
