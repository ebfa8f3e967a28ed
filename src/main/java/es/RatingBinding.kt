/*
 * Views of the rating sheet (rating_bottomsheet). RatingBottomSheet fills the fields from the views
 * it looked up (kind 0); the star animation reads the rating bar as ratingBar.
 */
package es

import com.willy.ratingbar.ScaleRatingBar

class RatingBinding(val kind: Int) {
    var root: Any? = null
    var exitLayout: Any? = null
    var notNow2Layout: Any? = null
    var notNow2TextView: Any? = null
    var notNowLayout: Any? = null
    var notNowTextView: Any? = null
    var dialogRatingRatingBar: Any? = null
    var exitOptionLayout: Any? = null
    var ratingOptionsLayout: Any? = null
    var selectedRatingIMGV: Any? = null
    var textView1: Any? = null
    var textView2: Any? = null

    val ratingBar: ScaleRatingBar
        get() = dialogRatingRatingBar as ScaleRatingBar
}
