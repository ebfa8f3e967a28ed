/*
 * Static helpers that paint paywall views in IapTheme colors by building GradientDrawable or
 * ripple backgrounds in code. The main button, negative button, badge and free-trial helpers read
 * the theme through currentIapTheme on each call, so they follow whatever theme IapSdk holds at
 * that moment. The other helpers take an IapThemeColors from the caller. Corner radii and stroke
 * widths come from dimension resources, and the helpers replace the view's existing background.
 */
package theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.binding.PlanCardBinding;

import androidx.core.view.ViewCompat;

import app.color.ColorUtils;

import app.rows.StepRowBinding;

import app.resources.DimenRes;
import app.resources.DrawableIds;
import app.resources.IapSdk;

public abstract class ThemeDrawables {

    /**
     * Throws IllegalStateException when the resource cannot be loaded. mutate lets the caller tint
     * or reshape the result without changing other drawables that share its loaded state.
     */
    public static Drawable loadMutableDrawable(int resId, Context context) {
        Drawable drawable = ColorUtils.getDrawable(resId, context);
        if (drawable == null) {
            throw new IllegalStateException("Missing drawable " + resId);
        }
        return drawable.mutate();
    }

    /**
     * Builds a new IapThemeColors from the IapSdk instance's theme on each call; nothing is
     * cached.
     */
    public static IapThemeColors currentIapTheme() {
        return new IapThemeColors(IapSdk.Companion.getInstance().getIapTheme());
    }

    public static void applyMainButton(TextView view, Resources res) {
        IapThemeColors theme = currentIapTheme();

        // getDimension returns pixels as a float, already scaled for the screen density.
        float radius = res.getDimension(DimenRes.main_button_radius);

        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(radius);
        bg.setColor(theme.primaryColor);
        view.setBackground(bg);

        // Clearing any background tint keeps it from recoloring the gradient just set.
        ViewCompat.setBackgroundTintList(view, null);
        view.setTextColor(theme.textColor);
    }

    /**
     * Paints a step row as two ovals. The outline frame gets a transparent fill with a
     * primary-color ring of the configured stroke width, the fill frame gets a solid primary oval,
     * and the icon is tinted with the theme icon color.
     */
    public static void applyNegativeButton(StepRowBinding binding, Resources res) {
        IapThemeColors theme = currentIapTheme();
        int strokeWidth = res.getDimensionPixelSize(DimenRes.negative_btn_stroke_width);

        {
            View outlineContainer = binding.outlineFrame;
            GradientDrawable outlineBg = new GradientDrawable();
            outlineBg.setShape(GradientDrawable.OVAL);
            outlineBg.setColor(Color.TRANSPARENT);
            outlineBg.setStroke(strokeWidth, theme.primaryColor);
            outlineContainer.setBackground(outlineBg);
        }

        {
            View fillContainer = binding.fillFrame;
            GradientDrawable fillBg = new GradientDrawable();
            fillBg.setShape(GradientDrawable.OVAL);
            fillBg.setColor(theme.primaryColor);
            fillContainer.setBackground(fillBg);
        }

        binding.iconImage
                .setImageTintList(ColorStateList.valueOf(theme.iconColor));
    }

    public static void applyBadge(PlanCardBinding binding, Resources res) {
        IapThemeColors theme = currentIapTheme();

        View badgeContainer = binding.badgeContainer;
        // A hidden or gone badge is left untouched, so a badge made visible later needs this
        // called again.
        if (badgeContainer.getVisibility() == View.VISIBLE) {
            float radius = res.getDimension(DimenRes.badge_corner_radius);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setCornerRadius(radius);
            bg.setColor(theme.primaryColor);
            badgeContainer.setBackground(bg);
            binding.saveBadge.setTextColor(theme.textColor);
        }
    }

    public static void applyFreeTrialCta(TextView view, Resources res) {
        IapThemeColors theme = currentIapTheme();

        // All eight radii hold the same value, one x and y pair per corner, so the result matches
        // a uniform corner radius of halfCa.
        float halfCa = res.getDimension(DimenRes.iap_freetrial_cta_half_corner);
        float[] r = new float[]{ halfCa, halfCa, halfCa, halfCa, halfCa, halfCa, halfCa, halfCa };

        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadii(r);
        bg.setColor(theme.primaryColor);
        view.setBackground(bg);

        ViewCompat.setBackgroundTintList(view, null);
        view.setTextColor(theme.textColor);
    }

    /**
     * Unlike the helpers above, this one takes its colors from the caller, and the rounded
     * background is then wrapped in a ripple.
     */
    public static void applyButtonBackground(View view, Resources res, IapThemeColors theme) {
        float radius = res.getDimension(DimenRes.button_corner_radius);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(radius);
        bg.setColor(theme.primaryColor);
        view.setBackground(bg);

        ViewCompat.setBackgroundTintList(view, null);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(theme.textColor);
        }

        Drawable currentBg = view.getBackground();
        if (currentBg == null) return;

        // Alpha 51 out of 255 gives a 20% white ripple drawn over the primary fill.
        int rippleColor = Color.argb(51, 255, 255, 255);
        ColorStateList csl = ColorStateList.valueOf(rippleColor);

        // The same gradient serves as both content and mask, so the ripple stays inside the
        // rounded corners.
        RippleDrawable ripple = new RippleDrawable(csl, currentBg, currentBg);
        view.setBackground(ripple);
        // The view must be clickable to enter the pressed state that shows the ripple on touch.
        view.setClickable(true);
    }

    public static void applyPremiumButtonBackground(View view, Resources res, IapThemeColors theme) {
        float radius = res.getDimension(DimenRes.premium_btn_bg_radius);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(radius);
        // withAlpha(0.3f) gives the primary color at alpha 76.
        bg.setColor(theme.withAlpha(0.3f));
        view.setBackground(bg);
    }

    // The value-prop grid cells theme their icon container like the premium button background.
    public static void styleIconContainer(View view, Resources res, IapThemeColors theme) {
        applyPremiumButtonBackground(view, res, theme);
    }

    // The names the free-trial timeline screen styles its first step row and its CTA with.
    public static void styleStepRow(StepRowBinding binding, Resources res) { applyNegativeButton(binding, res); }
    public static void styleCtaButton(TextView view, Resources res) { applyMainButton(view, res); }

    /**
     * If the drawable is missing, the method returns without changes, unlike loadMutableDrawable,
     * which throws.
     */
    public static void applyRewardedBackground(View view, IapThemeColors theme) {
        Drawable source = ColorUtils.getDrawable(DrawableIds.bg_rewarded_vs_go_pro, view.getContext());
        if (source == null) return;

        Drawable drawable = source.mutate();
        if (drawable == null) return;

        view.setBackground(drawable);

        // SRC_IN keeps the drawable's shape but fills every opaque pixel with the primary color.
        ColorStateList colorList = ColorStateList.valueOf(theme.primaryColor);
        ViewCompat.setBackgroundTintList(view, colorList);
        ViewCompat.setBackgroundTintMode(view, PorterDuff.Mode.SRC_IN);

        // For an ImageView the foreground image is cleared, so only the tinted background shows.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }
}
