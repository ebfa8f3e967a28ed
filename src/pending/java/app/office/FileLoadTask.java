/*
 * Decodes an image from a file at a given position, then posts the outcome to the loader's handler
 * along with what. A thrown error becomes a failure value, so the posted task always runs and gets
 * either the decoded result or that failure.
 */
package app.office;

import java.io.File;
import java.io.Serializable;

import db.ResultUtils;

public final class FileLoadTask implements Runnable {
    public final ZoomImageView loader;
    public final File file;
    public final long position;
    public final int what;

    public FileLoadTask(ZoomImageView loader, File file, long position, int what) {
        this.loader = loader;
        this.file = file;
        this.position = position;
        this.what = what;
    }

    @Override
    public final void run() {
        ZoomImageView loader = this.loader;
        File file = this.file;
        long position = this.position;
        int what = this.what;
        Serializable r;
        try {
            r = loader.decodeImage(file, position);
        } catch (Throwable e) {
            r = ResultUtils.failure(e);
        }
        loader.handler.post(new androidx.media3.common.util.c_2(what, loader, r));
    }
}
