/*
 * Packs several unrelated roles into one class, where payload, extra and count change meaning with
 * kind: a growable byte buffer that guesses its text encoding, a stack-trace trimmer that chains
 * other transformers, a path tracker that prints its element stack, and a gradient or
 * state-dependent color loaded from XML. Each constructor sets kind and fills only the fields its
 * role uses. Every method casts payload and extra to the type its role expects, so calling it on a
 * holder of another kind makes that cast fail. The inflate factory builds a kind-0 holder that
 * isStateful and onStateChanged then read.
 */
package app.color

import action.BoundAction
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.Xml
import androidx.appcompat.widget.s0_2
import app.descriptor.SerialDescriptor
import app.descriptor.SerialKind
import fragment.FragmentHost
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import source.Source
import store.AdStateStore
import stream.StreamUtils
import styleable.Styleables
import trace.StackTraceTransformer
import trimming.StackTrimmer
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList

/**
 * Multi-purpose holder; [kind] selects which role the instance plays and how
 * [payload], [extra] and [count] are interpreted.
 */
class ColorGradientHolder: StackTraceTransformer {

	/**
	 * Set by the constructors to 1, 2, 3, 4, 6, 7 or 8, or to a value the caller passes; inflate
	 * produces 0, and only toString branches on it.
	 */
	@JvmField
	var kind: Int = 0

	@JvmField
	var payload: Any? = null

	@JvmField
	var extra: Any? = null

	/**
	 * Byte length for buffers, top stack index for path trackers (-1 when empty), length limit for
	 * trimmers, and current color for inflated holders.
	 */
	@JvmField
	var count: Int = 0

	constructor(count: Int, extra: String?, payload: ArrayList<*>?) {
		this.kind = 2
		this.count = count
		this.extra = extra
		this.payload = payload
	}

	/**
	 * Leaves payload and extra null, so every method that casts them fails on this holder.
	 */
	constructor(ignored: Any?) {
		this.kind = 1
		this.count = 0
	}

	constructor(payload: Any?, count: Int, kind: Int, extra: Any?) {
		this.kind = kind
		this.payload = payload
		this.extra = extra
		this.count = count
	}

	// Path tracker: element stack plus per-element index, -1 meaning none.
	constructor() {
		this.kind = 7
		this.payload = arrayOfNulls<Any>(8)
		val indices = IntArray(8)
		for (i in 0 until 8) {
			indices[i] = -1
		}
		this.extra = indices
		// A count of -1 makes getPath loop zero times and return just "$".
		this.count = -1
	}

	constructor(stream: InputStream, len: Int) {
		this.kind = 8
		this.payload = stream
		this.count = len
		// Only stores the stream and length; nothing is read from the stream here.
		this.extra = arrayOfNulls<ByteArray>(11)
	}

	constructor(transformers: Array<StackTraceTransformer>) {
		this.kind = 4
		// Stack traces of up to 1024 elements pass through trim unchanged.
		this.count = 1024
		this.payload = transformers
		this.extra = StackTrimmer(1024, 2)
	}

	constructor(size: Int) {
		this.kind = 6
		this.extra = null
		// The buffer starts empty: count is the number of bytes used, not the array size.
		this.payload = ByteArray(size)
		this.count = 0
	}

	constructor(bytes: ByteArray) {
		this.kind = 6
		this.extra = null
		this.payload = bytes
		// The caller's array is stored as the buffer, not copied, and all of its bytes count as
		// used.
		this.count = bytes.size
	}

