/*
 * Returns the display list for a page, looked up by index.
 */
package app.office;

public interface PageSource {
    DisplayList pageAt(int index);
}
