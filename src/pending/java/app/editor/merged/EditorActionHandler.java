/*
 * Handles a text field's editor action key for four owners picked by switching_field, and returns
 * true only when the action was recognised. Mode 0 submits a PdfEditorView find query on the done
 * action. Mode 1 dispatches an OfficeValueCallback to a PageHostImpl presenter on the search
 * action. Mode 2 runs and shows an AppActivity search, and other modes submit a SearchController
 * search.
 */
package app.editor.merged;

import android.view.KeyEvent;
import android.widget.TextView;

import app.analytics.EventLogger;

import com.lorvivo.editor.sdk.PdfEditorView;

import office.viewer.OfficeValueCallback;
import office.viewer.PageHostImpl;
import office.viewer.PresenterBase;

import pdf.annotation.SearchController;

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.OfficeViewer.AppActivity;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
   public final int switching_field;
   public final Object action;

   public EditorActionHandler(Object target, int mode) {
      this.switching_field = mode;
      this.action = target;
   }

   @Override
   public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
      boolean handled = false;
      Object target = this.action;
      switch (this.switching_field) {
         case 0: {
            PdfEditorView editorView = (PdfEditorView) target;
            float borderWidth = PdfEditorView.POLY_BORDER_WIDTH_PT;
            // 6 is the IME "done" action
            if (actionId == 6) {
               editorView.submitFindQuery();
               handled = true;
            }
            return handled;
         }
         case 1: {
            PageHostImpl host = (PageHostImpl) target;
            // 3 is the IME "search" action
            if (actionId == 3) {
               PresenterBase presenter = host.presenter;
               if (presenter != null) {
                  // A null presenter still counts as handled, so the key press is consumed even
                  // though nothing is dispatched.
                  presenter.dispatch(new OfficeValueCallback(host, 2));
               }
               handled = true;
            }
            return handled;
         }
         case 2: {
            AppActivity activity = (AppActivity) target;
            if (actionId == 3) {
               // With search disabled, the search action is still reported as handled, but nothing
               // is logged, run or shown.
               if (activity.searchEnabled) {
                  EventLogger.logEvent(activity, "docs_library_activity_search_mode",
                        "docs library file viewer search mode");
                  // The event is logged first, then the search runs and the results are shown with
                  // true.
                  activity.runSearch();
                  activity.showResults(true);
               }
               handled = true;
            } else {
               // Any other action leaves handled false, which lets the text field's default action
               // handling proceed.
               Object companion = AppActivity.Companion;
            }
            return handled;
         }
         default: {
            SearchController controller = (SearchController) target;
            // The same search action code as modes 1 and 2 decides whether the controller submits.
            if (actionId == 3) {
               controller.submitSearch();
               handled = true;
            }
            return handled;
         }
      }
   }
}
