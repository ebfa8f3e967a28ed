/*
 * Immutable color set derived once from an IapTheme. The primary and selection colors are copied,
 * the text color comes from ColorUtils.contrastingColor against the primary, and the icon color
 * falls back to that text color. withAlpha rebuilds the primary color with a new alpha.
 */
package theme;

import app.color.ColorUtils;

import app.paywall6.IapTheme;
import kotlin.ranges.RangesKt;

public final class IapThemeColors {

    public final int primaryColor;
    public final int textColor;
    public final int iconColor;
    public final int secondaryIconColor;
    public final int selectionColor;

    public IapThemeColors(IapTheme theme) {
        this.primaryColor = theme.getPrimaryColor();
        this.textColor = ColorUtils.contrastingColor(theme.getPrimaryColor(), theme.getOnPrimaryColor());
        Integer iconOnPrimaryColor = theme.getIconOnPrimaryColor();
        // A null icon-on-primary color means icons use the computed text color.
        this.iconColor = iconOnPrimaryColor != null ? iconOnPrimaryColor.intValue() : textColor;
        // result is not used
        ColorUtils.contrastingColor(ColorUtils.darkenColor(theme.getPrimaryColor()), null);
        // The secondary icon color is computed against a darkened primary, passing the theme's
        // icon color, which may be null.
        this.secondaryIconColor = ColorUtils.contrastingColor(ColorUtils.darkenColor(theme.getPrimaryColor()), theme.getIconOnPrimaryColor());
        this.selectionColor = theme.getSelectionColor();
    }

    /**
     * Example: alpha 0.3 gives (int) 76.5 = 76 (0x4C), so primary 0xFF336699 becomes 0x4C336699;
     * alpha above 1 clamps to 255 and alpha below 0 clamps to 0.
     */
    public final int withAlpha(float alpha) {
        int a = RangesKt.coerceIn((int) (alpha * 255), 0, 255);
        int r = RangesKt.coerceIn((primaryColor >> 16) & 0xff, 0, 255);
        int g = RangesKt.coerceIn((primaryColor >> 8) & 0xff, 0, 255);
        int b = RangesKt.coerceIn((primaryColor) & 0xff, 0, 255);

        return (RangesKt.coerceIn(a, 0, 255) << 24) | (r << 16) | (g << 8) | b;
    }
}
