// Stand-in for the office engine's sheet tab bar (the engine package is absent from the tree).
// office.AppActivity only asks its height; the stand-in engine shows each sheet's name above its
// cells instead of a tab bar.
package pdf.documentreader.pdfreader.documentviewer.office.ss.sheetbar;

import android.content.Context;
import android.widget.LinearLayout;

public class SheetBar extends LinearLayout {
    public SheetBar(Context context) {
        super(context);
    }

    public int getSheetbarHeight() {
        return getHeight();
    }
}
