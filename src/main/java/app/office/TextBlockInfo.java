/*
 * Returns the display list for a page, looked up by index.
 */
package app.office;

public interface TextBlockInfo {
    DisplayList pageAt(int index);
}
