/*
 * Sets an f_2 builder's flags c and a to true and b to false, overwriting earlier values.
 */
package app.misc

import zd.f_2

object JsonOptionsConfigurer : (f_2) -> Unit {
    override fun invoke(builder: f_2) {
        builder.c = true;
        builder.a = true;
        builder.b = false;
    }
}
