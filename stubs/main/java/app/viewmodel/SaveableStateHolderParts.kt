/*
 * Stands in for the private parts of Compose's saveable-state holder (androidx.compose.runtime.saveable's
 * SaveableStateHolderImpl and the hash map of its registries) that app.viewmodel.ScopedFactoryLambda 9
 * (the merged hub's "collect the saved states" step) reads: the members it reads only. Nothing in the
 * app implements them.
 */
package app.viewmodel

interface SaveableStateHolderParts {
    /** The saved states by key. */
    val savedStates: MutableMap<Any?, Any?>

    /** The registries by key (a hash map's control words, keys and values). */
    val registries: RegistryMap
}

interface RegistryMap {
    val metadata: LongArray
    val keys: Array<Any?>
    val values: Array<Any?>
}
