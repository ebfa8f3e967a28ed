/*
 * Timber's planted-trees facade (Timber.Forest) as its callers reach it: d_2.a.
 */
package qs

import timber.log.Timber

object d_2 {
    @JvmField
    val a: b_2 = b_2(Timber.Forest)
}
