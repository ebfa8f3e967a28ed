/*
 * Draws a trial paywall background image: a local drawable, or a remote image's fallback drawable
 * (nothing when it has none), cropped to fill.
 */
package app.premium

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

@Composable
fun BackgroundImage(image: BackgroundImage, contentDescription: String?, modifier: Modifier) {
    val resId = when (image) {
        is LocalImage -> image.resId
        is RemoteImage -> image.fallbackResId ?: return
    }
    Image(painterResource(resId), contentDescription, modifier, contentScale = ContentScale.Crop)
}
