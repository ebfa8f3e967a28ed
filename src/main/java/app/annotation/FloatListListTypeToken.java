/*
 * An empty subclass that fixes TypeToken's argument to a list of float lists, wildcards
 * included.
 */
package app.annotation;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class FloatListListTypeToken extends TypeToken<List<? extends List<? extends Float>>> {
}
