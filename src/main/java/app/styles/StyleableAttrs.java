package app.styles;

/**
 * Styleable attribute id sets.
 */
public abstract class StyleableAttrs {

    /** Three attribute ids. */
    public static final int[] primaryAttrIds = {2130968686, 2130970183, 2130970184};

    /** Seven attribute ids. */
    public static final int[] secondaryAttrIds = {
            2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130969860,
    };
}
