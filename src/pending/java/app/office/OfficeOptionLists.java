/*
 * Holds fixed, ordered option lists for chrome density, night-mode theme, zoom fit and page
 * layout. Each list keeps the order of the array it is built from, so any index-based choice
 * depends on that order.
 */
package app.office;

import app.utils.ColorUtils;
import office.viewer.FitMode;
import office.viewer.PageMode;

import java.util.List;

public abstract class OfficeOptionLists {

    public static final List DENSITIES = ColorUtils.listOf(new ChromeMode[]{ChromeMode.FULL, ChromeMode.COMPACT, ChromeMode.NONE});

    public static final List THEMES = ColorUtils.listOf(new NightMode[]{NightMode.SYSTEM, NightMode.LIGHT, NightMode.DARK});

    public static final List ZOOM_MODES = ColorUtils.listOf(new FitMode[]{FitMode.FREE, FitMode.WIDTH, FitMode.PAGE});

    public static final List PAGE_LAYOUTS = ColorUtils.listOf(new PageMode[]{PageMode.CONTINUOUS, PageMode.SINGLE, PageMode.REFLOW});
}
