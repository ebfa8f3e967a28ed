/*
 * Always returns the captured image options sheet; index selects a branch, but both branches
 * return the same fragment.
 */
package app.dialogs

class FragmentLambda(
    val fragment: ImageOptionsSheet,
    val index: Int,
) : Function0<ImageOptionsSheet> {

    override fun invoke(): ImageOptionsSheet {
        return when (index) {
            0 -> {
                fragment
            }
            else -> {
                fragment
            }
        }
    }
}
