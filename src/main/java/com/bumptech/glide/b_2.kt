/*
 * Glide's obfuscated entry under the name the hero-video paywall calls: b(context) is the
 * request-manager retriever of the context's Glide.
 */
package com.bumptech.glide

import android.content.Context
import com.bumptech.glide.manager.RequestManagerRetriever

object b_2 {
    @JvmStatic
    fun b(context: Context?): RequestManagerRetriever = Glide.get(context!!).requestManagerRetriever
}
