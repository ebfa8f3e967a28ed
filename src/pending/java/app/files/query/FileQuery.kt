/*
 * Acts as a single Function1 whose behaviour is fixed by the constructor's type code. Codes 0 to
 * 17 rebuild text-styling values from the lists or scalar markers they were saved as, and every
 * other code runs one SQLite statement against the Database passed as input. Restore branches read
 * list entries by fixed position, treat false or null in a nested entry as absent, and pass nested
 * entries to the matching restore function on Savers or TextSavers, which can in turn call back
 * into other branches. Query branches prepare a statement, bind any parameter, map each row into a
 * model object, and close the statement in a finally block. Apart from type, nothing is kept
 * between calls, so one instance can be invoked repeatedly; input of the wrong shape surfaces as
 * ClassCastException or NullPointerException.
 */
package app.files.query

import app.database.FileNameAndPath
import b8.Database
import b8.SQLiteStatement
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import d3.ItemName
import d3.ItemNames
import exceptions.InternalErrorException
import kotlin.jvm.functions.Function1
import h3.BaselineShift
import h3.Hyphens
import h3.LineBreak
import h3.LineHeightAlignment
import h3.LineHeightMode
import h3.LineHeightStyle
import h3.LineHeightTrim
import h3.Linearity
import h3.TextAlign
import h3.TextDecoration
import h3.TextDirection
import h3.TextGeometricTransform
import h3.TextIndent
import h3.TextMotion
import dispatchers.IntCompare
import app.density.Dimension
import app.density.Scale
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel
import r1.Offset
import s1.Color
import s1.ColorUtils
import s1.Shadow
import z2.FontStyle
import z2.FontSynthesis
import z2.FontWeight

/**
 * Restores saved text values from their list form, or runs one of the file database
 * queries, depending on [type].
 */
class FileQuery(val type: Int) : Function1<Any?, Any?> {

	/**
	 * Empties all_files_data in a single step; there is no WHERE clause, so every row goes. The
	 * Int returned is whatever d_2.z yields once that step has run.
	 */
	private fun deleteAllFiles(__db: Database): Int {
		val _stmt: SQLiteStatement = __db.prepare("DELETE FROM all_files_data")
		return try {
			// A DELETE produces no rows, so one step call executes it completely and its Boolean
			// result is ignored.
			_stmt.step()
			d_2.z(__db)
		} finally {
			_stmt.close()
		}
	}



	/**
	 * Returns the File_path of every row flagged recent, in whatever order SQLite produces, since
	 * the query has no ORDER BY. A path stored as SQL NULL comes back as a null element rather
	 * than being skipped.
	 */
	private fun queryRecentPaths(__db: Database): List<String?> {
		val _stmt: SQLiteStatement = __db.prepare("select File_path from all_files_data where File_Is_Recent = ?")
		return try {
			var _argIndex: Int = 1
			// SQLite parameter indices start at 1. Binding the value 1 matches only rows whose
			// flag equals exactly 1. A row holding 2 reads back as true in queryAllFiles, but it
			// is not returned here.
			_stmt.bindLong(_argIndex, 1)
			val _result: MutableList<String?> = mutableListOf()
			while (_stmt.step()) {
				val _item: String?
				if (_stmt.isNull(0)) {
					_item = null
				} else {
					_item = _stmt.getText(0)
				}
				_result.add(_item)
			}
			_result
		} finally {
			_stmt.close()
		}
	}

