package theme;

import com.bumptech.glide.c_2;

import colors.ColorUtils;

import app.paywall6.IapTheme;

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
        this.iconColor = iconOnPrimaryColor != null ? iconOnPrimaryColor.intValue() : textColor;
        // result is not used
        ColorUtils.contrastingColor(ColorUtils.darkenColor(theme.getPrimaryColor()), null);
        this.secondaryIconColor = ColorUtils.contrastingColor(ColorUtils.darkenColor(theme.getPrimaryColor()), theme.getIconOnPrimaryColor());
        this.selectionColor = theme.getSelectionColor();
    }

    public final int withAlpha(float alpha) {
        int a = c_2.n((int) (alpha * 255), 0, 255);
        int r = c_2.n((primaryColor >> 16) & 0xff, 0, 255);
        int g = c_2.n((primaryColor >> 8) & 0xff, 0, 255);
        int b = c_2.n((primaryColor) & 0xff, 0, 255);

        return (c_2.n(a, 0, 255) << 24) | (r << 16) | (g << 8) | b;
    }
}
