/*
 * Empty interface; the viewer classes cast a held ViewerCallback to OfficeView before calling it.
 */
package office.viewer;

public interface ViewerCallback {}