	/**
	 * Dispatches on the type fixed at construction. Types 0–17 restore saved values, and 18–28 run
	 * named queries. Any other value, negative or above 28, falls to the else branch and deletes
	 * every row of all_files_data, so an unexpected type code is destructive.
	 */
	override fun invoke(input: Any?): Any? {
		when(type){
			0-> {
				// text range: [start, end]
				val list = input as List<Any>
				// Both bounds must be present Ints; a null entry fails the !! with
				// NullPointerException. They are combined by TextSavers.packRange before being
				// wrapped.
				val start = (list[0] as Int?)!!
				val end = (list[1] as Int?)!!
				return TextRange(TextSavers.packRange(start, end))

			}
			1-> {
				// shadow: [color, offset, blur radius]
				val list = input as List<Any>
				val colorValue = list[0]
				val color: Color?
				if (colorValue != null) {
					// A color entry is either false, meaning unspecified, or an ARGB Int converted
					// through ColorUtils.fromArgb. For example, 0xFFFF0000 is passed to fromArgb
					// as opaque red.
					if (colorValue == false) {
						color = Color(Color.unspecified)
					} else {
						color = Color(ColorUtils.fromArgb(colorValue as Int))
					}
				} else {
					color = null
				}
				// Only the raw value of the color wrapper is handed on, so Shadow receives bits
				// rather than a Color object.
				val colorBits = color!!.value
				val offsetValue = list[1]
				val offset: Offset?
				if (offsetValue != null) {
					// The offset entry is restored through the same saver that type 4 implements,
					// so it may be false for unspecified or an [x, y] list.
					offset = Savers.offsetSaver.restore.invoke(offsetValue) as Offset
				} else {
					offset = null
				}
				val offsetBits = offset!!.value
				// The blur radius must be stored as a Float; an Int or Double in this slot fails
				// the cast.
				val blurRadius = (list[2] as Float?)!!
				return Shadow(colorBits, offsetBits, blurRadius)

			}
			2-> {
				// text unit: false means unspecified, else [amount, unit type]
				val unit: Dimension
				// Equality with false is checked before any cast, so a Boolean marker never
				// reaches the List cast below.
				if (input == false) {
					unit = Dimension(Dimension.unspecified)
				} else {
					val list = input as List<Any>
					val amount = (list[0] as Float?)!!
					val scale = (list[1] as Scale?)!!
					// The amount and the scale's raw value are combined by IntCompare.pack into
					// the single value Dimension wraps.
					unit = Dimension(IntCompare.pack(amount, scale.value))
				}
				return unit

			}
			3-> {
				// url link: [url, styles]
				val list = input as List<Any?>
				val url = (list[0] as String?)!!
				val stylesValue = list[1]
				var styles: TextLinkStyles? = null
				// The styles slot is optional: false or null leaves styles null, and anything else
				// is restored through textLinkStylesSaver.
				if (stylesValue != false && stylesValue != null) {
					styles = (Savers.textLinkStylesSaver.restore as Function1<Any?, Any?>).invoke(stylesValue) as TextLinkStyles
				}
				return LinkUrl(url, styles)

			}
			4-> {
				// offset: false means unspecified, else [x, y]
				val offset: Offset
				if (input == false) {
					// The false marker skips the list entirely and yields a fixed packed constant,
					// the only Offset produced without reading coordinates.
					offset = Offset(9205357640488583168L)
				} else {
					val list = input as List<Any?>
					val x = (list[0] as Float?)!!
					val y = (list[1] as Float?)!!
					// The raw IEEE bits of x fill the high 32 bits and those of y the low 32. For
					// x = 1.0f (0x3F800000) and y = 2.0f (0x40000000), packed is
					// 0x3F80000040000000. The mask matters because toLong sign-extends. For y =
					// -1.0f (0xBF800000), the extension would set all upper bits and overwrite x
					// without it.
					val packed = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
					offset = Offset(packed)
				}
				return offset

			}
			5-> {
				// locale list
				val list = input as List<Any>
				val locales = ArrayList<ItemName>(list.size)
				// Each element is restored through localeSaver in order, so the result keeps the
				// saved order.
				for (index in 0 until list.size) {
					val item = list[index]
					val locale: ItemName?
					if (item == false || item == null) {
						locale = null
					} else {
						locale = (Savers.localeSaver.restore as Function1<Any?, Any?>).invoke(item) as ItemName
					}
					locales.add(locale!!)
				}
				return ItemNames(locales)

			}
			6-> {
				// list of annotation ranges
				val list = input as List<Any>
				// The list is pre-sized to the input length, and each element is restored by
				// annotationRangeSaver, which is type 9 of this class.
				val ranges = ArrayList<AnnotationRange>(list.size)
				for (index in 0 until list.size) {
					val item = list[index]
					val range: AnnotationRange?
					if (item == false || item == null) {
						range = null
					} else {
						range = (Savers.annotationRangeSaver.restore as Function1<Any?, Any?>).invoke(item) as AnnotationRange
					}
					ranges.add(range!!)
				}
				return ranges

			}
			7-> {

				// A locale is saved as a bare String, not a list, so the input is cast directly.
				return ItemName(input as String)

			}
			8-> {
				// line height style: [alignment, trim, mode]
				val list = input as List<Any>
				// Entries 0 and 1 must be non-null; only their raw values go to LineHeightStyle.
				val alignment = (list[0] as LineHeightAlignment?)!!
				val alignmentValue = alignment.value
				val trim = (list[1] as LineHeightTrim?)!!
				val trimValue = trim.value
				(list[2] as LineHeightMode?)!!
				// Entry 2 must still be a non-null LineHeightMode for the !! above to pass,
				// although only alignment and trim reach the constructor.
				return LineHeightStyle(alignmentValue, trimValue)

			}
			9-> {
				// annotation range: [type, item, start, end, tag]
				val list = input as List<Any>
				val annotationType = (list[0] as AnnotationType?)!!
				// Positions 2–4 are read before the type switch because every annotation kind
				// stores start, end and tag in the same slots. Only position 1 varies by kind.
				val start = (list[2] as Int?)!!
				val end = (list[3] as Int?)!!
				val tag = (list[4] as String?)!!
				val range: AnnotationRange
				// The ordinal selects how position 1 is restored: 0 paragraph style, 1 span style,
				// 2 verbatim TTS, 3 URL annotation, 4 link URL, 5 clickable link, 6 plain string.
				// An ordinal above 6 throws InternalErrorException.
				when (annotationType.ordinal) {
					0 -> {
						val item = list[1]
						// As with the other kinds, false or null in position 1 leaves the value
						// null, and the !! in the constructor call then throws.
						val style = if (item != false && item != null)
							(Savers.paragraphStyleSaver.restore as Function1<Any?, Any?>).invoke(item) as ParagraphStyle else null
						range = AnnotationRange(tag, start, end, style!!)
					}
					1 -> {
						val item = list[1]
						val style = if (item != false && item != null)
							(Savers.spanStyleSaver.restore as Function1<Any?, Any?>).invoke(item) as SpanStyle else null
						range = AnnotationRange(tag, start, end, style!!)
					}
					2 -> {
						val item = list[1]
						val annotation = if (item != false && item != null)
							(Savers.verbatimTtsAnnotationSaver.restore as Function1<Any?, Any?>).invoke(item) as VerbatimTtsAnnotation else null
						range = AnnotationRange(tag, start, end, annotation!!)
					}
					3 -> {
						val item = list[1]
						val annotation = if (item != false && item != null)
							(Savers.urlAnnotationSaver.restore as Function1<Any?, Any?>).invoke(item) as UrlAnnotation else null
						range = AnnotationRange(tag, start, end, annotation!!)
					}
					4 -> {
						val item = list[1]
						val link = if (item != false && item != null)
							(Savers.linkUrlSaver.restore as Function1<Any?, Any?>).invoke(item) as LinkUrl else null
						range = AnnotationRange(tag, start, end, link!!)
					}
					5 -> {
						val item = list[1]
						val link = if (item != false && item != null)
							(Savers.linkClickableSaver.restore as Function1<Any?, Any?>).invoke(item) as LinkClickable else null
						range = AnnotationRange(tag, start, end, link!!)
					}
					6 -> {
						// Plain string annotations store their text directly at position 1, so no
						// saver is involved.
						val text = (list[1] as String?)!!
						range = AnnotationRange(tag, start, end, StringAnnotation(text))
					}
					else -> throw InternalErrorException(13)
				}
				return range

			}
			10-> {

				// The input is a bare String; null fails the !!.
				return VerbatimTtsAnnotation((input as String?)!!)

			}
			11-> {

				// Same bare-String shape as type 10, but it is wrapped as a URL annotation.
				return UrlAnnotation((input as String?)!!)

			}
			12-> {
				// clickable link: [tag, styles]
				val list = input as List<Any?>
				// The tag is mandatory, and styles follow the same optional rule as the URL link
				// in type 3.
				val tag = (list[0] as String?)!!
				val stylesValue = list[1]
				var styles: TextLinkStyles? = null
				if (stylesValue != false && stylesValue != null) {
					styles = (Savers.textLinkStylesSaver.restore as Function1<Any?, Any?>).invoke(stylesValue) as TextLinkStyles
				}
				return LinkClickable(tag, styles)

			}
			13-> {
				// paragraph style
				val list = input as List<Any?>
				// Alignment, direction and hyphens (entry 7) must be non-null; only their raw
				// values are passed on.
				val textAlign = (list[0] as TextAlign?)!!.value
				val textDirection = (list[1] as TextDirection?)!!.value
				val lineHeightValue = list[2]
				val lineHeight: Dimension?
				if (lineHeightValue != null) {
					// The line height goes through textUnitSaver, which is type 2 here, so false
					// becomes an unspecified Dimension rather than null.
					lineHeight = Savers.textUnitSaver.restore.invoke(lineHeightValue) as Dimension
				} else {
					lineHeight = null
				}
				val lineHeightBits = lineHeight!!.value
				val indentValue = list[3]
				// Indent, platform style and line-height style are optional: false or null gives
				// null, and any other value is restored by its own saver.
				val textIndent = if (indentValue == false || indentValue == null) null
					else (Savers.textIndentSaver.restore as Function1<Any?, Any?>).invoke(indentValue) as TextIndent
				val platformValue = list[4]
				val platformStyle = if (platformValue == false || platformValue == null) null
					else (TextSavers.platformParagraphStyleSaver.restore as Function1<Any?, Any?>).invoke(platformValue) as PlatformParagraphStyle
				val lineHeightStyleValue = list[5]
				val lineHeightStyle = if (lineHeightStyleValue == false || lineHeightStyleValue == null) null
					else (Savers.lineHeightStyleSaver.restore as Function1<Any?, Any?>).invoke(lineHeightStyleValue) as LineHeightStyle
				val lineBreakValue = list[6]
				val lineBreak: LineBreak?
				if (lineBreakValue == false || lineBreakValue == null) {
					lineBreak = null
				} else {
					lineBreak = (TextSavers.lineBreakSaver.restore as Function1<Any?, Any?>).invoke(lineBreakValue) as LineBreak
				}
				// Line break is read through lineBreakSaver, but its raw value is required, so a
				// false or null entry fails this !!.
				val lineBreakBits = lineBreak!!.value
				val hyphens = (list[7] as Hyphens?)!!.value
				val motionValue = list[8]
				var textMotion: TextMotion? = null
				if (motionValue != false && motionValue != null) {
					textMotion = (TextSavers.textMotionSaver.restore as Function1<Any?, Any?>).invoke(motionValue) as TextMotion
				}
				// Arguments follow the saved list order except for hyphens, which is read from
				// entry 7 after the line break at entry 6.
				return ParagraphStyle(textAlign, textDirection, lineHeightBits, textIndent, platformStyle, lineHeightStyle, lineBreakBits, hyphens, textMotion)

			}
			14-> {
				// span style
				val list = input as List<Any?>
				// Foreground color uses the same three-way rule as the shadow color: false means
				// unspecified, an Int is ARGB, and null throws at the !!.
				val colorValue = list[0]
				val color: Color?
				if (colorValue != null) {
					if (colorValue == false) {
						color = Color(Color.unspecified)
					} else {
						color = Color(ColorUtils.fromArgb(colorValue as Int))
					}
				} else {
					color = null
				}
				val colorBits = color!!.value
				// The text-unit restorer is looked up once and reused for both font size (entry 1)
				// and letter spacing (entry 7).
				val textUnitRestore = Savers.textUnitSaver.restore
				val fontSizeValue = list[1]
				val fontSize: Dimension?
				if (fontSizeValue != null) {
					fontSize = textUnitRestore.invoke(fontSizeValue) as Dimension
				} else {
					fontSize = null
				}
				val fontSizeBits = fontSize!!.value
				val fontWeightValue = list[2]
				val fontWeight = if (fontWeightValue == false || fontWeightValue == null) null
					else (Savers.fontWeightSaver.restore as Function1<Any?, Any?>).invoke(fontWeightValue) as FontWeight
				// Font style and synthesis are stored as the objects themselves and only cast;
				// unlike the other slots, null is allowed here and passed through.
				val fontStyle = list[3] as FontStyle?
				val fontSynthesis = list[4] as FontSynthesis?
				val fontFeatureSettings = list[6] as String?
				val letterSpacingValue = list[7]
				val letterSpacing: Dimension?
				if (letterSpacingValue != null) {
					letterSpacing = textUnitRestore.invoke(letterSpacingValue) as Dimension
				} else {
					letterSpacing = null
				}
				val letterSpacingBits = letterSpacing!!.value
				val baselineShiftValue = list[8]
				// Baseline shift, geometric transform, locale list and decoration are optional:
				// false or null gives null, and anything else is restored by the matching saver.
				val baselineShift = if (baselineShiftValue == false || baselineShiftValue == null) null
					else (Savers.baselineShiftSaver.restore as Function1<Any?, Any?>).invoke(baselineShiftValue) as BaselineShift
				val transformValue = list[9]
				val geometricTransform = if (transformValue == false || transformValue == null) null
					else (Savers.textGeometricTransformSaver.restore as Function1<Any?, Any?>).invoke(transformValue) as TextGeometricTransform
				val localeListValue = list[10]
				val localeList = if (localeListValue == false || localeListValue == null) null
					else (Savers.localeListSaver.restore as Function1<Any?, Any?>).invoke(localeListValue) as ItemNames
				// Background color at entry 11 follows the same rule as the foreground color.
				val backgroundValue = list[11]
				val background: Color?
				if (backgroundValue != null) {
					if (backgroundValue == false) {
						background = Color(Color.unspecified)
					} else {
						background = Color(ColorUtils.fromArgb(backgroundValue as Int))
					}
				} else {
					background = null
				}
				val backgroundBits = background!!.value
				val decorationValue = list[12]
				val textDecoration = if (decorationValue == false || decorationValue == null) null
					else (Savers.textDecorationSaver.restore as Function1<Any?, Any?>).invoke(decorationValue) as TextDecoration
				val shadowValue = list[13]
				var shadow: Shadow? = null
				// The shadow at entry 13 is restored through shadowSaver, which is type 1 of this
				// class.
				if (shadowValue != false && shadowValue != null) {
					shadow = (Savers.shadowSaver.restore as Function1<Any?, Any?>).invoke(shadowValue) as Shadow
				}
				// The sixth argument is always null, and the trailing constant is passed unchanged
				// on every call.
				return SpanStyle(colorBits, fontSizeBits, fontWeight, fontStyle, fontSynthesis, null, fontFeatureSettings, letterSpacingBits, baselineShift, geometricTransform, localeList, backgroundBits, textDecoration, shadow, 49184)

			}
			15-> {
				// platform paragraph style: [include font padding, option]
				val list = input as List<Any>
				// Entry 0 must be a non-null Boolean, and entry 1 must be a non-null
				// ParagraphPlatformOption, although only the padding flag reaches the constructor.
				val includeFontPadding = (list[0] as Boolean?)!!
				(list[1] as ParagraphPlatformOption?)!!
				return PlatformParagraphStyle(includeFontPadding)

			}
			16-> {

				// The input is a bare Int, so no list unpacking takes place.
				return LineBreak(input as Int)

			}
			17-> {
				// text motion: [linearity, subpixel]
				val list = input as List<Any>
				// Linearity contributes only its raw value, and the subpixel flag must be a
				// non-null Boolean.
				val linearity = (list[0] as Linearity?)!!.value
				val subpixel = (list[1] as Boolean?)!!
				return TextMotion(linearity, subpixel)

			}
			18-> {

				// From here on, input must be a Database; every branch returns the list or count
				// produced by one private query method.
				return queryRecentPaths(input as Database)

			}
			19-> {

				// Returns storage files whose path does not end in one of the listed document
				// extensions.
				return all(input as Database)

			}
			20-> {

				// Types 20 and 22 run the same unfiltered storage query.
				return queryAllStorageFiles(input as Database)

			}
			21-> {

				// Clears the storage table; contrast with the else branch, which clears
				// all_files_data.
				return deleteAllStorageFiles(input as Database)

			}
			22-> {

				return queryAllStorageFiles(input as Database)

			}
			23-> {

				// Types 23 and 24 both return every all_files_data row, newest modification first.
				return queryAllFiles(input as Database)

			}
			24-> {

				return queryAllFiles(input as Database)

			}
			25-> {

				// Returns only the paths of rows whose favorite flag equals exactly 1.
				return queryFavoritePaths(input as Database)

			}
			26-> {

				// Returns at most one name-and-path pair for the most recently opened file.
				return queryRecentFile(input as Database)

			}
			27-> {

				// Returns all_files_data rows whose extension column is exactly pdf.
				return queryPdfFiles(input as Database)

			}
			28-> {

				// Returns full rows flagged recent, most recently opened first.
				return queryRecentFiles(input as Database)

			}
			else->{
				return deleteAllFiles(input as Database)
			}
		}
	}

