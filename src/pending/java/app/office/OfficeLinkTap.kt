package app.office

/** A tapped document link. */
data class OfficeLinkTap(val kind: LinkType, val address: String, val pageIndex: Int)
