/*
 * Declares an empty interface that only adds the CallableMember supertype.
 */
package functions;

import app.coroutines.CallableMember;

public interface Marker0 extends CallableMember {
}
