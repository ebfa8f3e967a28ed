/*
 * Holds a snapshot of status bar and navigation bar visibility, plus an integer system bars
 * behavior value.
 */
package app.billing3

data class SavedSystemBarsState(
    val statusBarVisible: Boolean,
    val navBarVisible: Boolean,
    val systemBarsBehavior: Int,
) {
    /**
     * The log text uses the label SavedState rather than the class name.
     */
    override fun toString(): String =
        "SavedState(statusBarVisible=$statusBarVisible, navBarVisible=$navBarVisible, systemBarsBehavior=$systemBarsBehavior)"
}
