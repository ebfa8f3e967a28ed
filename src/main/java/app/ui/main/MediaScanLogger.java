/*
 * Receives media-scanner completion callbacks and logs the scanned path and its resulting URI. The
 * log tag and wording are chosen by the mode fixed at construction, so one listener class serves
 * several call sites.
 */
package app.ui.main;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.ImageViewerActivity;

public final class MediaScanLogger implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * Mode 0 or 7 logs under SD_Storage and mode 1 under ExternalStorage1. Modes 2, 3, 4 and any
     * unmatched value log under ExternalStorage, and modes 5 and 6 write nothing.
     */
    public final int mode;

    public MediaScanLogger(int i) {
        this.mode = i;
    }

    @Override
    public final void onScanCompleted(String str, Uri uri) {
        int i = this.mode;
        // Mode 0 skips every check below and reaches the final SD_Storage logging.
        if (i != 0) {
            if (i == 1) {
                // Each logging branch writes two error-level lines, the path and then the URI, and
                // returns so that only one branch ever logs.
                Log.e("ExternalStorage1", "Scanneeed " + str + ":");
                Log.e("ExternalStorage1", "-> uri=" + uri);
                return;
            }
            if (i == 2) {
                Log.e("ExternalStorage", "Scannedd " + str + ":");
                Log.e("ExternalStorage", "-> uri=" + uri);
                return;
            }
            if (i == 3) {
                Log.e("ExternalStorage", "Scanned " + str + ":");
                Log.e("ExternalStorage", "-> uri=" + uri);
                return;
            }
            if (i == 4) {
                Log.e("ExternalStorage", "Scannedd " + str + ":");
                Log.e("ExternalStorage", "-> uri=" + uri);
                return;
            }
            // Modes 5 and 6 log nothing
            if (i == 5) {
                return;
            }
            if (i == 6) {
                int i2 = ImageViewerActivity.initialValue;
                return;
            }
            if (i == 7) {
                Log.e("SD_Storage", "Scanneeed " + str + ":");
                Log.e("SD_Storage", "-> uri=" + uri);
                return;
            }
            // Any value not matched above, such as 8 or -1, falls back to the ExternalStorage tag.
            Log.e("ExternalStorage", "Scanneeed " + str + ":");
            Log.e("ExternalStorage", "-> uri=" + uri);
            return;
        }
        Log.e("SD_Storage", "Scanneeed " + str + ":");
        Log.e("SD_Storage", "-> uri=" + uri);
    }

    private final void logScan(String str, Uri uri) {
    }
}
