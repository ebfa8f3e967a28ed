/*
 * Terminal result carrying the exception that ended the work, passing Int.MAX_VALUE to ResultBase.
 */
package app.lambda

class FailureState(
    @JvmField
    val finalException: Throwable,
) : ResultBase(Int.MAX_VALUE)
