/*
 * Declares another empty interface that only adds the CallableMember supertype.
 */
package functions;

import app.coroutines.CallableMember;

public interface Marker1 extends CallableMember {
}
