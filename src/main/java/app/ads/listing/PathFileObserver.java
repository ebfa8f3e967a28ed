/*
 * Watches one path and forwards each event code to the owning RecursiveFileObserver, with the
 * event's name joined onto the watched path by "/".
 */
package app.ads.listing;

import android.os.FileObserver;

import app.flow.StringJoiner;

public final class PathFileObserver extends FileObserver {

    public final RecursiveFileObserver listener;

    public PathFileObserver(RecursiveFileObserver recursiveFileObserver, String str, int i) {
        super(str, i);
        this.listener = recursiveFileObserver;
        // Set in the constructor, before startWatching can be called, so onEvent always has it.
        this.path = str;
    }

    @Override // android.os.FileObserver
    public final void onEvent(int i, String str) {
        this.listener.onEvent(i, StringJoiner.join(path, "/", str));
    }

    public final String path;
}
