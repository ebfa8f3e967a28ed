/*
 * Holds measurements of an annotation appearance and compares them field by field. hashCode and
 * toString read the rect array's values rather than its identity.
 */
package app.actions2

/** Rendered size and object counts of an annotation appearance, with its rect in points. */
class AnnotAppearance(
  val pixelW: Int,
  val pixelH: Int,
  val drawableObjects: Int,
  val totalObjects: Int,
  val rectPt: FloatArray,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AnnotAppearance) return false
    if (pixelW != other.pixelW) return false
    if (pixelH != other.pixelH) return false
    if (!rectPt.contentEquals(other.rectPt)) return false
    if (drawableObjects != other.drawableObjects) return false
    return totalObjects == other.totalObjects
  }

  override fun hashCode(): Int {
    var result = pixelW.hashCode()
    result = result * 31 + pixelH.hashCode()
    // contentHashCode hashes the float values, so two arrays holding the same numbers give the
    // same hash.
    result = result * 31 + rectPt.contentHashCode()
    result = result * 31 + drawableObjects.hashCode()
    return result * 31 + totalObjects.hashCode()
  }

  /**
   * contentToString prints the rect's numbers instead of the array's type and identity hash.
   */
  override fun toString(): String =
    "AnnotAppearance(pixelW=$pixelW, pixelH=$pixelH, rectPt=${rectPt.contentToString()}, " +
      "drawableObjects=$drawableObjects, totalObjects=$totalObjects)"
}