	/**
	 * Lists all_files_storage_data rows, newest modification first, leaving out paths with the
	 * listed document extensions. Each row maps into All_Storage_Files_RealmDataModel in the same
	 * way as queryAllStorageFiles.
	 */
	private fun all(__db: Database): List<All_Storage_Files_RealmDataModel> {
		// SQLite's LIKE ignores ASCII case by default, so a path ending in .PDF is excluded as
		// well as .pdf. Rows with a NULL File_pathh make NOT LIKE evaluate to NULL, so those rows
		// are dropped too.
		val _stmt: SQLiteStatement = __db.prepare("SELECT * FROM all_files_storage_data WHERE File_pathh NOT LIKE '%.pdf' AND File_pathh NOT LIKE '%.xls' AND File_pathh NOT LIKE '%.xlsx' AND File_pathh NOT LIKE '%.doc' AND File_pathh NOT LIKE '%.docx' AND File_pathh NOT LIKE '%.dotx' AND File_pathh NOT LIKE '%.dot' AND File_pathh NOT LIKE '%.dotm' AND File_pathh NOT LIKE '%.ppt' AND File_pathh NOT LIKE '%.pptx' AND File_pathh NOT LIKE '%.txt' ORDER BY File_lastModifiedd DESC")
		return try {
			// The column positions are resolved by name once, before any row is read. This keeps
			// the mapping correct for select * whatever order the table's columns are in.
			val _columnIndexOfFilePathh: Int = e_2.z(_stmt, "File_pathh")
			val _columnIndexOfFileNamee: Int = e_2.z(_stmt, "File_Namee")
			val _columnIndexOfFileLastModifiedd: Int = e_2.z(_stmt, "File_lastModifiedd")
			val _columnIndexOfFileSizee: Int = e_2.z(_stmt, "File_sizee")
			val _result: MutableList<All_Storage_Files_RealmDataModel> = mutableListOf()
			// Each step advances one row and returns false once the rows are exhausted, so an
			// empty table yields an empty list rather than null.
			while (_stmt.step()) {
				val _item: All_Storage_Files_RealmDataModel
				val _tmpFilePathh: String?
				if (_stmt.isNull(_columnIndexOfFilePathh)) {
					_tmpFilePathh = null
				} else {
					_tmpFilePathh = _stmt.getText(_columnIndexOfFilePathh)
				}
				val _tmpFileNamee: String?
				if (_stmt.isNull(_columnIndexOfFileNamee)) {
					_tmpFileNamee = null
				} else {
					_tmpFileNamee = _stmt.getText(_columnIndexOfFileNamee)
				}
				val _tmpFileLastModifiedd: Long?
				if (_stmt.isNull(_columnIndexOfFileLastModifiedd)) {
					_tmpFileLastModifiedd = null
				} else {
					_tmpFileLastModifiedd = _stmt.getLong(_columnIndexOfFileLastModifiedd)
				}
				val _tmpFileSizee: Long?
				if (_stmt.isNull(_columnIndexOfFileSizee)) {
					_tmpFileSizee = null
				} else {
					_tmpFileSizee = _stmt.getLong(_columnIndexOfFileSizee)
				}
				// The constructor takes path, name, modification time and size in that order,
				// which differs from the column order in the SELECT.
				_item = All_Storage_Files_RealmDataModel(_tmpFilePathh,_tmpFileNamee,_tmpFileLastModifiedd,_tmpFileSizee)
				_result.add(_item)
			}
			_result
		} finally {
			_stmt.close()
		}
	}



