/*
 * Glide's disk-cache strategies under their obfuscated name (b: cache both data and resource).
 */
package ib

import com.bumptech.glide.load.engine.DiskCacheStrategy

object l_2 {
    @JvmField
    val b: DiskCacheStrategy = DiskCacheStrategy.ALL
}
