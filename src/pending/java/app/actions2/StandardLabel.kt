/*
 * Wraps a single name as an AppPrefs subclass whose equality and hash depend only on that name.
 */
package app.actions2

import prefs.AppPrefs

class StandardLabel(val name: String) : AppPrefs() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StandardLabel) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
         // The text says Standard rather than the class name.
         return "Standard(name=$name)"
    }
}
