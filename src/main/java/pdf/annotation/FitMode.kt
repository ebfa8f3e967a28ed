/*
 * How pages are scaled to the view: to its width, to its height, or whole page inside it.
 */
package pdf.annotation

enum class FitMode { WIDTH, HEIGHT, PAGE }
