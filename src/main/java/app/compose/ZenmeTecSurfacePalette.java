/*
 * Value holder for five trial card colours: primary text, card background, card body, and the
 * close control's background and icon. equals, hashCode and toString all walk the fields in the
 * same order, so a new field must be added to all three.
 */
package app.compose;

public final class ZenmeTecSurfacePalette {
    public final long textPrimary;
    public final long cardBackground;
    public final long cardBody;
    public final long closeBackground;
    public final long closeIcon;

    public ZenmeTecSurfacePalette(
            long textPrimary,
            long cardBackground,
            long cardBody,
            long closeBackground,
            long closeIcon
    ) {
        this.textPrimary = textPrimary;
        this.cardBackground = cardBackground;
        this.cardBody = cardBody;
        this.closeBackground = closeBackground;
        this.closeIcon = closeIcon;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ZenmeTecSurfacePalette)) return false;
        ZenmeTecSurfacePalette that = (ZenmeTecSurfacePalette) other;
        // Colours are compared by their packed values. Two palettes are equal only when all five
        // pairs match.
        if (textPrimary != that.textPrimary) return false;
        if (cardBackground != that.cardBackground) return false;
        if (cardBody != that.cardBody) return false;
        if (closeBackground != that.closeBackground) return false;
        if (closeIcon != that.closeIcon) return false;
        return true;
    }

    public int hashCode() {
        // textPrimary's hash times 31 seeds the result. Each of the middle three colours then
        // adds its hash before the result is multiplied by 31, and closeIcon's hash is added last
        // without a multiplier.
        int result = Long.hashCode(textPrimary) * 31;
        result = (result + Long.hashCode(cardBackground)) * 31;
        result = (result + Long.hashCode(cardBody)) * 31;
        result = (result + Long.hashCode(closeBackground)) * 31;
        return Long.hashCode(closeIcon) + result;
    }

    public String toString() {
        // Each colour is formatted by ComposeColors.toString before joining, producing
        // ZenmeTecSurfacePalette(textPrimary=..., cardBackground=..., cardBody=...,
        // closeBackground=..., closeIcon=...).
        String textPrimaryStr = ComposeColors.toString(textPrimary);
        String cardBackgroundStr = ComposeColors.toString(cardBackground);
        String cardBodyStr = ComposeColors.toString(cardBody);
        String closeBackgroundStr = ComposeColors.toString(closeBackground);
        String closeIconStr = ComposeColors.toString(closeIcon);
        StringBuilder sb = new StringBuilder()
                .append("ZenmeTecSurfacePalette(textPrimary=").append(textPrimaryStr)
                .append(", cardBackground=").append(cardBackgroundStr)
                .append(", cardBody=");
        sb.append(cardBodyStr)
                .append(", closeBackground=").append(closeBackgroundStr)
                .append(", closeIcon=");
        return sb.append(closeIconStr).append(")").toString();
    }
}
