/*
 * Builds one shared font family from five bundled Inter fonts and makes text styles that use it.
 * The family is assembled once in the static initializer. createTextStyleDefault turns a bit-flag
 * argument into the line-height and alignment choices, then delegates to createTextStyle.
 */
package app.compose;

import java.util.List;

import app.resources.FontRes;
import app.util2.MiscUtils;

public abstract class InterTypography {
    public static final z2.u_2 interFontFamily;

    static {
        z2.p_2[] fonts = new z2.p_2[5];
        fonts[0] = MiscUtils.newStateHolder(FontRes.inter_regular, z2.d0_2.h, 0, 12);
        fonts[1] = MiscUtils.newStateHolder(FontRes.inter_medium, z2.d0_2.i, 0, 12);
        fonts[2] = MiscUtils.newStateHolder(FontRes.inter_semibold, z2.d0_2.j, 0, 12);
        fonts[3] = MiscUtils.newStateHolder(FontRes.inter_bold, z2.d0_2.k, 0, 12);
        fonts[4] = MiscUtils.newStateHolder(FontRes.inter_extra_bold, z2.d0_2.l, 0, 12);
        List fontList = um.l_2.E(fonts);
        interFontFamily = new z2.u_2(fontList);
    }

    public static final v2.m0_2 createTextStyle(
        int fontSizeValue,
        z2.d0_2 fontWeight,
        long color,
        Integer lineHeightOverride,
        int textAlign
    ) {
        // getClass works as a null check, so a null fontWeight fails here before any style is
        // built.
        fontWeight.getClass();
        long fontSize = eg.b_2.v(fontSizeValue);
        long lineHeight = lineHeightOverride != null 
            ? eg.b_2.v(lineHeightOverride.intValue()) 
            : j3.o_2.c;
        return new v2.m0_2(
            color,
            fontSize,
            fontWeight,
            interFontFamily,
            0L,
            textAlign,
            lineHeight,
            16613336
        );
    }

    public static v2.m0_2 createTextStyleDefault(int fontSizeValue, z2.d0_2 fontWeight, long color, int flags) {
        // Example: flags 0 gives line height 18 and align 3. Flags 0x18 drops the override, so
        // j3.o_2.c is used, and align becomes 5.
        Integer lineHeightOverride = (flags & 8) != 0 ? null : 18;
        int textAlign = (flags & 0x10) != 0 ? 5 : 3;
        return createTextStyle(fontSizeValue, fontWeight, color, lineHeightOverride, textAlign);
    }
}
