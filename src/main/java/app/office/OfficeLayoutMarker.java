/*
 * Empty marker interface that declares nothing for implementers to provide.
 */
package app.office;

public interface OfficeLayoutMarker {
}
