// Part of the stand-in office engine (the engine package is absent from the tree): the view
// MainControl.getView() returns. Word / text pages are text cards one below the other, slides one
// at a time (a sideways fling shows the next or previous one), sheets one at a time as a cell grid
// with a sheet bar (SheetBar) under it; the page in view is labelled "n / N". It scrolls both ways,
// finds text, jumps to a page, switches day / night colours and lays pages side by side.
package pdf.documentreader.pdfreader.documentviewer.office.system;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pdf.documentreader.pdfreader.documentviewer.office.res.ResKit;
import pdf.documentreader.pdfreader.documentviewer.office.ss.sheetbar.SheetBar;

final class EngineView extends FrameLayout {
    private static final int HIGHLIGHT = 0xFFFFC107;

    private final MainControl control;
    private final int kind;
    private final ScrollView vScroll;
    private final HorizontalScrollView hScroll;
    private final LinearLayout content;
    private final List<View> pages = new ArrayList<>();
    private final List<TextView> sheetTitles = new ArrayList<>();
    private final GestureDetector gestures;
    private final LinearLayout column;
    private final TextView pageLabel;
    private SheetBar sheetBar;
    private DocumentModel model;
    private boolean night;
    private boolean horizontal;
    private int currentPage = -1;

    // Find state: for text {page, start, end}, for sheets {sheet, row, column}.
    private final List<int[]> matches = new ArrayList<>();
    private int matchIndex = -1;
    private String selectedText = "";

