/*
 * An empty subclass that exists only to fix TypeToken's argument to Coordinates2.
 */
package app.annotation;

import annotation.entity.Coordinates2;
import com.google.gson.reflect.TypeToken;

public final class ReportTypeToken extends TypeToken<Coordinates2> {
}
