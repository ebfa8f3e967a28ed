/*
 * ContextKey whose file can be taken once; later requests get null.
 */
package app.storage;

import java.io.File;

public final class SingleUseFile extends ContextKey {

    /**
     * Set by the first getFile call and never reset here.
     */
    public boolean consumed;

    public SingleUseFile(File file) {
        super(file);
    }

    // Hands out the file only on the first call.
    @Override
    public final File getFile() {
        if (consumed) {
            return null;
        }
        consumed = true;
        return file;
    }
}
