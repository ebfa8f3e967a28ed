package app.compose.state

/** A screen's saved values by key (ServiceFactory kind 1 builds an empty one). */
class SavedStateHolder(val values: MutableMap<String, Any?>) {
    operator fun get(key: String): Any? = values[key]

    operator fun set(key: String, value: Any?) {
        values[key] = value
    }
}
