package app.office

/** A hyperlink on a slide. */
data class OfficeSlideLink(val type: LinkType2, val address: String, val slideIndex: Int)
