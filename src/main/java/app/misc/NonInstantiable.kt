package app.misc

/**
 * Declares a class with only a private constructor, so it cannot be created outside itself.
 */
class NonInstantiable private constructor()
