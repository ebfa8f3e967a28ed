/*
 * Builds a space-separated list of "name/version" entries. A fixed set is formatted once at
 * construction, and each read appends whatever libraries currently sit in the owner's shared set.
 * The owner's target must be a HashSet, which is the default the ComponentHolder int constructor
 * creates, and every read of that set locks on the set itself.
 */
package app.versioning;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersions {
    public final String libraryVersionsString;
    public final ComponentHolder owner;

    public LibraryVersions(Set<LibraryVersion> libraries, ComponentHolder owner) {
        this.libraryVersionsString = formatLibraries(libraries);
        this.owner = owner;
    }

    /**
     * Entries are joined with single spaces and no trailing separator, in the set's iteration
     * order; e.g. {a/1, b/2} gives "a/1 b/2", and an empty set gives an empty string.
     */
    public static String formatLibraries(Set<LibraryVersion> libraries) {
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryVersion> iterator = libraries.iterator();
        while (iterator.hasNext()) {
            LibraryVersion lib = iterator.next();
            builder.append(lib.libraryName);
            builder.append('/');
            builder.append(lib.version);
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    public final String getLibraryVersionsString() {
        String str = this.libraryVersionsString;
        ComponentHolder deferredComponent = this.owner;
        Set pendingLibraries;
        synchronized (deferredComponent.target) {
            pendingLibraries = Collections.unmodifiableSet(new HashSet((HashSet) deferredComponent.target));
        }
        // With nothing pending, the precomputed string is returned unchanged, so no stray trailing
        // space is added.
        if (pendingLibraries.isEmpty()) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(' ');
        // The set is read again under the lock before it is formatted; e.g. fixed "a/1" plus
        // pending {c/3} yields "a/1 c/3".
        synchronized (deferredComponent.target) {
            pendingLibraries = Collections.unmodifiableSet(new HashSet((HashSet) deferredComponent.target));
        }
        sb.append(formatLibraries(pendingLibraries));
        return sb.toString();
    }
}
