package offering

/**
 * Outcome of an offering lookup: the chosen offering id and how the placement lookup went.
 */
internal data class Result(
    val offeringIdentifier: String?,
    val usedPlacement: Boolean,
    val placementKeyInMap: Boolean?,
    val placementSource: ResolutionSource?,
)