	@Throws(IOException::class)
	constructor(stream: InputStream, kind: Int, ignored: Int) {
		this.kind = kind
		// Any kind except 8 buffers the whole stream; kind 8 reads only a length through
		// StreamUtils and keeps the stream, like the (stream, len) constructor.
		if (kind != 8) {
			this.extra = null
			this.count = 0
			this.payload = ByteArray(16 * 1024)
			// Reads the stream into the buffer up to its end, growing it after every chunk.
			while (true) {
				// Reads at most one chunk of 16 * 1024 bytes at offset count; a short read goes on
				// reading, so only the end of the stream ends the loop.
				val read = stream.read(this.payload as ByteArray, this.count, 16 * 1024)
				if (read <= 0) {
					break
				}
				var i2 = this.count + read
				this.count = i2
				i2 += 16 * 1024
				// Example: a first read of 100 bytes gives count 100, so room for 16484 bytes is
				// needed, and the 16384-byte buffer doubles to 32768.
				ensureCapacity(i2)
			}
		} else {
			val len = StreamUtils.readSize(stream)
			this.kind = 8
			this.payload = stream
			this.count = len
			this.extra = arrayOfNulls<ByteArray>(11)
		}
	}

	constructor(source: Source) {
		this.kind = 3
		this.extra = AdStateStore.create(150, BoundAction(this, 11))
		this.payload = source
	}

	/**
	 * Used by kind 4. Example: with 3000 elements, each transformer is tried in order until a
	 * result has 1024 or fewer elements, and the StackTrimmer is used only if none gets that
	 * short.
	 */
	override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {

		if (elements.size <= this.count) {
			return elements
		} else {

			val transformers = payload as Array<StackTraceTransformer>

			var trimmed = elements
			for (transformer in transformers) {
				// Checked before each transformer, so the ones after the first short enough result
				// are skipped.
				if (trimmed.size <= this.count) {
					break
				}

				trimmed = transformer.trim(elements)
			}

			return if (trimmed.size > this.count)
				(this.extra as StackTrimmer).trim(trimmed)
			else
				trimmed
		}
	}

	/**
	 * Doubles the buffer at most once per call and copies all the old bytes across, so a request
	 * more than twice the current size is not fully met.
	 */
	fun ensureCapacity(i: Int) {

		val bs = payload as ByteArray
		if (i > bs.size ) {
			val tmp = ByteArray(bs.size * 2)
			System.arraycopy(bs, 0, tmp, 0, bs.size)
			this.payload = tmp
		}
	}

	/** Guesses the text encoding from the leading bytes of the buffer. */
	fun detectEncoding(): String {
		// The result is cached in extra, so later calls skip detection; buffers with fewer than 2
		// bytes default to UTF-8.
		if (extra as String? == null) {
			val count = this.count
			if (count < 2) {
				extra = "UTF-8"
			} else {
				val bytes = payload as ByteArray
				// A zero first byte means UTF-32 when there are at least 4 bytes and the second
				// byte is also zero; otherwise it means UTF-16BE.
				if (bytes[0].toInt() == 0) {
					if (count >= 4 && bytes[1].toInt() == 0) {
						if ((bytes[2].toInt() and 0xff) == 254 && (bytes[3].toInt() and 0xff) == 255) {
							extra = "UTF-32BE"
						} else {
							extra = "UTF-32"
						}
					} else {
						extra = "UTF-16BE"
					}
				} else if ((bytes[0].toInt() and 0xff) < 128) {
					// Example: bytes 0x41 0x00 0x42 0x00 give UTF-16LE, while 0x41 0x00 0x00 0x00
					// give UTF-32LE because the third byte is zero.
					if (bytes[1].toInt() != 0) {
						extra = "UTF-8"
					} else if (count >= 4 && bytes[2].toInt() == 0) {
						extra = "UTF-32LE"
					} else {
						extra = "UTF-16LE"
					}
				} else if ((bytes[0].toInt() and 0xff) == 239) {
					extra = "UTF-8"
				} else if ((bytes[0].toInt() and 0xff) == 254) {
					extra = "UTF-16"
				} else if (count >= 4 && bytes[2].toInt() == 0) {
					extra = "UTF-32"
				} else {
					extra = "UTF-16"
				}
			}
		}
		return extra as String
	}

