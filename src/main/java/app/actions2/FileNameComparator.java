/*
 * Compares two File arguments by their getName() strings (Kotlin's compareValues). Arguments that are not
 * File objects throw ClassCastException.
 */
package app.actions2;

import java.io.File;
import java.util.Comparator;

/** Orders files by name. */
public final class FileNameComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((File) a).getName(), ((File) b).getName());
    }
}