	private fun queryAllStorageFiles(__db: Database): List<All_Storage_Files_RealmDataModel> {
		// Same mapping as the filtered storage query, with no extension filter.
		val _stmt: SQLiteStatement = __db.prepare("select * from all_files_storage_data order by File_lastModifiedd desc")
		return try {
			val _columnIndexOfFilePathh: Int = e_2.z(_stmt, "File_pathh")
			val _columnIndexOfFileNamee: Int = e_2.z(_stmt, "File_Namee")
			val _columnIndexOfFileLastModifiedd: Int = e_2.z(_stmt, "File_lastModifiedd")
			val _columnIndexOfFileSizee: Int = e_2.z(_stmt, "File_sizee")
			val _result: MutableList<All_Storage_Files_RealmDataModel> = mutableListOf()
			while (_stmt.step()) {
				val _item: All_Storage_Files_RealmDataModel
				val _tmpFilePathh: String?
				if (_stmt.isNull(_columnIndexOfFilePathh)) {
					_tmpFilePathh = null
				} else {
					_tmpFilePathh = _stmt.getText(_columnIndexOfFilePathh)
				}
				val _tmpFileNamee: String?
				if (_stmt.isNull(_columnIndexOfFileNamee)) {
					_tmpFileNamee = null
				} else {
					_tmpFileNamee = _stmt.getText(_columnIndexOfFileNamee)
				}
				val _tmpFileLastModifiedd: Long?
				if (_stmt.isNull(_columnIndexOfFileLastModifiedd)) {
					_tmpFileLastModifiedd = null
				} else {
					_tmpFileLastModifiedd = _stmt.getLong(_columnIndexOfFileLastModifiedd)
				}
				val _tmpFileSizee: Long?
				if (_stmt.isNull(_columnIndexOfFileSizee)) {
					_tmpFileSizee = null
				} else {
					_tmpFileSizee = _stmt.getLong(_columnIndexOfFileSizee)
				}
				_item = All_Storage_Files_RealmDataModel(_tmpFilePathh,_tmpFileNamee,_tmpFileLastModifiedd,_tmpFileSizee)
				_result.add(_item)
			}
			_result
		} finally {
			_stmt.close()
		}
	}