	/**
	 * Used by kind 7, and walks indices 0 through count. Example: a class descriptor with index 1
	 * followed by a list descriptor with index 3 gives "$.name[3]", where name is what
	 * getElementName(1) returns.
	 */
	fun getPath(): String {
		val builder = StringBuilder("\$")
		val depth = count + 1
		for (i in 0 until depth) {
			val element = (payload as Array<Any?>)[i]
			if (element is SerialDescriptor) {
				if (element.kind == SerialKind.LIST) {
					if ((extra as IntArray)[i] != -1) {
						builder.append("[")
						builder.append((extra as IntArray)[i])
						builder.append("]")
					}
				} else {
					val index = (extra as IntArray)[i]
					if (index >= 0) {
						builder.append(".")
						builder.append(element.getElementName(index))
					}
				}
			} else if (element !== FragmentHost.MARKER) {
				builder.append("['")
				builder.append(element)
				builder.append("']")
			}
		}
		return builder.toString()
	}

	/**
	 * True only for selector holders: gradient holders have a shader as payload, and their extra
	 * is null.
	 */
	fun isStateful(): Boolean {
		if (payload as Shader? == null) {
			val colors = extra as ColorStateList?
			if (colors != null && colors.isStateful) {
				return true
			}
		}
		return false
	}

	/**
	 * Example: with count at the default color, a state mapping to a different color stores that
	 * color and returns true; a second call with the same state returns false.
	 */
	fun onStateChanged(state: IntArray): Boolean {
		if (isStateful()) {
			val colors = extra as ColorStateList
			val colorForState = colors.getColorForState(state, colors.defaultColor)
			if (colorForState != count) {
				count = colorForState
				return true
			}
		}
		return false
	}

	fun grow() {
		val newSize = count * 2
		payload = (payload as Array<Any?>).copyOf(newSize)
		// Both arrays are resized together so getPath's element and index at each position stay
		// paired.
		extra = (extra as IntArray).copyOf(newSize)
	}

	/**
	 * Returns count whatever the kind.
	 */
	fun size(): Int {
		when (kind) {
			1 -> return count
			else -> return count
		}
	}

	override fun toString(): String {
		when (kind) {
			7 -> return getPath()
			else -> return super.toString()
		}
	}

