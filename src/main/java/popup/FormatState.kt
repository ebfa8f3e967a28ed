/*
 * Why a rewarded popup closed (for its analytics): not set, the close cross, or back / outside tap.
 */
package popup

enum class FormatState { NONE, CROSS, BACK_OR_OUTSIDE }
