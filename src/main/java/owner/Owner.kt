/*
 * The owner CaseDispatchFunction's secondary constructor accepts (and does not keep).
 */
package owner

interface Owner
