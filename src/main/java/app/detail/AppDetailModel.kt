/*
 * Holds an app's name, icon and package name, each of which may be null.
 */
package app.detail

import android.graphics.drawable.Drawable

data class AppDetailModel(
		val AppName: String?,
		val AppIcon: Drawable?,
		val AppPackage: String?
)
