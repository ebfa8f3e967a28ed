/*
 * An empty subclass that exists only to fix TypeCapture's argument to Coordinates2.
 */
package app.annotation;

import annotation.entity.Coordinates2;
import app.reflect.TypeCapture;

public final class ReportTypeToken extends TypeCapture<Coordinates2> {
}
