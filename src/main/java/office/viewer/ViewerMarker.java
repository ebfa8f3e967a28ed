/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package office.viewer;

public interface ViewerMarker {
}
