package app.util

/**
 * The home filter picked in the bottom navigation and held in AppState.filterScope. The lists read
 * its ordinal: 0 all files, 1 recent, 2 favourites; Tools shows no list.
 */
enum class FilterType { All, Recent, Favorite, Tools }
