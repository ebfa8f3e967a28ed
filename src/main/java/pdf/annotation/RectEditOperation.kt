/*
 * An edit of a placed annotation's geometry: move, rotate, set rect or set vertices.
 */
package pdf.annotation

interface RectEditOperation
