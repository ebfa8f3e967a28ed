/*
 * A single-method contract that maps an int argument to a float value.
 */
package app.annotation;

public interface FloatProvider {
    float get(int i);
}
