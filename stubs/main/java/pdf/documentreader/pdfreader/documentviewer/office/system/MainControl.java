// Stand-in for the office engine's control (the engine package is absent from the tree), with the
// members office.AppActivity calls. openFile reads the document on a worker thread with Apache POI
// (DocumentModel) and shows it in an EngineView; then, on the main thread, the frame gets
// openFileFinish (add getView() to the screen), completeLayout, and for Word / text
// changeWordPage(page, total) or for slides changePPTPage(page, total), again on every page change.
// A tap reaches the frame as onEventMethod type 7 (for a sheet, after selecting the tapped cell).
package pdf.documentreader.pdfreader.documentviewer.office.system;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.listing.AppState;
import pdf.documentreader.pdfreader.documentviewer.office.res.ResKit;

public class MainControl implements IControl {
    public static final int ERROR_OPEN = 1;
    public static final int ERROR_ENCRYPTED = 2;

    private final IMainFrame frame;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean cancel = new AtomicBoolean();
    private volatile boolean readerFinish = true;
    private boolean disposed;
    private EngineView view;
    private DocumentModel model;

    private final IFind find = new IFind() {
        @Override
        public boolean find(String text) {
            return view != null && view.find(text);
        }

        @Override
        public boolean findForward() {
            return view != null && view.findForward();
        }

        @Override
        public boolean findBackward() {
            return view != null && view.findBackward();
        }

        @Override
        public void resetSearchResult() {
            if (view != null) view.resetSearch();
        }
    };

    private final IReader reader = new IReader() {
        @Override
        public void abortReader() {
            cancel.set(true);
        }

        @Override
        public boolean isReaderFinish() {
            return readerFinish;
        }
    };

    public MainControl(IMainFrame frame) {
        this.frame = frame;
    }

    /** Opens the file; the type (0 Word, 1 sheet, 2 slides, 6 text) follows its extension. */
    public void openFile(String path) {
        if (path == null) return;
        final File file = new File(path);
        final int kind = FileKit.instance().typeOf(path);
        final String encoding = frame.getTXTDefaultEncode();
        view = new EngineView(frame.getActivity(), this, kind < 0 ? DocumentModel.TEXT : kind);
        cancel.set(false);
        readerFinish = false;
        Thread worker = new Thread(() -> {
            try {
                if (kind < 0) throw new java.io.IOException("unsupported file: " + file.getName());
                DocumentModel loaded = DocumentModel.load(file, kind, encoding, cancel);
                mainHandler.post(() -> onLoaded(loaded));
            } catch (Throwable t) {
                mainHandler.post(() -> onFailed(t));
            }
        }, "office-reader");
        worker.setDaemon(true);
        worker.start();
    }

    private void onLoaded(DocumentModel loaded) {
        readerFinish = true;
        if (disposed || cancel.get()) return;
        model = loaded;
        view.show(loaded, AppState.isNightMode);
        frame.openFileFinish();
        view.post(() -> {
            if (disposed) return;
            frame.completeLayout();
            view.reportPage(true);
        });
    }

    private void onFailed(Throwable error) {
        readerFinish = true;
        if (disposed) return;
        Log.e("MainControl", "open failed", error);
        boolean encrypted = error instanceof DocumentModel.EncryptedException
                || error instanceof org.apache.poi.EncryptedDocumentException;
        frame.error(encrypted ? ERROR_ENCRYPTED : ERROR_OPEN);
        if (frame.isPopUpErrorDlg() && !cancel.get()) {
            String key = encrypted ? "file_encrypted" : "open_failed";
            Toast.makeText(frame.getActivity(), ResKit.instance().getLocalString(key), Toast.LENGTH_LONG).show();
        }
        frame.completeLayout();
    }

    /** From EngineView when the page in view changes (0-based). */
    void onPageChanged(int page, int count) {
        String current = String.valueOf(page + 1);
        String total = String.valueOf(count);
        if (model == null) return;
        if (model.kind == DocumentModel.SLIDES) {
            frame.changePPTPage(current, total);
        } else if (model.kind == DocumentModel.WORD || model.kind == DocumentModel.TEXT) {
            frame.changeWordPage(current, total);
        }
    }

    /** From EngineView on a tap. */
    void onTap(View v, android.view.MotionEvent e) {
        frame.onEventMethod(v, e, null, 0f, 0f, (byte) 7);
    }

    Object viewBackground() {
        return frame.getViewBackground();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public IFind getFind() {
        return find;
    }

    @Override
    public IReader getReader() {
        return reader;
    }

    @Override
    public IMainFrame getMainFrame() {
        return frame;
    }

    @Override
    public boolean isAutoTest() {
        return false;
    }

    public void JumpToWordPage(int page) {
        if (view != null) view.goToPage(page);
    }

    public void JumpToPPTPage(int page) {
        if (view != null) view.goToPage(page);
    }

    /** Lays the pages out again for the view's current size. */
    public void orientationChange() {
        if (view != null) view.relayout();
    }

    /** Pages one below the other. */
    public void setWPOrientationVertically() {
        if (view != null) view.setHorizontal(false);
    }

    /** Pages side by side. */
    public void setWPOrientationHorizontally() {
        if (view != null) view.setHorizontal(true);
    }

    /** Pages always take the view's width; the mode only lays them out again. */
    public void fitPageHorizontally(int mode) {
        if (view != null) view.relayout();
    }

    /** Word / text: night is the new night state. */
    public void wordPostInvalidate(boolean night) {
        if (view != null) view.setNight(night);
    }

    /** Sheets: day is true when switching back to day colours. */
    public void excelPostInvalidate(boolean day) {
        if (view != null) view.setNight(!day);
    }

    /** Slides: day is true when switching back to day colours. */
    public void PPT_PostInvalidate(boolean day) {
        if (view != null) view.setNight(!day);
    }

    public void resetWordSearchResult() {
        if (view != null) view.resetSearch();
    }

    public void resetPPTSearchResult() {
        if (view != null) view.resetSearch();
    }

    /** Text of the sheet cell last tapped, "" when none. */
    public String get_ExcelSelectedText() {
        return view != null ? view.selectedText() : "";
    }

    public int getPPT_RealSlideCount() {
        return model != null && model.kind == DocumentModel.SLIDES ? model.pages.size() : 0;
    }

    /** The engine has no dialogs of its own. */
    public Dialog getDialog(Activity activity, int id) {
        return null;
    }

    @Override
    public void dispose() {
        disposed = true;
        cancel.set(true);
        if (view != null) view.release();
        view = null;
        model = null;
    }
}
