/*
 * Immutable pair of float x/y coordinates with value equality.
 */
package app.billing3

data class Position(val x: Float, val y: Float)