	companion object {
		@JvmStatic
		@Throws(IOException::class, XmlPullParserException::class)
		fun inflate(resources: Resources, resourceId: Int, theme: Resources.Theme?): ColorGradientHolder {
			val parser = resources.getXml(resourceId)
			val attrs = Xml.asAttributeSet(parser)

			var type: Int
			// Skips everything before the first start tag; reaching the end of the document first
			// means no root element.
			do {
				type = parser.next()
			} while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT)
			if (type != XmlPullParser.START_TAG) {
				throw XmlPullParserException("No start tag found")
			} else {
				val name = parser.name
				if (name == "gradient") {
					val name = parser.name
					if (name != "gradient") {
						throw XmlPullParserException(parser.positionDescription + ": invalid gradient color tag " + name)
					} else {
						val array = com.bumptech.glide.c_2.L(resources, theme, attrs, Styleables.GRADIENT_COLOR)
						val startX = com.bumptech.glide.c_2.w(array, parser, "startX",  8, 0.0f)
						val startY = com.bumptech.glide.c_2.w(array, parser, "startY",  9, 0.0f)
						val endX = com.bumptech.glide.c_2.w(array, parser, "endX", 10, 0.0f)
						val endY = com.bumptech.glide.c_2.w(array, parser, "endY", 11, 0.0f)
						val centerX = com.bumptech.glide.c_2.w(array, parser, "centerX", 3, 0.0f)
						val centerY = com.bumptech.glide.c_2.w(array, parser, "centerY", 4, 0.0f)
						val type = com.bumptech.glide.c_2.x(array, parser, "type", 2, 0)
						val startColor = if (com.bumptech.glide.c_2.G(parser, "startColor")) array.getColor(0, 0) else 0
						val hasCenterColor = com.bumptech.glide.c_2.G(parser, "centerColor")
						val centerColor = if (com.bumptech.glide.c_2.G(parser, "centerColor")) array.getColor(7, 0) else 0
						val endColor = if (com.bumptech.glide.c_2.G(parser, "endColor")) array.getColor(1, 0) else 0
						val tileMode = com.bumptech.glide.c_2.x(array, parser, "tileMode", 6, 0)
						val gradientRadius = com.bumptech.glide.c_2.w(array, parser, "gradientRadius", 5, 0.0f)
						array.recycle()
						// Only direct children of the gradient tag count as stops; deeper tags are
						// skipped.
						val innerDepth = parser.depth + 1
						val offsetList = ArrayList<Float>(20)
						val colorList = ArrayList<Int>(20)

						while (true) {
							val next = parser.next()
							if (next == XmlPullParser.END_DOCUMENT) {
								break
							}
							val depth = parser.depth
							// The first end tag above the child depth closes the gradient and ends
							// the scan.
							if (depth < innerDepth && next == XmlPullParser.END_TAG) {
								break
							}
							if (next != XmlPullParser.START_TAG || depth > innerDepth || parser.name != "item") {
								continue
							}

							val a2 = com.bumptech.glide.c_2.L(resources, theme, attrs, Styleables.GRADIENT_COLOR_ITEM)
							val hasColor = a2.hasValue(0)
							val hasOffset = a2.hasValue(1)
							// An item without both a color and an offset fails the whole inflate.
							if (hasColor && hasOffset) {
								val color = a2.getColor(0, 0)
								val offset = a2.getFloat(1, 0.0f)
								a2.recycle()
								colorList.add(color)
								offsetList.add(offset)
							} else {
								throw XmlPullParserException(parser.positionDescription + ": <item> tag requires a 'color' attribute and a 'offset' attribute!")
							}
						}

						var stops: s0_2? = null
						// Item stops take the place of the start, center and end colors; those
						// colors are used only when there are no items, and the center color only
						// if it was given.
						if (colorList.size > 0) {
							stops = s0_2(colorList, offsetList)
						}

						if (stops == null) {
							stops = if (hasCenterColor) s0_2(startColor, centerColor, endColor) else s0_2(startColor, endColor)
						}

						// Example: a tileMode of 0, or any value other than 1 or 2, gives CLAMP.
						val tileMode2 = when (tileMode) {
							1 -> Shader.TileMode.REPEAT
							2 -> Shader.TileMode.MIRROR
							else -> Shader.TileMode.CLAMP
						}

						val shader: Shader
						// Type 1 is radial and needs a positive radius, type 2 is sweep and
						// ignores tileMode, and any other value is linear.
						when (type) {
							1 -> {
								if (gradientRadius <= 0.0f) {
									throw XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type")
								}
								shader = RadialGradient(centerX, centerY, gradientRadius, stops.b as IntArray, stops.c as FloatArray, tileMode2)
							}

							2 -> shader = SweepGradient(centerX, centerY, stops.b as IntArray, stops.c as FloatArray)
							else -> shader = LinearGradient(startX, startY, endX, endY, stops.b as IntArray, stops.c as FloatArray, tileMode2)
						}

						// Payload holds the shader and extra is null, so isStateful returns false
						// for this holder.
						return ColorGradientHolder(shader, 0, 0, null)
					}
				} else if (name == "selector") {

					val colorStateList = ShortcutUtils.inflateColorStateList(resources, parser, attrs, theme)

					// count starts at the default color, which onStateChanged compares new colors
					// against; payload stays null so isStateful reads the list.
					return ColorGradientHolder(null, colorStateList.defaultColor, 0, colorStateList)
				} else {
					throw XmlPullParserException(parser.positionDescription + ": unsupported complex color tag " + name)
				}
			}
		}
	}
}
