/*
 * Looks for a usable serif font file in the system fonts directory. Candidate names are tried in
 * list order, so the Noto file wins over the Droid one when both can be read.
 */
package app.office;

import kotlin.Lazy;
import app.remoteconfig.ServiceFactory;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import kotlin.LazyKt;

public final class FontLocator {

    public static final List FALLBACK_FONT_FILES = Arrays.asList(
        new String[]{"NotoSerif-Regular.ttf", "DroidSerif-Regular.ttf"}
    );
    public static final TypefaceFactory cacheLock = office.viewer.SharedCaches.CallbackAdapter;
    public static final Lazy lazyInit = LazyKt.lazy(new ServiceFactory(3));

    public static File locateFontFile() {
        File systemFontsDir = new File("/system/fonts");
        // Each name from FALLBACK_FONT_FILES is turned into a File in the /system/fonts directory,
        // one name per loop step.
        FileAction transformer = new FileAction(systemFontsDir, 0);
        // first candidate that exists as a readable regular file
        Iterator iterator = FALLBACK_FONT_FILES.iterator();
        while (iterator.hasNext()) {
            File candidate = (File) transformer.invoke(iterator.next());
            if (candidate.isFile() && candidate.canRead()) {
                return candidate;
            }
        }
        // Neither candidate exists as a readable file, so callers must handle null.
        return null;
    }
}
