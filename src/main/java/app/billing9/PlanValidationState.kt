/*
 * Where the floating badge's plan check stands.
 */
package app.billing9

enum class PlanValidationState {
    PENDING,
    VALID,
    INVALID;

    companion object {
        @JvmField val Loading = PENDING
        @JvmField val Valid = VALID
        @JvmField val Invalid = INVALID
    }
}
