/*
 * Exposes a fixed density and font scale, and converts floats to packed values and back through
 * converter.
 */
package app.density

import app.density.c_2
import app.density.o_2
import app.density.p_2

data class DensityWithConverter(
    val density: Float,
    val fontScale: Float,
    val converter: k3.a_2
) : c_2 {
  override fun b(): Float = density

  override fun c0(): Float = fontScale

  // Packs the converted value together with the Sp unit type.
  override fun j(value: Float): Long = eg.b_2.G(converter.a(value), 4294967296L)

  /**
   * Unpacks v only when its o_2.b tag matches the constant j packs with; any other tag throws.
   */
  override fun m(v: Long): Float =
      if (p_2.a(o_2.b(v), 4294967296L)) {
        converter.b(o_2.c(v))
      } else {
        error("Only Sp can convert to Px")
      }
}
