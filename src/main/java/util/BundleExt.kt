/*
 * Map to Bundle for analytics events: strings, numbers and booleans keep their type, anything else
 * is written as its string.
 */
package util

import android.os.Bundle

fun Map<String, Any>.toBundle(): Bundle = Bundle().also { bundle ->
    for ((key, value) in this) {
        when (value) {
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            else -> bundle.putString(key, value.toString())
        }
    }
}
