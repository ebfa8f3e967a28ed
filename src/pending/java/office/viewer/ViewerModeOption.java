/*
 * A named viewer mode entry; the name and ordinal pass unchanged to NamedEntry.
 */
package office.viewer;

import app.office.NamedEntry;

public final class ViewerModeOption extends NamedEntry {

    public ViewerModeOption(String name, int ordinal) {
        super(name, ordinal);
    }
}
