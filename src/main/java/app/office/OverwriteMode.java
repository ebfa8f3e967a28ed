/*
 * Singleton subclass of ResultUtils whose only behaviour of its own is printing as "Overwrite".
 */
package app.office;

import db.ResultUtils;

public final class OverwriteMode extends ResultUtils {
    public static final OverwriteMode INSTANCE = new OverwriteMode();

    @Override
    public final String toString() {
        return "Overwrite";
    }
}
