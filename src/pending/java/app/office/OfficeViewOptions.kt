/*
 * Holds the immutable settings for opening a document in the viewer, with defaults that request
 * every feature and action. supports and supportedFeatures intersect the requested features with
 * those that apply to a document family, and toViewerConfig turns that set into
 * ViewerCapabilities. copy replaces only a subset of fields and carries the rest over unchanged.
 * equals and hashCode cover every field, so instances compare by value.
 */
package app.office

import androidx.annotation.ColorInt
import java.util.LinkedHashSet

class OfficeViewOptions(
  internal val source: FileSource? = null,
  val password: String? = null,

  val requestedFeatures: Set<Feature> = Feature.values().toSet(),

  val chrome: ChromeMode = ChromeMode.FULL,

  val nightMode: NightMode = NightMode.SYSTEM,

  val initialPage: Int = 0,

  /**
   * Values `<= 0f` mean no initial zoom is set.
   */
  val initialZoom: Float = 0f,

  /**
   * Initial fit mode when opening the document
   */
  val fit: FitMode = FitMode.WIDTH,

  /**
   * Initial page mode when opening the document
   */
  val pageMode: PageMode = PageMode.CONTINUOUS,

  val rememberPosition: Boolean = false,

  val charset: String = "auto",

  val mimeType: String? = null,

  val actions: Set<DefaultActions> = DefaultActions.values().toSet(),

  val scrollbar: OfficeScrollbarStyle = OfficeScrollbarStyle.ENABLED,

  @ColorInt val backgroundLight: Int? = null,

  @ColorInt val backgroundDark: Int? = null,

  val chromeParts: ChromeParts? = null,

  val editOnOpen: Boolean = false,
) {
  /**
   * Only these eight fields can be changed here. Password, features, zoom, fit, charset, mimeType,
   * actions, scrollbar and backgrounds always come from this instance, so changing any of them
   * means constructing a new OfficeViewOptions.
   */
  fun copy(
    source: FileSource? = this.source,
    chrome: ChromeMode = this.chrome,
    nightMode: NightMode = this.nightMode,
    initialPage: Int = this.initialPage,
    pageMode: PageMode = this.pageMode,
    rememberPosition: Boolean = this.rememberPosition,
    chromeParts: ChromeParts? = this.chromeParts,
    editOnOpen: Boolean = this.editOnOpen,
  ): OfficeViewOptions = OfficeViewOptions(
    source = source,
    password = this.password,
    requestedFeatures = this.requestedFeatures,
    chrome = chrome,
    nightMode = nightMode,
    initialPage = initialPage,
    initialZoom = this.initialZoom,
    fit = this.fit,
    pageMode = pageMode,
    rememberPosition = rememberPosition,
    charset = this.charset,
    mimeType = this.mimeType,
    actions = this.actions,
    scrollbar = this.scrollbar,
    backgroundLight = this.backgroundLight,
    backgroundDark = this.backgroundDark,
    chromeParts = chromeParts,
    editOnOpen = editOnOpen,
  )

  /**
   * Both conditions must hold, so a feature the caller requested that does not apply to the family
   * returns false.
   */
  fun supports(feature: Feature, family: DocumentFamily): Boolean {
    return feature in requestedFeatures && feature.appliesTo(family)
  }

  /**
   * The LinkedHashSet keeps the iteration order of requestedFeatures, and an empty
   * requestedFeatures yields an empty set.
   */
  fun supportedFeatures(family: DocumentFamily): LinkedHashSet<Feature> {
    val out = LinkedHashSet<Feature>()
    for (feature in requestedFeatures) {
      if (feature.appliesTo(family)) {
        out += feature
      }
    }
    return out
  }

  /**
   * Zero and negative values return false, matching the rule on initialZoom that such values mean
   * no initial zoom.
   */
  fun hasInitialZoom(): Boolean = initialZoom > 0f

  /**
   * Night mode is honoured only for DOCUMENT, SHEET and TEXT. Any other family, such as SLIDES or
   * IMAGE, returns false even when nightMode is ON. SYSTEM defers to the caller's systemNight
   * flag.
   */
  fun isNightModeFor(family: DocumentFamily, systemNight: Boolean): Boolean {
    if (family == DocumentFamily.DOCUMENT || family == DocumentFamily.SHEET || family == DocumentFamily.TEXT) {
      return when (nightMode) {
        NightMode.OFF -> false
        NightMode.ON -> true
        NightMode.SYSTEM -> systemNight
      }
    }
    return false
  }

  fun toViewerConfig(family: DocumentFamily): ViewerCapabilities {
    val features = supportedFeatures(family)
    // SHEET, SLIDES and IMAGE each get their own label unit (IMAGE maps to LINE), and every other
    // family falls through to PAGE.
    val pageUnit = when (family) {
      DocumentFamily.SHEET -> PageLabelStyle.SHEET
      DocumentFamily.SLIDES -> PageLabelStyle.SLIDE
      DocumentFamily.IMAGE -> PageLabelStyle.LINE
      else -> PageLabelStyle.PAGE
    }
    // Each flag is true only when its feature survived supportedFeatures. PAGE_MODES drives both
    // annotate and reflow, and CLIPBOARD drives selectText. followLinks also needs the SHEET
    // family, so HYPERLINKS on a DOCUMENT gives false. outline and zoomInToolbar are fixed false,
    // and editable depends only on family.
    return ViewerCapabilities(
      pageUnit = pageUnit,
      pageNavigation = Feature.PAGE_NAVIGATION in features,
      thumbnails = Feature.THUMBNAILS in features,
      find = Feature.FIND in features,
      zoom = Feature.ZOOM in features,
      share = Feature.SHARE in features,
      speakerNotes = Feature.SPEAKER_NOTES in features,
      presentation = Feature.PRESENTATION in features,
      annotate = Feature.PAGE_MODES in features,
      selectText = Feature.CLIPBOARD in features,
      followLinks = Feature.HYPERLINKS in features && family == DocumentFamily.SHEET,
      properties = Feature.DOCUMENT_INFO in features,
      reflow = Feature.PAGE_MODES in features,
      outline = false,
      zoomInToolbar = false,
      editable = family != DocumentFamily.IMAGE,
    )
  }

  /**
   * This must stay in step with hashCode. Every field compared here is also hashed below, so equal
   * options produce equal hash codes.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is OfficeViewOptions) return false
    if (source != other.source) return false
    if (password != other.password) return false
    if (requestedFeatures != other.requestedFeatures) return false
    if (chrome != other.chrome) return false
    if (nightMode != other.nightMode) return false
    if (initialPage != other.initialPage) return false
    if (initialZoom.compareTo(other.initialZoom) != 0) return false
    if (fit != other.fit) return false
    if (pageMode != other.pageMode) return false
    if (rememberPosition != other.rememberPosition) return false
    if (charset != other.charset) return false
    if (mimeType != other.mimeType) return false
    if (actions != other.actions) return false
    if (scrollbar != other.scrollbar) return false
    if (backgroundLight != other.backgroundLight) return false
    if (backgroundDark != other.backgroundDark) return false
    if (chromeParts != other.chromeParts) return false
    if (editOnOpen != other.editOnOpen) return false
    return true
  }

  /**
   * The hash is built by multiplying the running result by 31 and adding each field in turn. Null
   * fields add 0, and the nullable colour Ints add their own value.
   */
  override fun hashCode(): Int {
    var result = source?.hashCode() ?: 0
    result = 31 * result + (password?.hashCode() ?: 0)
    result = 31 * result + requestedFeatures.hashCode()
    result = 31 * result + chrome.hashCode()
    result = 31 * result + nightMode.hashCode()
    result = 31 * result + initialPage
    result = 31 * result + initialZoom.hashCode()
    result = 31 * result + fit.hashCode()
    result = 31 * result + pageMode.hashCode()
    result = 31 * result + rememberPosition.hashCode()
    result = 31 * result + charset.hashCode()
    result = 31 * result + (mimeType?.hashCode() ?: 0)
    result = 31 * result + actions.hashCode()
    result = 31 * result + scrollbar.hashCode()
    result = 31 * result + (backgroundLight ?: 0)
    result = 31 * result + (backgroundDark ?: 0)
    result = 31 * result + (chromeParts?.hashCode() ?: 0)
    result = 31 * result + editOnOpen.hashCode()
    return result
  }

  override fun toString(): String {
    return "OfficeViewOptions(source=$source, password=$password, requestedFeatures=$requestedFeatures, chrome=$chrome, nightMode=$nightMode, initialPage=$initialPage, initialZoom=$initialZoom, fit=$fit, pageMode=$pageMode, rememberPosition=$rememberPosition, charset=$charset, mimeType=$mimeType, actions=$actions, scrollbar=$scrollbar, backgroundLight=$backgroundLight, backgroundDark=$backgroundDark, chromeParts=$chromeParts, editOnOpen=$editOnOpen)"
  }

  companion object {
    /**
     * Equality is by value, so any OfficeViewOptions() built with no arguments equals DEFAULT.
     */
    val DEFAULT: OfficeViewOptions = OfficeViewOptions()
  }
}
