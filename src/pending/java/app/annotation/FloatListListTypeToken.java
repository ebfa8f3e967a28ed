/*
 * An empty subclass that fixes TypeCapture's argument to a list of float lists, wildcards
 * included.
 */
package app.annotation;

import app.reflect.TypeCapture;

import java.util.List;

public final class FloatListListTypeToken extends TypeCapture<List<? extends List<? extends Float>>> {
}
