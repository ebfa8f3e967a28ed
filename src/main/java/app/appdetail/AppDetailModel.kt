/*
 * Describes an installed app by name, package and icon, comparing two entries by all three values
 * and hashing them in the same order that equals checks them.
 */
package app.appdetail

import android.graphics.drawable.Drawable

class AppDetailModel(
    val AppName: String?,
    val AppPackage: String?,
    val AppIcon: Drawable?,
    ) {

    // The names the reset-other-default sheet reads.
    val appName: String? @JvmName("appNameOf") get() = AppName
    val appIcon: Drawable? @JvmName("appIconOf") get() = AppIcon

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppDetailModel) return false

        if (AppName != other.AppName) return false
        // Icons are compared with Drawable equality, so entries with the same name and package but
        // separate icon objects differ unless the Drawable class defines equality.
        if (AppIcon != other.AppIcon) return false
        if (AppPackage != other.AppPackage) return false

        return true
    }

    override fun hashCode(): Int {
        var _result = 0
        _result = 31 * _result + (AppName?.hashCode() ?: 0)
        _result = 31 * _result + (AppIcon?.hashCode() ?: 0)
        _result = 31 * _result + (AppPackage?.hashCode() ?: 0)
        return _result
    }

    override fun toString(): String {
        return "AppDetailModel(AppName=" + AppName + ", AppIcon=" + AppIcon + ", AppPackage=" + AppPackage +  ")"
    }
}
