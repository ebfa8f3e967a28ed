/*
 * Callback that builds a Typeface from a weight and bold and italic flags.
 */
package app.office;

import android.graphics.Typeface;

public interface TypefaceFactory {
Typeface createTypeface(int weight, boolean bold, boolean italic);
}
