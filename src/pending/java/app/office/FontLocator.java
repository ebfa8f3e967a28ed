/*
 * Looks for a usable serif font file in the system fonts directory. Candidate names are tried in
 * list order, so the Noto file wins over the Droid one when both can be read.
 */
package app.office;

import app.collections.ListUtils;
import kotlin.Lazy;
import app.utils.ColorUtils;
import app.remoteconfig.ServiceFactory;
import app.tree.TreeSequence;
import app.tree.TreeUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import kotlin.LazyKt;

public final class FontLocator {

    public static final List FALLBACK_FONT_FILES = ColorUtils.listOf(
        new String[]{"NotoSerif-Regular.ttf", "DroidSerif-Regular.ttf"}
    );
    public static final com.google.gson.internal.a_2 cacheLock = new com.google.gson.internal.a_2(23);
    public static final Lazy lazyInit = LazyKt.lazy(new ServiceFactory(3));

    public static File findSystemFont() {
        File systemFontsDir = new File("/system/fonts");
        // Each name from FALLBACK_FONT_FILES is turned into a File by the sequence's transformer,
        // which is built with the /system/fonts directory; this happens lazily, one name per loop
        // step.
        TreeSequence candidates =
            TreeUtils.mapLazy(ListUtils.asSequence(FALLBACK_FONT_FILES), new FileAction(systemFontsDir, 0));
        // first candidate that exists as a readable regular file
        Iterator iterator = candidates.source.iterator();
        while (iterator.hasNext()) {
            File candidate = (File) candidates.transformer.invoke(iterator.next());
            if (candidate.isFile() && candidate.canRead()) {
                return candidate;
            }
        }
        // Neither candidate exists as a readable file, so callers must handle null.
        return null;
    }

    /** The name ServiceFactory calls findSystemFont by. */
    public static File locateFontFile() {
        return findSystemFont();
    }
}
