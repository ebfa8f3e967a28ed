/*
 * Glue for the rating bar stand-in (com.willy.ratingbar, JitPack only): told the rating the user
 * picked on the bar.
 */
package ratingview;

public interface RatingChangeListener {
    void onRatingChange(float rating);
}
