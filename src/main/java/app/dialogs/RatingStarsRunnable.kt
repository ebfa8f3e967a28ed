/*
 * Sets the rating bar of a RatingBottomSheet to stars + 1 for stars 0 to 4, so stars = 2 shows
 * three stars.
 */
package app.dialogs

class RatingStarsRunnable(private val dialog: RatingBottomSheet, private val stars: Int) :
    Runnable {

    override fun run() {


        when (stars) {
            0 -> {
                dialog.binding.ratingBar.setRating(1f)
            }

            1 -> {
                dialog.binding.ratingBar.setRating(2f)
            }

            2 -> {
                dialog.binding.ratingBar.setRating(3f)
            }

            3 -> {
                dialog.binding.ratingBar.setRating(4f)
            }

            4 -> {
                dialog.binding.ratingBar.setRating(5f)
            }

            else -> {
                // Any other value, negatives included, clears the bar to zero.
                dialog.binding.ratingBar.setRating(0f)
            }
        }

    }
}
