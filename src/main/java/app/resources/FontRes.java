/*
 * Holds ten named int keys as non-final public static fields, numbered consecutively from
 * 2131296256 to 2131296265 in alphabetical name order, in a range well clear of every DimenRes
 * value.
 */
package app.resources;

public abstract class FontRes {
    public static int inter_bold = 2131296256;
    public static int inter_extra_bold = 2131296257;
    public static int inter_medium = 2131296258;
    public static int inter_regular = 2131296259;
    public static int inter_semibold = 2131296260;
    public static int poppins = 2131296261;
    public static int poppins_bold = 2131296262;
    public static int poppins_medium = 2131296263;
    public static int poppins_regular = 2131296264;
    public static int poppins_semibold = 2131296265;
}
