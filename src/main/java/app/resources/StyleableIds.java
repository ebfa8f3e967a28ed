/*
 * Pairs three int arrays of attribute identifiers with index fields, where each index names a slot
 * in the array sharing its prefix. For example, MeshGradientView_mg_blurRadius = 16 selects
 * MeshGradientView[16], which is 2130969669. Like the arrays, the index fields are non-final
 * statics that are read at run time.
 */
package app.resources;

public abstract class StyleableIds {
    /**
     * This field has no initializer, so it holds the int default 0, the first slot. Indices 0
     * through 7 cover all eight entries of CustomSwitchView.
     */
    public static int CustomSwitchView_cs_checked;

    public static int CustomSwitchView_cs_duration = 1;

    public static int CustomSwitchView_cs_inset = 2;

    public static int CustomSwitchView_cs_thumbColorOff = 3;

    public static int CustomSwitchView_cs_thumbColorOn = 4;

    public static int CustomSwitchView_cs_thumbSize = 5;

    public static int CustomSwitchView_cs_trackColorOff = 6;

    public static int CustomSwitchView_cs_trackColorOn = 7;

    /**
     * This field defaults to 0. Together with indices 1 through 17, the MeshGradientView_* fields
     * address all 18 entries of MeshGradientView exactly once.
     */
    public static int MeshGradientView_mg_baseColor;

    public static int MeshGradientView_mg_blob1Alpha = 1;

    public static int MeshGradientView_mg_blob1CenterX = 2;

    public static int MeshGradientView_mg_blob1CenterY = 3;

    public static int MeshGradientView_mg_blob1Color = 4;

    public static int MeshGradientView_mg_blob1Radius = 5;

    public static int MeshGradientView_mg_blob2Alpha = 6;

    public static int MeshGradientView_mg_blob2CenterX = 7;

    public static int MeshGradientView_mg_blob2CenterY = 8;

    public static int MeshGradientView_mg_blob2Color = 9;

    public static int MeshGradientView_mg_blob2Radius = 10;

    public static int MeshGradientView_mg_blob3Alpha = 11;

    public static int MeshGradientView_mg_blob3CenterX = 12;

    public static int MeshGradientView_mg_blob3CenterY = 13;

    public static int MeshGradientView_mg_blob3Color = 14;

    public static int MeshGradientView_mg_blob3Radius = 15;

    public static int MeshGradientView_mg_blurRadius = 16;

    public static int MeshGradientView_mg_cornerRadius = 17;

    /**
     * stroke defaults to 0 and strokeColor is 1, matching the two entries of StrokedTextView.
     */
    public static int StrokedTextView_stroke;

    public static int StrokedTextView_strokeColor = 1;

    /**
     * The index fields assume the elements stay in this order, so reordering or inserting an
     * element without renumbering the matching indices makes them point at the wrong identifier.
     */
    public static int[] CustomSwitchView = {2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032};

    public static int[] MeshGradientView = {2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665, 2130969666, 2130969667, 2130969668, 2130969669, 2130969670};

    public static int[] StrokedTextView = {2130970043, 2130970044};
}