    EngineView(Context context, MainControl control, int kind) {
        super(context);
        this.control = control;
        this.kind = kind;
        vScroll = new ScrollView(context);
        vScroll.setFillViewport(true);
        hScroll = new HorizontalScrollView(context);
        hScroll.setFillViewport(true);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        hScroll.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        vScroll.addView(hScroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(vScroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pageLabel = new TextView(context);
        pageLabel.setTextColor(Color.WHITE);
        pageLabel.setBackgroundColor(0x99000000);
        pageLabel.setPadding(dp(10), dp(4), dp(10), dp(4));
        pageLabel.setVisibility(GONE);
        LayoutParams labelAt = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        labelAt.bottomMargin = dp(12);
        addView(pageLabel, labelAt);
        vScroll.setOnScrollChangeListener((v, x, y, ox, oy) -> reportPage(false));
        hScroll.setOnScrollChangeListener((v, x, y, ox, oy) -> reportPage(false));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Slides: a sideways fling shows the next (to the left) or previous slide.
                if (EngineView.this.model == null || EngineView.this.model.kind != DocumentModel.SLIDES
                        || !control.getMainFrame().isChangePage() || Math.abs(vx) < Math.abs(vy)) return false;
                goToPage(currentPage + (vx < 0 ? 1 : -1));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e);
                return true;
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    void show(DocumentModel model, boolean night) {
        this.model = model;
        this.night = night;
        content.removeAllViews();
        pages.clear();
        sheetTitles.clear();
        int margin = dp(8);
        if (model.kind == DocumentModel.SHEET) {
            for (DocumentModel.SheetData sheet : model.sheets) {
                TextView title = new TextView(getContext());
                title.setText(sheet.rows.isEmpty()
                        ? sheet.name + "  " + ResKit.instance().getLocalString("sheet_empty") : sheet.name);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                title.setPadding(margin, margin, margin, margin / 2);
                content.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                sheetTitles.add(title);
                SheetGrid grid = new SheetGrid(getContext(), sheet);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, 0, margin, margin * 2);
                content.addView(grid, lp);
                pages.add(grid);
            }
            List<String> names = new ArrayList<>();
            for (DocumentModel.SheetData sheet : model.sheets) names.add(sheet.name);
            sheetBar = new SheetBar(getContext());
            sheetBar.setSheets(names, this::showSheet);
            column.addView(sheetBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            showSheet(0);
        } else {
            for (int i = 0; i < model.pages.size(); i++) {
                TextView page = new TextView(getContext());
                int pad = dp(model.kind == DocumentModel.SLIDES ? 20 : 16);
                page.setPadding(pad, pad, pad, pad);
                page.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.kind == DocumentModel.SLIDES ? 16 : 14);
                if (model.kind == DocumentModel.TEXT) page.setTypeface(Typeface.MONOSPACE);
                page.setText(pageText(i));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
                content.addView(page, lp);
                pages.add(page);
            }
        }
        applyColors();
        relayout();
        if (model.kind == DocumentModel.SLIDES) showSlide(0);
    }

    /** Sheets: only the sheet picked in the sheet bar is shown. */
    void showSheet(int index) {
        if (index < 0 || index >= pages.size()) return;
        currentPage = index;
        for (int i = 0; i < pages.size(); i++) {
            int visibility = i == index ? VISIBLE : GONE;
            pages.get(i).setVisibility(visibility);
            sheetTitles.get(i).setVisibility(visibility);
        }
        sheetBar.setCurrent(index, night);
        vScroll.scrollTo(0, 0);
        hScroll.scrollTo(0, 0);
    }

    private void showSlide(int index) {
        for (int i = 0; i < pages.size(); i++) pages.get(i).setVisibility(i == index ? VISIBLE : GONE);
    }

    private CharSequence pageText(int index) {
        String text = model.pages.get(index);
        if (model.kind == DocumentModel.SLIDES && text.isEmpty()) {
            text = ResKit.instance().getLocalString("slide_empty");
        }
        SpannableString s = new SpannableString(text);
        int title = model.kind == DocumentModel.SLIDES ? Math.min(model.titleLengths.get(index), text.length()) : 0;
        if (title > 0) {
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, title, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new RelativeSizeSpan(1.5f), 0, title, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) post(this::relayout);
    }

    /** Page widths follow the view's width; slides keep their proportions, Word pages an A4 height. */
    void relayout() {
        if (model == null || model.kind == DocumentModel.SHEET) return;
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int pageWidth = Math.max(dp(120), width - 2 * dp(8));
        float ratio = model.kind == DocumentModel.SLIDES ? model.slideRatio
                : model.kind == DocumentModel.WORD ? 1.414f : 0f;
        for (View page : pages) {
            ViewGroup.LayoutParams lp = page.getLayoutParams();
            lp.width = pageWidth;
            page.setLayoutParams(lp);
            ((TextView) page).setMinHeight((int) (pageWidth * ratio));
        }
        content.requestLayout();
    }

    void setHorizontal(boolean horizontal) {
        if (model == null || model.kind == DocumentModel.SHEET || this.horizontal == horizontal) return;
        final int page = Math.max(0, currentPage);
        this.horizontal = horizontal;
        content.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        relayout();
        post(() -> goToPage(page));
    }

    void setNight(boolean night) {
        this.night = night;
        applyColors();
    }

    private void applyColors() {
        Object background = control.viewBackground();
        setBackgroundColor(night ? 0xFF121212 : background instanceof Integer ? (Integer) background : Color.GRAY);
        int paper = night ? 0xFF2B2B2B : Color.WHITE;
        int ink = night ? 0xFFE6E6E6 : 0xFF202020;
        for (View page : pages) {
            if (page instanceof TextView) {
                page.setBackgroundColor(paper);
                ((TextView) page).setTextColor(ink);
            } else {
                ((SheetGrid) page).setColors(night);
            }
        }
        for (TextView title : sheetTitles) title.setTextColor(night ? 0xFFE6E6E6 : Color.WHITE);
        if (sheetBar != null) sheetBar.setCurrent(currentPage, night);
    }

    // ---- pages ----

    private int pageAtViewport() {
        if (pages.isEmpty()) return -1;
        if (model.kind == DocumentModel.SLIDES) return Math.max(0, currentPage);
        // Scrolled to the end: the last page is the one being read.
        boolean atEnd = horizontal ? hScroll.getScrollX() > 0 && !hScroll.canScrollHorizontally(1)
                : vScroll.getScrollY() > 0 && !vScroll.canScrollVertically(1);
        if (atEnd) return pages.size() - 1;
        int pos = horizontal ? hScroll.getScrollX() + hScroll.getWidth() / 3 : vScroll.getScrollY() + vScroll.getHeight() / 3;
        int found = 0;
        for (int i = 0; i < pages.size(); i++) {
            View p = pages.get(i);
            if ((horizontal ? p.getLeft() : p.getTop()) <= pos) found = i;
            else break;
        }
        return found;
    }

    void reportPage(boolean force) {
        if (model == null || model.kind == DocumentModel.SHEET) return;
        int page = pageAtViewport();
        if (page < 0 || (!force && page == currentPage)) return;
        pageChanged(page);
    }

    private void pageChanged(int page) {
        currentPage = page;
        if (control.getMainFrame().isDrawPageNumber()) {
            pageLabel.setText((page + 1) + " / " + pages.size());
            pageLabel.setVisibility(VISIBLE);
        }
        control.onPageChanged(page, pages.size());
    }

    void goToPage(int index) {
        if (index < 0 || index >= pages.size()) return;
        View page = pages.get(index);
        if (model.kind == DocumentModel.SLIDES) {
            showSlide(index);
            vScroll.scrollTo(0, 0);
            pageChanged(index);
            return;
        }
        if (!page.isLaidOut()) {
            post(() -> goToPage(index));
            return;
        }
        int margin = dp(8);
        if (horizontal) {
            hScroll.scrollTo(Math.max(0, page.getLeft() - margin), 0);
            vScroll.scrollTo(0, 0);
        } else {
            vScroll.scrollTo(0, Math.max(0, page.getTop() - margin));
        }
        // The page asked for is reported even when the view can't scroll its top into place.
        pageChanged(index);
    }

    // ---- find ----

    boolean find(String text) {
        resetSearch();
        if (model == null || text == null || text.isEmpty()) return false;
        int length = text.length();
        if (model.kind == DocumentModel.SHEET) {
            for (int s = 0; s < model.sheets.size(); s++) {
                DocumentModel.SheetData sheet = model.sheets.get(s);
                for (int r = 0; r < sheet.rows.size(); r++) {
                    String[] row = sheet.rows.get(r);
                    for (int c = 0; c < row.length; c++) {
                        if (row[c] != null && indexOfIgnoreCase(row[c], text, 0) >= 0) matches.add(new int[]{s, r, c});
                    }
                }
            }
        } else {
            for (int p = 0; p < model.pages.size(); p++) {
                String page = model.pages.get(p);
                int at = indexOfIgnoreCase(page, text, 0);
                while (at >= 0) {
                    matches.add(new int[]{p, at, at + length});
                    at = indexOfIgnoreCase(page, text, at + Math.max(1, length));
                }
            }
        }
        if (matches.isEmpty()) return false;
        // The first match on or after the page in view.
        int from = Math.max(0, currentPage);
        matchIndex = 0;
        for (int i = 0; i < matches.size(); i++) {
            if (matches.get(i)[0] >= from) {
                matchIndex = i;
                break;
            }
        }
        showMatch();
        return true;
    }

    private static int indexOfIgnoreCase(String text, String query, int from) {
        int max = text.length() - query.length();
        for (int i = from; i <= max; i++) {
            if (text.regionMatches(true, i, query, 0, query.length())) return i;
        }
        return -1;
    }

    boolean findForward() {
        if (matches.isEmpty() || matchIndex + 1 >= matches.size()) return false;
        matchIndex++;
        showMatch();
        return true;
    }

    boolean findBackward() {
        if (matches.isEmpty() || matchIndex <= 0) return false;
        matchIndex--;
        showMatch();
        return true;
    }

    void resetSearch() {
        clearHighlight();
        matches.clear();
        matchIndex = -1;
    }

    private void clearHighlight() {
        if (model == null) return;
        for (int i = 0; i < pages.size(); i++) {
            View page = pages.get(i);
            if (page instanceof SheetGrid) ((SheetGrid) page).setHighlight(-1, -1);
            else if (matchIndex >= 0 && matches.get(matchIndex)[0] == i) ((TextView) page).setText(pageText(i));
        }
    }

    private void showMatch() {
        int[] m = matches.get(matchIndex);
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i) instanceof SheetGrid) ((SheetGrid) pages.get(i)).setHighlight(-1, -1);
        }
        final View page = pages.get(m[0]);
        if (page instanceof SheetGrid) {
            SheetGrid grid = (SheetGrid) page;
            if (m[0] != currentPage) showSheet(m[0]);
            grid.setHighlight(m[1], m[2]);
            post(() -> {
                hScroll.scrollTo(Math.max(0, grid.getLeft() + grid.columnLeft(m[2]) - getWidth() / 4), 0);
                vScroll.scrollTo(0, Math.max(0, grid.getTop() + grid.rowTop(m[1]) - getHeight() / 3));
            });
            return;
        }
        TextView text = (TextView) page;
        if (model.kind == DocumentModel.SLIDES && m[0] != currentPage) goToPage(m[0]);
        for (int i = 0; i < pages.size(); i++) {
            if (i != m[0] && pages.get(i) instanceof TextView) ((TextView) pages.get(i)).setText(pageText(i));
        }
        CharSequence base = pageText(m[0]);
        SpannableString marked = new SpannableString(base);
        marked.setSpan(new BackgroundColorSpan(HIGHLIGHT), m[1], Math.min(m[2], base.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(marked);
        post(() -> {
            Layout layout = text.getLayout();
            int lineTop = layout == null ? 0 : layout.getLineTop(layout.getLineForOffset(m[1])) + text.getTotalPaddingTop();
            if (horizontal) {
                hScroll.scrollTo(Math.max(0, text.getLeft() - dp(8)), 0);
                vScroll.scrollTo(0, Math.max(0, text.getTop() + lineTop - getHeight() / 3));
            } else {
                vScroll.scrollTo(0, Math.max(0, text.getTop() + lineTop - getHeight() / 3));
            }
            reportPage(false);
        });
    }

    // ---- taps ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestures.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void onTap(MotionEvent e) {
        if (model != null && model.kind == DocumentModel.SHEET) {
            int x = (int) e.getX() + hScroll.getScrollX();
            int y = (int) e.getY() + vScroll.getScrollY();
            selectedText = "";
            for (View page : pages) {
                SheetGrid grid = (SheetGrid) page;
                grid.setSelected(-1, -1);
                if (grid.getVisibility() == VISIBLE && y >= grid.getTop() && y < grid.getBottom() && x >= grid.getLeft() && x < grid.getRight()) {
                    int[] cell = grid.cellAt(x - grid.getLeft(), y - grid.getTop());
                    if (cell != null) {
                        grid.setSelected(cell[0], cell[1]);
                        selectedText = grid.sheet.cell(cell[0], cell[1]);
                    }
                }
            }
        }
        control.onTap(this, e);
    }

    String selectedText() {
        return selectedText;
    }

    void release() {
        content.removeAllViews();
        pages.clear();
        matches.clear();
        model = null;
    }

    // ---- a sheet's cells, drawn as a grid (only the rows and columns in view are drawn) ----

    private final class SheetGrid extends View {
        final DocumentModel.SheetData sheet;
        private final int rows;
        private final int columns;
        private final int[] columnLefts;
        private final int rowHeight;
        private final int headerHeight;
        private final int rowHeaderWidth;
        private final int pad;
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint header = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint line = new Paint();
        private final Paint fill = new Paint();
        private int paper = Color.WHITE;
        private int headerFill = 0xFFF0F0F0;
        private int highlightRow = -1, highlightColumn = -1;
        private int selectedRow = -1, selectedColumn = -1;

        SheetGrid(Context context, DocumentModel.SheetData sheet) {
            super(context);
            this.sheet = sheet;
            rows = Math.max(1, sheet.rows.size());
            columns = Math.max(1, sheet.columns);
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
            text.setTextSize(textSize);
            header.setTextSize(textSize);
            header.setTextAlign(Paint.Align.CENTER);
            pad = dp(6);
            rowHeight = dp(28);
            headerHeight = dp(24);
            rowHeaderWidth = (int) header.measureText(String.valueOf(rows)) + 2 * pad;
            int min = dp(56);
            int max = dp(220);
            columnLefts = new int[columns + 1];
            columnLefts[0] = rowHeaderWidth;
            int measuredRows = Math.min(sheet.rows.size(), 500);
            for (int c = 0; c < columns; c++) {
                float widest = 0;
                for (int r = 0; r < measuredRows; r++) {
                    String v = sheet.cell(r, c);
                    if (!v.isEmpty()) widest = Math.max(widest, text.measureText(v));
                }
                int width = Math.max(min, Math.min(max, (int) widest + 2 * pad));
                columnLefts[c + 1] = columnLefts[c] + width;
            }
            setColors(false);
        }

        void setColors(boolean night) {
            paper = night ? 0xFF2B2B2B : Color.WHITE;
            headerFill = night ? 0xFF3A3A3A : 0xFFF0F0F0;
            text.setColor(night ? 0xFFE6E6E6 : 0xFF202020);
            header.setColor(night ? 0xFFB0B0B0 : 0xFF606060);
            line.setColor(night ? 0xFF555555 : 0xFFD0D0D0);
            invalidate();
        }

        void setHighlight(int row, int column) {
            highlightRow = row;
            highlightColumn = column;
            invalidate();
        }

        void setSelected(int row, int column) {
            selectedRow = row;
            selectedColumn = column;
            invalidate();
        }

        int columnLeft(int column) {
            return columnLefts[Math.min(column, columns)];
        }

        int rowTop(int row) {
            return headerHeight + row * rowHeight;
        }

        int[] cellAt(int x, int y) {
            if (x < rowHeaderWidth || y < headerHeight) return null;
            int row = (y - headerHeight) / rowHeight;
            if (row >= rows) return null;
            for (int c = 0; c < columns; c++) {
                if (x < columnLefts[c + 1]) return new int[]{row, c};
            }
            return null;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(columnLefts[columns] + 1, headerHeight + rows * rowHeight + 1);
        }

        private String columnName(int column) {
            StringBuilder name = new StringBuilder();
            int n = column + 1;
            while (n > 0) {
                int m = (n - 1) % 26;
                name.insert(0, (char) ('A' + m));
                n = (n - 1) / 26;
            }
            return name.toString();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Rect clip = new Rect();
            if (!canvas.getClipBounds(clip)) clip.set(0, 0, getWidth(), getHeight());
            int width = columnLefts[columns];
            int height = headerHeight + rows * rowHeight;
            fill.setColor(paper);
            canvas.drawRect(0, 0, width, height, fill);
            fill.setColor(headerFill);
            canvas.drawRect(0, 0, width, headerHeight, fill);
            canvas.drawRect(0, 0, rowHeaderWidth, height, fill);
            int firstRow = Math.max(0, (clip.top - headerHeight) / rowHeight);
            int lastRow = Math.min(rows - 1, Math.max(0, (clip.bottom - headerHeight) / rowHeight));
            int firstColumn = 0;
            while (firstColumn < columns - 1 && columnLefts[firstColumn + 1] < clip.left) firstColumn++;
            int lastColumn = firstColumn;
            while (lastColumn < columns - 1 && columnLefts[lastColumn + 1] < clip.right) lastColumn++;
            Paint.FontMetrics fm = text.getFontMetrics();
            float baseline = (rowHeight - fm.bottom - fm.top) / 2f;
            // marked cells
            markCell(canvas, highlightRow, highlightColumn, HIGHLIGHT);
            markCell(canvas, selectedRow, selectedColumn, 0x663F51B5);
            // headers
            for (int c = firstColumn; c <= lastColumn; c++) {
                float center = (columnLefts[c] + columnLefts[c + 1]) / 2f;
                canvas.drawText(columnName(c), center, (headerHeight - fm.bottom - fm.top) / 2f, header);
            }
            for (int r = firstRow; r <= lastRow; r++) {
                canvas.drawText(String.valueOf(r + 1), rowHeaderWidth / 2f, rowTop(r) + baseline, header);
            }
            // cells
            for (int r = firstRow; r <= lastRow; r++) {
                for (int c = firstColumn; c <= lastColumn; c++) {
                    String v = sheet.cell(r, c);
                    if (v.isEmpty()) continue;
                    float room = columnLefts[c + 1] - columnLefts[c] - 2 * pad;
                    int fits = text.breakText(v, true, room, null);
                    canvas.drawText(v, 0, Math.max(0, fits), columnLefts[c] + pad, rowTop(r) + baseline, text);
                }
            }
            // grid lines
            for (int c = firstColumn; c <= Math.min(columns, lastColumn + 1); c++) {
                canvas.drawLine(columnLefts[c], 0, columnLefts[c], height, line);
            }
            canvas.drawLine(0, 0, 0, height, line);
            canvas.drawLine(width, 0, width, height, line);
            for (int r = firstRow; r <= Math.min(rows, lastRow + 1); r++) {
                canvas.drawLine(0, rowTop(r), width, rowTop(r), line);
            }
            canvas.drawLine(0, 0, width, 0, line);
            canvas.drawLine(0, height, width, height, line);
        }

        private void markCell(Canvas canvas, int row, int column, int color) {
            if (row < 0 || column < 0 || row >= rows || column >= columns) return;
            fill.setColor(color);
            canvas.drawRect(columnLefts[column], rowTop(row), columnLefts[column + 1], rowTop(row) + rowHeight, fill);
        }
    }
}
