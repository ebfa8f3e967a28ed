/*
 * Builds and animates the benefit rows of the free-trial paywall. The populate method resolves the
 * benefits, lets BenefitListBinder inflate them as FREETRIAL_ROW rows, then styles every child of
 * the container with the current IAP theme. The stagger method works on whatever children the
 * container holds, so the rows need populating first; it puts each child in its entrance state and
 * posts a StaggeredEntranceTask over them. Both methods return at once when the fragment is not
 * added.
 */
package paywall;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.actions.PaywallAnimations;
import app.billing3.PaywallBenefits;
import app.billing3.ResolvedPaywallBenefit;
import app.paywall6.IapPaywallConfig;
import app.resources.ViewIds;
import kotlin.collections.CollectionsKt;
import com.calnotec.inapp.sdk.data.model.VariantConfig;
import kotlin.ranges.IntRange;
import kotlin.collections.IntIterator;
import theme.IapThemeColors;
import theme.ThemeDrawables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.ranges.RangesKt;

public final class FreetrialBenefitRows {

    public static final int $stable = 0;

    public static final FreetrialBenefitRows INSTANCE = new FreetrialBenefitRows();

    public static final void populateFreetrialBenefitRows(@NonNull final Fragment fragment, @NonNull final ViewGroup container, @NonNull LayoutInflater inflater, @NonNull final Resources resources, VariantConfig variantConfig, @NonNull IapPaywallConfig config) {
        fragment.getClass();
        container.getClass();
        inflater.getClass();
        resources.getClass();
        config.getClass();
        // Nothing is resolved or inflated for a detached fragment.
        if (!fragment.isAdded()) {
            return;
        }

        List<ResolvedPaywallBenefit> benefits = PaywallBenefits.INSTANCE.resolve(resources, variantConfig, config);

        PaywallBenefitPopulator.INSTANCE.populateLinearList(fragment, inflater, container, benefits, BenefitRowType.FREETRIAL_ROW);
        // Styling comes after binding because it walks the container's children, which exist only
        // once the binder has run.
        IapThemeColors fc = ThemeDrawables.currentIapTheme();

        ColorStateList white = ColorStateList.valueOf(fc.secondaryIconColor);

        int childCount = container.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View rowView = container.getChildAt(i);

            View iconContainer = rowView.findViewById(ViewIds.iconContainer);
            // A row with no icon container is skipped entirely, so its icon, if any, stays
            // untinted.
            if (iconContainer == null) {
                continue;
            }
            ThemeDrawables.applyPremiumButtonBackground(iconContainer, resources, fc);
            ImageView iconView = (ImageView) rowView.findViewById(ViewIds.ivBenefitIcon);
            if (iconView == null) {
                continue;
            }
            // The tint is the theme's secondaryIconColor, shared by every row.
            iconView.setImageTintList(white);
        }
    }

    public static final void staggerFreetrialBenefitRowEntranceIfEnabled(@NonNull Fragment fragment, @NonNull ViewGroup container, @NonNull Resources resources) {
        fragment.getClass();
        container.getClass();
        resources.getClass();
        if (!fragment.isAdded()) {
            return;
        }

        boolean motionEnabled;

        resolveMotion:
        {
            BasePaywallFragment paywallFragment = fragment instanceof BasePaywallFragment ? (BasePaywallFragment) fragment : null;
            if (paywallFragment != null) {
                motionEnabled = paywallFragment.paywallMotionEnabled();
                break resolveMotion;
            }

            Context context = fragment.getContext();
            // Without a context, motion counts as enabled, unlike ImageTextKt, which calls
            // requireContext.
            motionEnabled = context == null || PaywallAnimations.INSTANCE.arePaywallLayoutAnimationsEnabled(context);

        }

        if (!motionEnabled) {
            return;
        }

        IntRange indices = RangesKt.until(0, container.getChildCount());

        ArrayList<View> visibleRows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));

        IntIterator it = indices.iterator();

        while (it.hasNext()) {

            // Every child index is collected with no visibility filter, so the list holds all
            // children in container order.
            Object item = container.getChildAt(it.nextInt());

            visibleRows.add((View) item);
        }

        // An empty container means nothing is prepared and nothing is posted.
        if (visibleRows.isEmpty()) {
            return;
        }
        float density = resources.getDisplayMetrics().density;

        // The offset is 10 dp in pixels, for example 30 px at density 3.
        float offsetPx = 10.0F * density;

        Iterator<View> rowIterator = visibleRows.iterator();

        while (rowIterator.hasNext()) {
            View row = rowIterator.next();

            // Every row is prepared here, synchronously, before the task is posted.
            PaywallAnimations.INSTANCE.preparePaywallStaggerEntrance(row, offsetPx);

        }

        // post queues the task on the view's UI thread instead of running it now, so it runs after
        // this method returns.
        container.post((Runnable) (new StaggeredEntranceTask(0, visibleRows)));
    }

}
