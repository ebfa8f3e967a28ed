/*
 * Wraps a set of OfficeChromePart values with a membership test and value equality, and keeps
 * ready-made combinations: every part in declaration order, every part but TOP_BAR, a basic list,
 * and every part but ACTION_BAR and PAGE_INDICATOR.
 */
package app.office

public class OfficeChromeParts(private val parts: Set<OfficeChromePart>) {
    public operator fun contains(part: OfficeChromePart): Boolean = part in parts

    /**
     * Equality compares set contents, so order does not matter.
     */
    override fun equals(other: Any?): Boolean = other is OfficeChromeParts && other.parts == parts

    override fun hashCode(): Int = parts.hashCode()

    override fun toString(): String = "OfficeChromeParts$parts"

    public companion object {
        public val defaultParts: List<OfficeChromePart> =
            listOf(
                OfficeChromePart.FIND_BAR,
                OfficeChromePart.THUMBNAIL_STRIP,
                OfficeChromePart.NOTES_PANEL,
                OfficeChromePart.SHEET_TABS,
                OfficeChromePart.SCROLLBAR,
                OfficeChromePart.SLIDESHOW_CONTROLS,
                OfficeChromePart.PROGRESS,
            )

        /**
         * The LinkedHashSet keeps the enum's declaration order, which toString then shows.
         */
        public val allParts: OfficeChromeParts =
            OfficeChromeParts(OfficeChromePart.entries.toCollection(LinkedHashSet()))

        public val withoutTopBar: OfficeChromeParts =
            com.bumptech.glide.e_2.G(allParts.parts - arrayOf(OfficeChromePart.TOP_BAR))

        /**
         * Holds exactly the seven parts listed in defaultParts.
         */
        public val basicParts: OfficeChromeParts = OfficeChromeParts(defaultParts.toCollection(LinkedHashSet()))

        private val fullParts: OfficeChromeParts =
            com.bumptech.glide.e_2.G(
                allParts.parts -
                    arrayOf(
                        OfficeChromePart.ACTION_BAR,
                        OfficeChromePart.PAGE_INDICATOR,
                    ),
            )
    }
}
