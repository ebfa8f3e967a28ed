/*
 * Runs one animation step for RatingBottomSheet. Steps 0 to 4 set the owner's rating bar to 1 to 5
 * stars, and any other step clears it to 0.
 */
package app.defaultreader

class RatingStepTask(
    val owner: RatingBottomSheet,
    val step: Int
) : Runnable {
    override fun run() {
        when (step) {
            0 -> owner.binding.dialogRatingRatingBar.rating = 1.0f
            1 -> owner.binding.dialogRatingRatingBar.rating = 2.0f
            2 -> owner.binding.dialogRatingRatingBar.rating = 3.0f
            3 -> owner.binding.dialogRatingRatingBar.rating = 4.0f
            4 -> owner.binding.dialogRatingRatingBar.rating = 5.0f
            else -> owner.binding.dialogRatingRatingBar.rating = 0f
        }
    }
}
