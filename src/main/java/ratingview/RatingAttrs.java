/*
 * Lists the resource attribute ids that the rating view reads, in the order that index-based
 * lookups use.
 */
package ratingview;

public abstract class RatingAttrs {
    
    public static final int[] ATTRIBUTE_IDS = {
        2130970001, 2130970002, 2130970003, 2130970004, 2130970005, 2130970006, 2130970007,
        2130970008, 2130970009, 2130970010, 2130970011, 2130970012, 2130970013
    };
}