	/**
	 * Deletes every row of all_files_storage_data and returns what d_2.z yields afterwards; the
	 * statement is closed even if the step throws.
	 */
	private fun deleteAllStorageFiles(__db : Database): Int {
		val _stmt: SQLiteStatement = __db.prepare("DELETE FROM all_files_storage_data")
		return try {
			_stmt.step()
			d_2.z(__db)
		} finally {
			_stmt.close()
		}
	}

	private fun queryAllFiles(db: Database): List<AllFiles_RealmDataModel> {
		// Lists every all_files_data row, newest File_lastModified first. Rows with a NULL
		// modification time sort last under DESC in SQLite.
		val _stmt: SQLiteStatement = db.prepare("select * from all_files_data order by File_lastModified desc")
		return try {
			// Nine columns are resolved by name before stepping; each row's values are then read
			// into locals and copied onto a fresh model object.
			val _columnIndexOfFileName: Int = e_2.z(_stmt, "File_Name")
			val _columnIndexOfFilePath: Int = e_2.z(_stmt, "File_path")
			val _columnIndexOfFileLastModified: Int = e_2.z(_stmt, "File_lastModified")
			val _columnIndexOfFileLastOpen: Int = e_2.z(_stmt, "File_lastOpen")
			val _columnIndexOfFileLastFvrt: Int = e_2.z(_stmt, "File_lastFvrt")
			val _columnIndexOfFileSize: Int = e_2.z(_stmt, "File_size")
			val _columnIndexOfFileIsFavorite: Int = e_2.z(_stmt, "File_Is_Favorite")
			val _columnIndexOfFileIsRecent: Int = e_2.z(_stmt, "File_Is_Recent")
			val _columnIndexOfExtension: Int = e_2.z(_stmt, "extension")
			val _result: MutableList<AllFiles_RealmDataModel> = mutableListOf()
			while (_stmt.step()) {
				val _item: AllFiles_RealmDataModel
				val _tmpFileName: String?
				if (_stmt.isNull(_columnIndexOfFileName)) {
					_tmpFileName = null
				} else {
					_tmpFileName = _stmt.getText(_columnIndexOfFileName)
				}
				val _tmpFilePath: String?
				if (_stmt.isNull(_columnIndexOfFilePath)) {
					_tmpFilePath = null
				} else {
					_tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
				}
				val _tmpFileLastModified: Long?
				if (_stmt.isNull(_columnIndexOfFileLastModified)) {
					_tmpFileLastModified = null
				} else {
					_tmpFileLastModified = _stmt.getLong(_columnIndexOfFileLastModified)
				}
				val _tmpFileLastOpen: Long?
				if (_stmt.isNull(_columnIndexOfFileLastOpen)) {
					_tmpFileLastOpen = null
				} else {
					_tmpFileLastOpen = _stmt.getLong(_columnIndexOfFileLastOpen)
				}
				val _tmpFileLastFvrt: Long?
				if (_stmt.isNull(_columnIndexOfFileLastFvrt)) {
					_tmpFileLastFvrt = null
				} else {
					_tmpFileLastFvrt = _stmt.getLong(_columnIndexOfFileLastFvrt)
				}
				val _tmpFileSize: Long?
				if (_stmt.isNull(_columnIndexOfFileSize)) {
					_tmpFileSize = null
				} else {
					_tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
				}
				val _tmpFileIsFavorite: Boolean?
				val _tmp: Int?
				if (_stmt.isNull(_columnIndexOfFileIsFavorite)) {
					_tmp = null
				} else {
					// The flag is stored as an integer; reading it as Long and narrowing to Int
					// preserves 0 versus nonzero for the small values a flag holds.
					_tmp = _stmt.getLong(_columnIndexOfFileIsFavorite).toInt()
				}
				// Nonzero maps to true, 0 to false, and SQL NULL stays null. A stored 2 therefore
				// reads as true.
				_tmpFileIsFavorite = _tmp?.let { it != 0 }
				val _tmpFileIsRecent: Boolean?
				val _tmp_1: Int?
				if (_stmt.isNull(_columnIndexOfFileIsRecent)) {
					_tmp_1 = null
				} else {
					_tmp_1 = _stmt.getLong(_columnIndexOfFileIsRecent).toInt()
				}
				_tmpFileIsRecent = _tmp_1?.let { it != 0 }
				val _tmpExtension: String?
				if (_stmt.isNull(_columnIndexOfExtension)) {
					_tmpExtension = null
				} else {
					_tmpExtension = _stmt.getText(_columnIndexOfExtension)
				}
				// Unlike the storage model, this model is built empty and filled through its
				// properties.
				_item = AllFiles_RealmDataModel()
				_item.file_Name = _tmpFileName
				_item.file_path = _tmpFilePath
				_item.file_lastModified = _tmpFileLastModified
				_item.file_lastOpen = _tmpFileLastOpen
				_item.file_lastFvrt = _tmpFileLastFvrt
				_item.file_size = _tmpFileSize
				_item.file_Is_Favorite = _tmpFileIsFavorite
				_item.file_Is_Recent = _tmpFileIsRecent
				_item.extension = _tmpExtension
				_result.add(_item)
			}
			_result
		} finally {
			_stmt.close()
		}
	}

