/*
 * Glue for the rating bar stand-in (com.willy.ratingbar, JitPack only): told when the user's
 * touch cancels the bar's pending star animation.
 */
package ratingview;

public interface RatingAnimationCancelListener {
    void onCancelRatingAnimation();
}
