/*
 * An empty subclass that fixes TypeToken's argument to a two-dimensional float array.
 */
package app.annotation;

import com.google.gson.reflect.TypeToken;

public final class FloatMatrixTypeToken extends TypeToken<float[][]> {
}
