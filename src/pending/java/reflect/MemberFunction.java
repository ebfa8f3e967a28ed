/*
 * KFunction that is marked as a member, with no members of its own.
 */
package reflect;

public interface MemberFunction extends KFunction {
}
