/*
 * Supplies a single float scale factor that implementers compute.
 */
package app.measure;

public interface ScaleProvider {

    float getScale();
}
