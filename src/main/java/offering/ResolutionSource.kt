/*
 * Where a placement's offering came from: the placement map, a miss, or the offering fallback.
 */
package offering

enum class ResolutionSource {
    MAP,
    MISS,
    OFFERING_FALLBACK,
}
