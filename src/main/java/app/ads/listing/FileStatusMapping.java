/*
 * Builds, once at class load, an int table indexed by FileStatus ordinal: UNLOCKED maps to 1,
 * LOCKED to 2 and CORRUPTED to 3, and any other constant stays 0. Each store has its own
 * NoSuchFieldError catch, so a constant missing at run time leaves only its own slot at 0.
 */
package app.ads.listing;

import com.pelveno.pdf_editor_lib.core.pdf.FileStatus;

// Ordinal-to-case table used when switching over FileStatus.
public abstract class FileStatusMapping {
    public static final int[] $SwitchMap$com$pdf$pdf_editor_lib$core$pdf$FileStatus;

    static {
        int[] cases = new int[FileStatus.values().length];
        try {
            cases[FileStatus.UNLOCKED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            cases[FileStatus.LOCKED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            cases[FileStatus.CORRUPTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$pdf$pdf_editor_lib$core$pdf$FileStatus = cases;
    }
}
