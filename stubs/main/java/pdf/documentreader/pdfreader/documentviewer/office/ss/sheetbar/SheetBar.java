// Stand-in for the office engine's sheet tab bar (the engine package is absent from the tree).
// office.AppActivity asks its height; the stand-in engine (system.EngineView) puts it under a
// workbook's grid: one tab per sheet, and a tap on a tab shows that sheet.
package pdf.documentreader.pdfreader.documentviewer.office.ss.sheetbar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.function.IntConsumer;

public class SheetBar extends HorizontalScrollView {
    private final LinearLayout tabs;

    public SheetBar(Context context) {
        super(context);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    public int getSheetbarHeight() {
        return getHeight();
    }

    /** One tab per name; a tap calls pick with the tab's index. */
    public void setSheets(List<String> names, IntConsumer pick) {
        tabs.removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < names.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(names.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(v -> pick.accept(index));
            tabs.addView(tab);
        }
    }

    /** Marks the tab of the sheet in view. */
    public void setCurrent(int index, boolean night) {
        setBackgroundColor(night ? 0xFF2B2B2B : 0xFFF0F0F0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean current = i == index;
            tab.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setBackgroundColor(current ? (night ? 0xFF121212 : 0xFFFFFFFF) : 0);
            tab.setTextColor(night ? 0xFFE6E6E6 : 0xFF202020);
        }
    }
}
