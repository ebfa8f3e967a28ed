/*
 * Fixes the toolbar layout as four groups of two DefaultActions each, built once when the class
 * loads: zoom out and in, fit width and page, page mode and thumbnails, then speaker notes and
 * present. Both the outer and the inner list order is the display order.
 */
package office.viewer;

import app.lists.ListUtils;
import app.office.DefaultActions;
import java.util.List;

/** Toolbar actions, grouped and in display order. */
public abstract class ToolbarGroups {

    public static final List MENU_GROUPS = ListUtils.listOf(new List[]{
        ListUtils.listOf(new DefaultActions[]{DefaultActions.ZOOM_OUT, DefaultActions.ZOOM_IN}),
        ListUtils.listOf(new DefaultActions[]{DefaultActions.FIT_WIDTH, DefaultActions.FIT_PAGE}),
        ListUtils.listOf(new DefaultActions[]{DefaultActions.PAGE_MODE, DefaultActions.THUMBNAILS}),
        ListUtils.listOf(new DefaultActions[]{DefaultActions.SPEAKER_NOTES, DefaultActions.PRESENT})
    });
}
