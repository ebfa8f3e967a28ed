/*
 * Holds five corner shapes, all taken from DefaultShapes, and builds equality, hashing and its
 * text from those five fields.
 */
package app.compose.ui

import corners.CornerShape

/**
 * Shape theme holding five shape categories: extraSmall, small, medium, large and extraLarge.
 */
class Shapes {
    /**
     * Each field is fixed at construction from DefaultShapes, and no constructor parameter can
     * supply other shapes.
     */
    val extraSmall: CornerShape = DefaultShapes.extraSmall
    val small: CornerShape = DefaultShapes.small
    val medium: CornerShape = DefaultShapes.medium
    val large: CornerShape = DefaultShapes.large
    val extraLarge: CornerShape = DefaultShapes.extraLarge

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Shapes) {
            return false
        }
        // Fields are compared in order with ==, so equality depends on each CornerShape's own
        // equals.
        if (extraSmall != other.extraSmall) {
            return false
        }
        if (small != other.small) {
            return false
        }
        if (medium != other.medium) {
            return false
        }
        if (large != other.large) {
            return false
        }
        if (extraLarge != other.extraLarge) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Combines the five hashes as ((((a*31+b)*31+c)*31+d)*31+e) and wraps on Int overflow. If
        // all five hashes are 1, the steps give 31, 992, 30783, 954304 and finally 954305.
        var result = extraSmall.hashCode() * 31
        result = (small.hashCode() + result) * 31
        result = (medium.hashCode() + result) * 31
        result = (large.hashCode() + result) * 31
        return extraLarge.hashCode() + result
    }

    override fun toString(): String {
        return "Shapes(extraSmall=" + extraSmall + ", small=" + small + ", medium=" + medium +
            ", large=" + large + ", extraLarge=" + extraLarge + ")"
    }
}
