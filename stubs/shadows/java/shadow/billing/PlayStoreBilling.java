/*
 * Stand-in for the Play Store's in-app billing service (the "com.android.vending.billing.
 * InAppBillingService.BIND" service of package com.android.vending) that the real Play Billing
 * library 8.3.0 binds. The host set-up registers it as the device's Play Store (Starter.playStore()).
 * It answers the library's calls (the IInAppBillingService AIDL, obfuscated as play_billing.zzap;
 * the library's proxy zzan and BillingClientImpl show which call is which): billing supported;
 * product details for the catalog below (the JSON the library's ProductDetails parses); nothing
 * owned (purchases and history are empty, so a restore answers unpaid); a buy answers
 * BILLING_UNAVAILABLE, which the library reports through PurchasesUpdatedListener. Consume,
 * acknowledge and the newer callback calls answer "not owned" / "unavailable". Nothing is ever paid.
 */
package shadow.billing;

import android.os.Bundle;
import android.os.RemoteException;
import com.google.android.gms.internal.play_billing.zzac;
import com.google.android.gms.internal.play_billing.zzae;
import com.google.android.gms.internal.play_billing.zzag;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzak;
import com.google.android.gms.internal.play_billing.zzam;
import com.google.android.gms.internal.play_billing.zzap;
import com.google.android.gms.internal.play_billing.zzar;
import com.google.android.gms.internal.play_billing.zzat;
import com.google.android.gms.internal.play_billing.zzx;
import com.google.android.gms.internal.play_billing.zzz;
import java.util.ArrayList;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreBilling extends zzat implements zzap {
    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    static final int OK = 0, BILLING_UNAVAILABLE = 3, ITEM_NOT_OWNED = 8;

    /** The store's catalog: product id, type, title, price in micros, currency, billing period (subs). */
    static final Object[][] CATALOG = {
        {"yearly", "subs", "Premium yearly", 29_990_000L, "USD", "P1Y"},
        {"monthly", "subs", "Premium monthly", 4_990_000L, "USD", "P1M"},
    };

    public PlayStoreBilling() {
        super(DESCRIPTOR); // attaches this binder as the local IInAppBillingService
    }

    private static Bundle answer(int code, String message) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", code);
        b.putString("DEBUG_MESSAGE", message);
        return b;
    }

    private static Bundle nothingOwned() {
        Bundle b = answer(OK, "");
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
        return b;
    }

    private static Bundle unpaid() {
        return answer(BILLING_UNAVAILABLE, "Billing is unavailable: no payment can be made on this device");
    }

    /** One product in the form the library's ProductDetails(String) reads. */
    static String details(Object[] p) throws JSONException {
        long micros = (Long) p[3];
        String price = String.format(Locale.US, "$%.2f", micros / 1_000_000.0);
        JSONObject json = new JSONObject().put("productId", p[0]).put("type", p[1]).put("title", p[2])
                .put("name", p[2]).put("description", p[2]).put("skuDetailsToken", "token-" + p[0]);
        JSONObject phase = new JSONObject().put("formattedPrice", price).put("priceAmountMicros", micros)
                .put("priceCurrencyCode", p[4]);
        if ("subs".equals(p[1])) {
            phase.put("billingPeriod", p[5]).put("recurrenceMode", 1).put("billingCycleCount", 0);
            json.put("subscriptionOfferDetails", new JSONArray().put(new JSONObject().put("basePlanId", p[0] + "-base")
                    .put("offerIdToken", "offer-" + p[0]).put("offerTags", new JSONArray())
                    .put("pricingPhases", new JSONArray().put(phase))));
        } else {
            json.put("oneTimePurchaseOfferDetails", phase.put("offerIdToken", "offer-" + p[0]));
        }
        return json.toString();
    }

    // isBillingSupported (with and without extra params)
    @Override public int zzb(int apiVersion, String packageName, String type) { return OK; }
    @Override public int zzc(int apiVersion, String packageName, String type, Bundle extra) { return OK; }

    // getSkuDetailsExtraParams: the catalog's entries of the asked ids and type
    @Override public Bundle zzj(int apiVersion, String packageName, String type, Bundle skus, Bundle extra) {
        ArrayList<String> list = new ArrayList<>();
        ArrayList<String> ids = skus.getStringArrayList("ITEM_ID_LIST");
        try {
            for (Object[] p : CATALOG) {
                if (p[1].equals(type) && ids != null && ids.contains(p[0])) list.add(details(p));
            }
        } catch (JSONException e) {
            return answer(6, e.getMessage());
        }
        Bundle b = answer(OK, "");
        b.putStringArrayList("DETAILS_LIST", list);
        return b;
    }

    // getPurchases / getPurchasesExtraParams (owned items, history): nothing is owned
    @Override public Bundle zzh(int apiVersion, String packageName, String type, String token) { return nothingOwned(); }
    @Override public Bundle zzi(int apiVersion, String packageName, String type, String token, Bundle extra) { return nothingOwned(); }

    // getBuyIntent / getBuyIntentExtraParams: no purchase can be made
    @Override public Bundle zzf(int apiVersion, String packageName, String sku, String type, String payload) { return unpaid(); }
    @Override public Bundle zzg(int apiVersion, String packageName, String sku, String type, String payload, Bundle extra) { return unpaid(); }

    // consume / acknowledge: nothing is owned
    @Override public int zza(int apiVersion, String packageName, String token) { return ITEM_NOT_OWNED; }
    @Override public Bundle zzd(int apiVersion, String packageName, String token, Bundle extra) { return answer(ITEM_NOT_OWNED, "Item not owned"); }
    @Override public Bundle zze(int apiVersion, String packageName, String token, Bundle extra) { return answer(ITEM_NOT_OWNED, "Item not owned"); }

    // billing config, alternative billing, external offers, in-app messages, programs: unavailable
    @Override public void zzk(int v, String p, Bundle e, zzx cb) throws RemoteException { cb.zza(unpaid()); }
    @Override public void zzl(int v, String p, Bundle e, zzz cb) throws RemoteException { cb.zza(unpaid()); }
    @Override public void zzm(Bundle e, zzac cb) throws RemoteException { cb.onDelegateToBackendResponse(unpaid()); }
    @Override public void zzn(int v, String p, Bundle e, zzae cb) throws RemoteException { cb.zza(unpaid()); }
    @Override public void zzo(int v, String p, Bundle e, zzag cb) throws RemoteException { cb.zza(unpaid()); }
    @Override public void zzp(int v, String p, Bundle e, zzai cb) throws RemoteException { cb.zza(unpaid()); }
    @Override public void zzq(int v, String p, Bundle e, zzak cb) throws RemoteException { cb.zza(unpaid()); }
    @Override public void zzr(int v, String p, Bundle e, zzam cb) throws RemoteException { cb.zza(unpaid()); }
    @Override public void zzs(int v, String p, Bundle e, zzar cb) throws RemoteException { cb.zza(unpaid()); }
}
