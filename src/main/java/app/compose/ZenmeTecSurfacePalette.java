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
        // Colours are compared with s1.s_2.c rather than ==. Two palettes are equal only when all
        // five pairs pass.
        if (!s1.s_2.c(textPrimary, that.textPrimary)) return false;
        if (!s1.s_2.c(cardBackground, that.cardBackground)) return false;
        if (!s1.s_2.c(cardBody, that.cardBody)) return false;
        if (!s1.s_2.c(closeBackground, that.closeBackground)) return false;
        if (!s1.s_2.c(closeIcon, that.closeIcon)) return false;
        return true;
    }

    public int hashCode() {
        int colorClassField = s1.s_2.n;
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
        // Each colour is formatted by s1.s_2.i before joining, producing
        // ZenmeTecSurfacePalette(textPrimary=..., cardBackground=..., cardBody=...,
        // closeBackground=..., closeIcon=...).
        String textPrimaryStr = s1.s_2.i(textPrimary);
        String cardBackgroundStr = s1.s_2.i(cardBackground);
        String cardBodyStr = s1.s_2.i(cardBody);
        String closeBackgroundStr = s1.s_2.i(closeBackground);
        String closeIconStr = s1.s_2.i(closeIcon);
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