	private fun queryFavoritePaths(db: Database): List<String?> {
		// Mirrors queryRecentPaths but filters on the favorite flag, again matching only the exact
		// value 1 and returning no particular order.
		val _stmt: SQLiteStatement = db.prepare("select File_path from all_files_data where File_Is_Favorite = ?")
		return try {
			var _argIndex: Int = 1
			_stmt.bindLong(_argIndex, 1)
			val _result: MutableList<String?> = mutableListOf()
			while (_stmt.step()) {
				val _item: String?
				if (_stmt.isNull(0)) {
					_item = null
				} else {
					_item = _stmt.getText(0)
				}
				_result.add(_item)
			}
			_result
		} finally {
			_stmt.close()
		}
	}

	private fun queryRecentFile(db: Database): List<FileNameAndPath> {
		// LIMIT 1 means the list holds zero or one element; it is empty when no row is flagged
		// recent. The two columns are read by position, in SELECT order: name at 0, path at 1.
		val _stmt: SQLiteStatement = db.prepare("SELECT File_Name, File_path FROM all_files_data WHERE File_Is_Recent = '1' ORDER BY File_lastOpen DESC LIMIT 1")
		return try {
			val _result: MutableList<FileNameAndPath> = mutableListOf()
			// A while loop is used even though at most one row can arrive, so both the no-row and
			// one-row cases fall out naturally.
			while (_stmt.step()) {
				val _item: FileNameAndPath
				val _tmpFileName: String?
				if (_stmt.isNull(0)) {
					_tmpFileName = null
				} else {
					_tmpFileName = _stmt.getText(0)
				}
				val _tmpFilePath: String?
				if (_stmt.isNull(1)) {
					_tmpFilePath = null
				} else {
					_tmpFilePath = _stmt.getText(1)
				}
				_item = FileNameAndPath(_tmpFileName,_tmpFilePath)
				_result.add(_item)
			}
			_result
		} finally {
			_stmt.close()
		}
	}

