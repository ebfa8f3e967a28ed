/*
 * Implements one Function0 that runs one of several deferred actions, picked by kind. The actions
 * are: start a rewarded ad load; run a purchase flow; read PDF bytes from a file path or a content
 * Uri and post them to the editor's main handler; handle a dismissed discount screen; show the
 * main paywall; or reset and rebuild the benefit rows of two paywall fragments. The four Object
 * fields are typed differently for each kind. The generic constructor takes the kind as an
 * argument, so callers must pass values in the order the matching branch casts them.
 */
package com.hm.admanagerx.merged;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;

import app.billing3.DiscountPromptManager;
import app.billing3.PerfTracer;
import app.binding.PaywallBinding2;
import app.paywall5.FreetrialPaywallFragment;
import app.paywall5.PaywallFragment;
import app.paywall6.PaywallSurface;
import app.prefs.AppPrefs;
import app.resources.IapSdk;
import app.storage.FileUtils;

import com.applovin.impl.s8_2;
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig;
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo;
import com.calnotec.inapp.sdk.data.model.VariantConfig;
import com.calnotec.revenuecat.sdk.RevenueCatSDK;
import com.lorvivo.editor.sdk.PdfEditorView;

import db.ResultUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import offering.PurchaseFlowContext;

import paywall.FreetrialBenefitRows;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import kotlin.Result.Failure;
import kotlin.Unit;

public final class PaywallActionTask implements Function0 {
    public final Object first;
    public final Object fourth;
    public final Object second;
    public final int kind;
    public final Object third;

    /**
     * This constructor stores str in first and activityBase in second, the reverse of their
     * parameter order, to match how case 5 reads them back.
     */
    public PaywallActionTask(AppCompatActivity activityBase, String str, Function1 function1, Function1 function12) {
        this.kind = 5;
        this.second = activityBase;
        this.first = str;
        this.third = function1;
        this.fourth = function12;
    }

