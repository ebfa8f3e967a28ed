/*
 * Colour constants for the trial card, each computed once when the class initializes.
 */
package app.compose;

public abstract class TrialColors {
    public static final long colorSlateGray = s1.o0_2.e(4285954944L);
    public static final long colorDimGray = s1.o0_2.e(4284901740L);
    public static final long colorBlue = s1.o0_2.e(4278620415L);
    public static final long colorGreen = s1.o0_2.e(4281255034L);
    /**
     * colorGrayText and colorDarkOverlay are built with s1.o0_2.c from an int, unlike the rest,
     * which use s1.o0_2.e on a long.
     */
    public static final long colorGrayText = s1.o0_2.c(653456114);
    public static final long colorNearBlack = s1.o0_2.e(4279966491L);
    public static final long colorDarkOverlay = s1.o0_2.c(639376412);
    public static final long colorNeutralLight = s1.o0_2.e(4294177779L);
    public static final long colorNeutralMid = s1.o0_2.e(4293651435L);
    public static final long colorCharcoal = s1.o0_2.e(4280032284L);
    public static final long colorSurfaceWhite = s1.o0_2.e(4294111986L);
}
