/*
 * Passes the primary file, backup file and log tag unchanged to l_2.
 */
package app.storage;

import java.io.File;

import androidx.datastore.preferences.protobuf.l_2;

public final class PrefsFileStorage extends l_2 {

    public PrefsFileStorage(File primary, File backup, String logTag) {
        super(primary, backup, logTag);
    }
}
