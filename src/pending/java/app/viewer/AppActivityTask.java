/*
 * Runs one of five actions on an AppActivity, chosen by the kind given at construction, so a
 * single Runnable type can be posted for several UI tasks. Kind 0 opens the viewer options sheet
 * for the current file, 1 flips between portrait and landscape, 2 shares the file, 3 hides the
 * zoom label, and any other value reloads the file from the intent.
 */
package app.viewer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import pdf.documentreader.pdfreader.documentviewer.R;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.OfficeViewer.AppActivity;

import app.dialogs.ViewerOptionsSheet;

import app.ads.listing.FileUtilsKt;

/** Runnables do AppActivity; "kind" escolhe a tarefa a executar. */
public final class AppActivityTask implements Runnable {

    /**
     * Fixed at construction; values other than 0 to 3 all fall to the default branch, so kind 7
     * behaves like kind 4.
     */
    public final int kind;
    public final AppActivity activity;

    public AppActivityTask(AppActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // A null path does nothing and shows no toast; an existing file gets the sheet
                // built with its arguments, and a missing one only shows FileNotExist.
                if (activity.filePath != null) {
                    try {
                        File file = new File(activity.filePath);
                        if (file.exists()) {
                            ViewerOptionsSheet sheet = new ViewerOptionsSheet();
                            Bundle args = new Bundle();
                            args.putString("Filepath", activity.filePath);
                            args.putInt("totalPages", activity.totalPages);
                            args.putInt("ViewerACT", 2);
                            args.putBoolean("IsPasswordProtected", false);
                            args.putInt("FileOpenFrom", activity.fileOpenFrom);
                            sheet.setArguments(args);
                            sheet.show(activity.getSupportFragmentManager(), "Viewer_Options_BTSV");
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.FileNotExist), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Failures while building or showing the sheet are logged and swallowed,
                        // so this branch does not rethrow them.
                        Log.e("AppActivity", "options sheet failed", e);
                    }
                }
                return;
            case 1:
                // Only the two fixed orientations toggle; any other requested orientation, such as
                // unspecified or sensor, is left as it is.
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    return;
                }
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return;
                }
                return;
            case 2:
                if (activity.filePath != null) {
                    // A null path skips sharing without any message.
                    FileUtilsKt.shareFile(activity, new File(activity.filePath));
                    return;
                }
                return;
            case 3:
                if (activity.zoomTV != null) {
                    activity.zoomTV.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                try {
                    // Exceptions from loading are logged under the same tag and not rethrown.
                    activity.loadFileFromIntent();
                } catch (Exception e) {
                    Log.e("AppActivity", "init failed", e);
                }
        }
    }
}