    /**
     * Any int is accepted. Values outside 0 to 6 fall through to the default branch, which expects
     * rows, a PaywallFragment, IapSdk and SubscriptionInfo.
     */
    public PaywallActionTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return RewardedAdLoaderX.startRewardedLoad((RewardedAdLoaderX) this.first, (AppCompatActivity) this.second, (MutableLiveData) this.third, (MutableLiveData) this.fourth);
            case 1:
                return RevenueCatSDK.runPurchaseFlow((String) this.first, (PurchaseFlowContext) this.second, (Context) this.third, (Function1) this.fourth);
            case 2: {
                String path = (String) this.first;
                PdfEditorView pdfEditorView = (PdfEditorView) this.second;
                Function1 callback = (Function1) this.third;
                String name = (String) this.fourth;
                float borderWidth = PdfEditorView.POLY_BORDER_WIDTH_PT;
                File file = new File(path);
                Object result;
                try {
                    // A path that does not point to a regular file yields null without any
                    // exception. A read failure is turned into a Failure value instead of being
                    // thrown.
                    if (file.isFile()) {
                        result = FileUtils.readBytes(file);
                    } else {
                        result = null;
                    }
                } catch (Throwable th) {
                    result = ResultUtils.createFailure(th);
                }
                // Both a Failure and a missing file become null, so the posted s8_2 receives null
                // bytes whenever the data could not be read.
                byte[] bytes = (byte[]) (!(result instanceof Failure) ? result : null);
                // The bytes are read on the calling thread, while s8_2 runs later on mainHandler.
                // The final argument differs from the Uri case, which passes 6.
                pdfEditorView.mainHandler.post(new s8_2(bytes, pdfEditorView, callback, path, name, 7));
                return Unit.INSTANCE;
            }
            case 3: {
                PdfEditorView pdfEditorView = (PdfEditorView) this.first;
                Uri uri = (Uri) this.second;
                Function1 callback = (Function1) this.third;
                String name = (String) this.fourth;
                float borderWidth = PdfEditorView.POLY_BORDER_WIDTH_PT;
                Object result;
                try {
                    InputStream stream = pdfEditorView.getContext().getContentResolver().openInputStream(uri);
                    // openInputStream can return null, which is treated here as having no data.
                    if (stream == null) {
                        result = null;
                    } else {
                        try {
                            result = AppPrefs.readBytes(stream);
                        } catch (Throwable th) {
                            // Close the stream without losing the original failure.
                            android.support.v4.media.session.a_2.k(stream, th);
                            throw th;
                        }
                        // The stream is closed only after a successful read. If close throws, the
                        // outer catch replaces the bytes with a Failure, so the posted bytes
                        // become null.
                        stream.close();
                    }
                } catch (Throwable th) {
                    result = ResultUtils.createFailure(th);
                }
                byte[] bytes = (byte[]) (!(result instanceof Failure) ? result : null);
                pdfEditorView.mainHandler.post(new s8_2(bytes, pdfEditorView, callback, uri, name, 6));
                return Unit.INSTANCE;
            }
            case 4: {
                DiscountPromptManager discountPromptManager = (DiscountPromptManager) this.first;
                PaywallSurface paywallSurface = (PaywallSurface) this.second;
                PerfTracer perfTracer = (PerfTracer) this.third;
                Function0 onDismissed = (Function0) this.fourth;
                // When the popup is eligible, the surface is recorded as pending on the SDK
                // companion. In both cases the outcome is logged before dismissal continues.
                if (discountPromptManager.shouldShowDiscountPopup(paywallSurface)) {
                    IapSdk.Companion.setPendingDiscountPopupSurface$InAppSdk(paywallSurface);
                    perfTracer.node("showDiscountFullScreen(embedded)[%s]: dismissed \u2192 NATIVE_DISCOUNT_POPUP_PENDING", paywallSurface);
                } else {
                    perfTracer.node("showDiscountFullScreen(embedded)[%s]: dismissed \u2192 TERMINAL (no popup eligible)", paywallSurface);
                }
                // onDismissed is optional and runs after the pending state has been recorded,
                // whichever path was taken.
                if (onDismissed != null) {
                    onDismissed.invoke();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                AppCompatActivity activityBase = (AppCompatActivity) this.second;
                String str = (String) this.first;
                Function1 function1 = (Function1) this.third;
                Function1 function12 = (Function1) this.fourth;
                IapSdk.Companion.showMainPaywallOrDirectPurchase(activityBase, str, function1, function12);
                return Unit.INSTANCE;
            }
            case 6: {
                Iterable rows = (List) this.first;
                FreetrialPaywallFragment fragment = (FreetrialPaywallFragment) this.second;
                LinearLayout layout = (LinearLayout) this.third;
                IapSdk iapSdk = (IapSdk) this.fourth;
                int defaultState = FreetrialPaywallFragment.DEFAULT_STATE;
                Iterator iterator = rows.iterator();
                // Each row's running animation is cancelled, its alpha is restored to 1, and it is
                // hidden with GONE (8). This makes sure no half-finished entrance animation is
                // left before the rows are rebuilt.
                while (iterator.hasNext()) {
                    View row = (LinearLayout) iterator.next();
                    row.animate().cancel();
                    row.setAlpha(1.0F);
                    row.setVisibility(8);
                }
                ((PaywallBinding2) fragment.getBinding()).benefitsPlaceholder.setVisibility(8);
                // The placeholder is hidden and the target layout shown (VISIBLE is 0) before the
                // rows are filled in.
                layout.setVisibility(0);
                FreetrialBenefitRows benefitRows = FreetrialBenefitRows.INSTANCE;
                LayoutInflater layoutInflater = fragment.getLayoutInflater();
                Resources resources = fragment.getResources();
                VariantConfig variant = null;
                PaywallScreenConfig screenConfig = fragment.screenConfig();
                // A missing screen config leaves variant null, and null is then passed to
                // populateFreetrialBenefitRows.
                if (screenConfig != null) {
                    variant = screenConfig.getVariant();
                }
                benefitRows.populateFreetrialBenefitRows(fragment, layout, layoutInflater, resources, variant, iapSdk.getPaywallConfig());
                // The flag is set after the rows are populated and before the staggered entrance
                // is requested.
                fragment.benefitRowsShown = true;
                Resources resources1 = fragment.getResources();
                benefitRows.staggerFreetrialBenefitRowEntranceIfEnabled(fragment, layout, resources1);
                return Unit.INSTANCE;
            }
            default: {
                Iterable rows = (List) this.first;
                PaywallFragment fragment = (PaywallFragment) this.second;
                IapSdk iapSdk = (IapSdk) this.third;
                SubscriptionInfo info = (SubscriptionInfo) this.fourth;
                int defaultState = PaywallFragment.DEFAULT_STATE;
                Iterator iterator = rows.iterator();
                while (iterator.hasNext()) {
                    View row = (LinearLayout) iterator.next();
                    row.animate().cancel();
                    row.setAlpha(1.0F);
                    row.setVisibility(8);
                }
                // The animating flag is cleared after the rows have been reset and before the
                // config and subscription info are bound again.
                fragment.rowsAnimating = false;
                fragment.bindPaywallConfig(iapSdk);
                fragment.bindSubscriptionInfo(info);
                return Unit.INSTANCE;
            }
        }
    }
}
