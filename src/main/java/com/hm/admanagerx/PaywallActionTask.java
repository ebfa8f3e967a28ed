/*
 * The deferred paywall actions that live callers build (copied from the first-commit class, which
 * stands whole in com.hm.admanagerx.merged, pending: its other kinds load rewarded ads, run the
 * RevenueCat purchase flow, read PDF bytes for the editor, settle the discount screen and rebind
 * another fragment's rows, and no live caller builds them). Kind 5 shows the main paywall or the
 * direct purchase (IapSdk's RevenueCat fallback); kind 6 rebuilds the free-trial benefit rows of
 * the paywall fragment once its step rows have faded out.
 */
package com.hm.admanagerx;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.paywall5.PaywallFragment;
import app.resources.IapSdk;

import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig;
import com.calnotec.inapp.sdk.data.model.VariantConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import paywall.FreetrialBenefitRows;

import java.util.Iterator;
import java.util.List;

public final class PaywallActionTask implements Function0 {
    public final Object first;
    public final Object fourth;
    public final Object second;
    public final int kind;
    public final Object third;

    /** Kind 5: str goes to first and activityBase to second, as case 5 reads them. */
    public PaywallActionTask(AppCompatActivity activityBase, String str, Function1 function1, Function1 function12) {
        this.kind = 5;
        this.second = activityBase;
        this.first = str;
        this.third = function1;
        this.fourth = function12;
    }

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
                PaywallFragment fragment = (PaywallFragment) this.second;
                LinearLayout layout = (LinearLayout) this.third;
                IapSdk iapSdk = (IapSdk) this.fourth;
                Iterator iterator = rows.iterator();
                // Each step row's running animation is cancelled, its alpha restored to 1 and it
                // is hidden with GONE (8) before the benefit rows are built.
                while (iterator.hasNext()) {
                    View row = (LinearLayout) iterator.next();
                    row.animate().cancel();
                    row.setAlpha(1.0F);
                    row.setVisibility(View.GONE);
                }
                // The fragment cleared the top skeleton before the fade, so only the target
                // layout is shown (VISIBLE is 0) before the rows are filled in.
                layout.setVisibility(View.VISIBLE);
                LayoutInflater layoutInflater = fragment.getLayoutInflater();
                Resources resources = fragment.getResources();
                VariantConfig variant = null;
                PaywallScreenConfig screenConfig = fragment.screenConfig();
                if (screenConfig != null) {
                    variant = screenConfig.getVariant();
                }
                FreetrialBenefitRows.populateFreetrialBenefitRows(fragment, layout, layoutInflater, resources, variant, iapSdk.getPaywallConfig());
                fragment.setBenefitRowsShown(true);
                FreetrialBenefitRows.staggerFreetrialBenefitRowEntranceIfEnabled(fragment, layout, fragment.getResources());
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("PaywallActionTask kind " + this.kind + " has no live builder");
        }
    }
}
