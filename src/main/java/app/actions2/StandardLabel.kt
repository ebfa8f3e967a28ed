/*
 * Wraps a single name as a FontResolver subclass whose equality and hash depend only on that name.
 */
package app.actions2

import resolver.FontResolver

class StandardLabel(val name: String) : FontResolver() {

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
