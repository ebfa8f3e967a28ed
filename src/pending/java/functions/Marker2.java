/*
 * Declares a third empty interface that adds only the CallableMember supertype.
 */
package functions;

import app.coroutines.CallableMember;

public interface Marker2 extends CallableMember {
}
