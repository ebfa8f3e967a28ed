/*
 * A composable-style function object that passes the painter and the composer to one of two calls
 * chosen by kind; flags is never stored and changed is ignored.
 */
package pager

import androidx.compose.runtime.Composer

class DrawLambda(private val painter: h1.h_2, flags: Int, private val kind: Int) : (Composer, Int) -> Unit {

    init {
        if (kind == 1) {
            v0.i_2.a
            v0.i_2.a
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                com.bumptech.glide.c_2.d(painter, composer, z0.z_2.D(7))
            }
            else -> {
                v0.i_2.a
                v0.i_2.a
                v0.i_2.b(painter, composer, z0.z_2.D(439))
            }
        }
    }
}
