/*
 * An empty subclass that fixes TypeCapture's argument to a two-dimensional float array.
 */
package app.annotation;

import app.reflect.TypeCapture;

public final class FloatMatrixTypeToken extends TypeCapture<float[][]> {
}
