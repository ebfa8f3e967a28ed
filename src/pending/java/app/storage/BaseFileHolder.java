/*
 * Abstract ContextKey subclass that only forwards its file upward.
 */
package app.storage;

import java.io.File;

public abstract class BaseFileHolder extends ContextKey {

    public BaseFileHolder(File file) {
        super(file);
    }
}