	private fun queryPdfFiles(db: Database): List<AllFiles_RealmDataModel> {
		// The extension comparison uses = rather than LIKE, so it is case-sensitive: a row whose
		// extension is PDF is not returned.
		val _stmt: SQLiteStatement = db.prepare("select * from all_files_data where extension = 'pdf' order by File_lastModified desc")
		return try {
			val _columnIndexOfFileName: Int = e_2.z(_stmt, "File_Name")
			val _columnIndexOfFilePath: Int = e_2.z(_stmt, "File_path")
			val _columnIndexOfFileLastModified: Int = e_2.z(_stmt, "File_lastModified")
			val _columnIndexOfFileLastOpen: Int = e_2.z(_stmt, "File_lastOpen")
			val _columnIndexOfFileLastFvrt: Int = e_2.z(_stmt, "File_lastFvrt")
			val _columnIndexOfFileSize: Int = e_2.z(_stmt, "File_size")
			val _columnIndexOfFileIsFavorite: Int = e_2.z(_stmt, "File_Is_Favorite")
			val _columnIndexOfFileIsRecent: Int = e_2.z(_stmt, "File_Is_Recent")
			val _columnIndexOfExtension: Int = e_2.z(_stmt, "extension")
			val _result: MutableList<AllFiles_RealmDataModel> = mutableListOf()
			while (_stmt.step()) {
				val _item: AllFiles_RealmDataModel
				val _tmpFileName: String?
				if (_stmt.isNull(_columnIndexOfFileName)) {
					_tmpFileName = null
				} else {
					_tmpFileName = _stmt.getText(_columnIndexOfFileName)
				}
				val _tmpFilePath: String?
				if (_stmt.isNull(_columnIndexOfFilePath)) {
					_tmpFilePath = null
				} else {
					_tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
				}
				val _tmpFileLastModified: Long?
				if (_stmt.isNull(_columnIndexOfFileLastModified)) {
					_tmpFileLastModified = null
				} else {
					_tmpFileLastModified = _stmt.getLong(_columnIndexOfFileLastModified)
				}
				val _tmpFileLastOpen: Long?
				if (_stmt.isNull(_columnIndexOfFileLastOpen)) {
					_tmpFileLastOpen = null
				} else {
					_tmpFileLastOpen = _stmt.getLong(_columnIndexOfFileLastOpen)
				}
				val _tmpFileLastFvrt: Long?
				if (_stmt.isNull(_columnIndexOfFileLastFvrt)) {
					_tmpFileLastFvrt = null
				} else {
					_tmpFileLastFvrt = _stmt.getLong(_columnIndexOfFileLastFvrt)
				}
				val _tmpFileSize: Long?
				if (_stmt.isNull(_columnIndexOfFileSize)) {
					_tmpFileSize = null
				} else {
					_tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
				}
				val _tmpFileIsFavorite: Boolean?
				val _tmp: Int?
				if (_stmt.isNull(_columnIndexOfFileIsFavorite)) {
					_tmp = null
				} else {
					_tmp = _stmt.getLong(_columnIndexOfFileIsFavorite).toInt()
				}
				_tmpFileIsFavorite = _tmp?.let { it != 0 }
				val _tmpFileIsRecent: Boolean?
				val _tmp_1: Int?
				if (_stmt.isNull(_columnIndexOfFileIsRecent)) {
					_tmp_1 = null
				} else {
					_tmp_1 = _stmt.getLong(_columnIndexOfFileIsRecent).toInt()
				}
				_tmpFileIsRecent = _tmp_1?.let { it != 0 }
				val _tmpExtension: String?
				if (_stmt.isNull(_columnIndexOfExtension)) {
					_tmpExtension = null
				} else {
					_tmpExtension = _stmt.getText(_columnIndexOfExtension)
				}
				_item = AllFiles_RealmDataModel()
				_item.file_Name = _tmpFileName
				_item.file_path = _tmpFilePath
				_item.file_lastModified = _tmpFileLastModified
				_item.file_lastOpen = _tmpFileLastOpen
				_item.file_lastFvrt = _tmpFileLastFvrt
				_item.file_size = _tmpFileSize
				_item.file_Is_Favorite = _tmpFileIsFavorite
				_item.file_Is_Recent = _tmpFileIsRecent
				_item.extension = _tmpExtension
				_result.add(_item)
			}
			_result
		} finally {
			_stmt.close()
		}
	}

	private fun queryRecentFiles(db: Database): List<AllFiles_RealmDataModel> {
		// Unlike queryRecentFile, this returns every recent row, not just one, ordered by last
		// open time.
		val _stmt: SQLiteStatement = db.prepare("select * from all_files_data where File_Is_Recent = ?  order by File_lastOpen desc")
		return try {
			var _argIndex: Int = 1
			// Binding happens before the column lookups; as elsewhere, only the exact value 1
			// matches.
			_stmt.bindLong(_argIndex, 1)
			val _columnIndexOfFileName: Int = e_2.z(_stmt, "File_Name")
			val _columnIndexOfFilePath: Int = e_2.z(_stmt, "File_path")
			val _columnIndexOfFileLastModified: Int = e_2.z(_stmt, "File_lastModified")
			val _columnIndexOfFileLastOpen: Int = e_2.z(_stmt, "File_lastOpen")
			val _columnIndexOfFileLastFvrt: Int = e_2.z(_stmt, "File_lastFvrt")
			val _columnIndexOfFileSize: Int = e_2.z(_stmt, "File_size")
			val _columnIndexOfFileIsFavorite: Int = e_2.z(_stmt, "File_Is_Favorite")
			val _columnIndexOfFileIsRecent: Int = e_2.z(_stmt, "File_Is_Recent")
			val _columnIndexOfExtension: Int = e_2.z(_stmt, "extension")
			val _result: MutableList<AllFiles_RealmDataModel> = mutableListOf()
			while (_stmt.step()) {
				val _item: AllFiles_RealmDataModel
				val _tmpFileName: String?
				if (_stmt.isNull(_columnIndexOfFileName)) {
					_tmpFileName = null
				} else {
					_tmpFileName = _stmt.getText(_columnIndexOfFileName)
				}
				val _tmpFilePath: String?
				if (_stmt.isNull(_columnIndexOfFilePath)) {
					_tmpFilePath = null
				} else {
					_tmpFilePath = _stmt.getText(_columnIndexOfFilePath)
				}
				val _tmpFileLastModified: Long?
				if (_stmt.isNull(_columnIndexOfFileLastModified)) {
					_tmpFileLastModified = null
				} else {
					_tmpFileLastModified = _stmt.getLong(_columnIndexOfFileLastModified)
				}
				val _tmpFileLastOpen: Long?
				if (_stmt.isNull(_columnIndexOfFileLastOpen)) {
					_tmpFileLastOpen = null
				} else {
					_tmpFileLastOpen = _stmt.getLong(_columnIndexOfFileLastOpen)
				}
				val _tmpFileLastFvrt: Long?
				if (_stmt.isNull(_columnIndexOfFileLastFvrt)) {
					_tmpFileLastFvrt = null
				} else {
					_tmpFileLastFvrt = _stmt.getLong(_columnIndexOfFileLastFvrt)
				}
				val _tmpFileSize: Long?
				if (_stmt.isNull(_columnIndexOfFileSize)) {
					_tmpFileSize = null
				} else {
					_tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
				}
				val _tmpFileIsFavorite: Boolean?
				val _tmp: Int?
				if (_stmt.isNull(_columnIndexOfFileIsFavorite)) {
					_tmp = null
				} else {
					_tmp = _stmt.getLong(_columnIndexOfFileIsFavorite).toInt()
				}
				_tmpFileIsFavorite = _tmp?.let { it != 0 }
				val _tmpFileIsRecent: Boolean?
				val _tmp_1: Int?
				if (_stmt.isNull(_columnIndexOfFileIsRecent)) {
					_tmp_1 = null
				} else {
					_tmp_1 = _stmt.getLong(_columnIndexOfFileIsRecent).toInt()
				}
				_tmpFileIsRecent = _tmp_1?.let { it != 0 }
				val _tmpExtension: String?
				if (_stmt.isNull(_columnIndexOfExtension)) {
					_tmpExtension = null
				} else {
					_tmpExtension = _stmt.getText(_columnIndexOfExtension)
				}
				_item = AllFiles_RealmDataModel()
				_item.file_Name = _tmpFileName
				_item.file_path = _tmpFilePath
				_item.file_lastModified = _tmpFileLastModified
				_item.file_lastOpen = _tmpFileLastOpen
				_item.file_lastFvrt = _tmpFileLastFvrt
				_item.file_size = _tmpFileSize
				_item.file_Is_Favorite = _tmpFileIsFavorite
				_item.file_Is_Recent = _tmpFileIsRecent
				_item.extension = _tmpExtension
				_result.add(_item)
			}
			_result
		} finally {
			_stmt.close()
		}
	}
}
