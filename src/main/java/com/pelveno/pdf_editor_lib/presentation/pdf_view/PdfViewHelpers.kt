/*
 * Holds stateless static helpers for Java callers: string building that either returns a new
 * String or appends to a caller's StringBuilder, a locale lowercase, a stage-name lookup, indexed
 * ByteBuffer reads, a colour map insert and release of resources by runtime type. No method keeps
 * state between calls. The builder-taking methods mutate the builder they are given, so its
 * earlier contents appear in their results.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import android.content.res.TypedArray
import android.database.Cursor
import android.graphics.Color
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.widget.TextView
import com.pelveno.pdf_editor_lib.compat.CompatSurface
import com.revenuecat.purchases.LogHandler
import com.revenuecat.purchases.LogLevel
import androidx.sqlite.db.SupportSQLiteStatement
import app.dialogs.RatingBottomSheet as RateUsDialog
import errors.InternalErrorException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

object PdfViewHelpers {
	/** A fresh /NM key for an annotation (a random UUID's text). */
	@JvmStatic
	fun randomKey(paramName: String): String = UUID.randomUUID().toString()

	// toString helpers of the tool and handle specs: append a flag, its successor's label and flag.
	@JvmStatic
	fun appendFlags(sb: StringBuilder, first: Boolean, label: String, second: Boolean, nextLabel: String) {
		sb.append(first).append(label).append(second).append(nextLabel)
	}

	@JvmStatic
	fun appendAndBuild(sb: StringBuilder, value: Boolean, suffix: String): String = sb.append(value).append(suffix).toString()

	@JvmStatic
	fun concat(prefix: String, value: String, suffix: String): String = prefix + value + suffix

	@JvmStatic
	fun toLowerCaseLocale(paramName: String, text: String, resultName: String): String = text.lowercase(Locale.getDefault())

	@JvmStatic
	fun describeStage(stage: Int): String =
		when (stage) {
			1 -> "INITIALIZE"
			2 -> "RESOURCE_CACHE"
			3 -> "DATA_CACHE"
			4 -> "SOURCE"
			5 -> "ENCODE"
			6 -> "FINISHED"
			else -> null.toString()
		}

	@JvmStatic
	fun readIntAt(buffer: ByteBuffer, index: Int, stride: Int, offset: Int, extra: Int): Int = buffer.getInt(index * stride + offset + extra)

	@JvmStatic
	internal fun attachDebugHook(surface: CompatSurface, s: String): InternalErrorException {
		surface.debugHook(s)
		return InternalErrorException(12)
	}

	@JvmStatic
	fun listCastError(index: Int, list: ArrayList<*>): ClassCastException {
		// The !! throws NullPointerException if the element is null.
		list[index]!!::class.java
		return ClassCastException()
	}

	@JvmStatic
	fun appendCharBetween(separator: Char, base: String, suffix: String): String = StringBuilder(base).append(suffix).append(separator).toString()

	@JvmStatic
	fun trimSuffix(suffixLength: Int, start: Int, text: String): String = text.substring(startIndex = start, endIndex = text.length - suffixLength)

	@JvmStatic
	fun appendStringAndInt(value: Int, text: String, builder: StringBuilder): String {
		builder.append(text)
		builder.append(value)
		return builder.toString()
	}

	@JvmStatic
	fun appendLogLevelName(level: LogLevel, builder: StringBuilder): String {
		builder.append(level.name)
		return builder.toString()
	}

	@JvmStatic
	fun randomUuid(name: String): String = UUID.randomUUID().toString()

	@JvmStatic
	fun concatWithLong(base: String, value: Long, suffix: String): String = StringBuilder(base).append(value).append(suffix).toString()

	@JvmStatic
	fun concatWithUri(base: String, uri: Uri): String = StringBuilder(base).append(uri).toString()

	@JvmStatic
	fun concatThree(base: String, s1: String, s2: String): String = StringBuilder(base).append(s1).append(s2).toString()

	@JvmStatic
	fun appendIntAndChar(builder: StringBuilder, value: Int, c: Char): String {
		builder.append(value)
		builder.append(c)
		return builder.toString()
	}

	@JvmStatic
	fun appendThreeStrings(builder: StringBuilder, s: String, s1: String, s2: String): String {
		builder.append(s)
		builder.append(s1)
		builder.append(s2)
		return builder.toString()
	}

	@JvmStatic
	fun appendBooleanAndString(builder: StringBuilder, flag: Boolean, s: String): String {
		builder.append(flag)
		builder.append(s)
		return builder.toString()
	}

	@JvmStatic
	fun buildWithInt(value: Int, s: String, s1: String, s2: String, s3: String): StringBuilder =
		StringBuilder(s)
			.append(value)
			.append(s1)
			.append(s2)
			.append(s3)

	@JvmStatic
	fun buildWithLong(
		s: String,
		value: Long,
		s1: String
	): StringBuilder =
		StringBuilder(s)
			.append(value)
			.append(s1)

	@JvmStatic
	fun buildThree(
		s: String,
		s1: String,
		s2: String
	): StringBuilder = StringBuilder(s).append(s1).append(s2)

	@JvmStatic
	fun putRgbColor(
		r: Int,
		g: Int,
		b: Int,
		map: HashMap<String, Int>,
		key: String
	) {
		// Color.rgb sets alpha to 255; an existing entry for key is replaced.
		val color = Color.rgb(r, g, b)
		map[key] = color
	}

	@JvmStatic
	fun checkNotNullParameter(
		i: Int,
		s: String
	) {
		// Only zero throws; any nonzero value returns normally.
		if (i == 0) {
			val e = NullPointerException("Parameter specified as non-null is null: $s")
			throw e
		}
	}

	// Releases the resource in the way its runtime type requires.
	@JvmStatic
	fun closeResource(cursor: Cursor) {
		// AutoCloseable is tested first, so an object that is also an ExecutorService is closed
		// rather than shut down. A type that matches no branch throws IllegalArgumentException.
		when (val resource: Any = cursor) {
			is AutoCloseable -> resource.close()
			is ExecutorService -> {
				// The common pool is shared by the whole process, so it is left running.
				if (resource !== ForkJoinPool.commonPool()) {
					var completed = resource.isTerminated
					if (!completed) {
						// shutdown stops new tasks, then the loop waits in one-day slices until
						// all tasks end.
						resource.shutdown()
						var interrupted = false
						while (!completed) {
							try {
								completed = resource.awaitTermination(1L, TimeUnit.DAYS)
							} catch (e: InterruptedException) {
								// Only the first interrupt escalates to shutdownNow; waiting
								// continues after every interrupt.
								if (!interrupted) {
									interrupted = true
									resource.shutdownNow()
								}
							}
						}
						if (interrupted)
							// Restores the interrupt status that the catch cleared so callers can
							// still see it.
							Thread.currentThread().interrupt()
					}
				}
			}
			is TypedArray -> resource.recycle()
			is MediaMetadataRetriever -> resource.release()
			is MediaDrm -> resource.release()
			else -> throw IllegalArgumentException()
		}
	}

	// Releases the resource in the way its runtime type requires.
	@JvmStatic
	fun closeCursor2(c: SupportSQLiteStatement) {
		// Same dispatch as closeResource; the runtime type of c picks the branch.
		when (val resource: Any = c) {
			is AutoCloseable -> resource.close()
			is ExecutorService -> {
				if (resource !== ForkJoinPool.commonPool()) {
					var completed = resource.isTerminated
					if (!completed) {
						resource.shutdown()
						var interrupted = false
						while (!completed) {
							try {
								completed = resource.awaitTermination(1L, TimeUnit.DAYS)
							} catch (e: InterruptedException) {
								if (!interrupted) {
									interrupted = true
									resource.shutdownNow()
								}
							}
						}
						if (interrupted)
							Thread.currentThread().interrupt()
					}
				}
			}
			is TypedArray -> resource.recycle()
			is MediaMetadataRetriever -> resource.release()
			is MediaDrm -> resource.release()
			else -> throw IllegalArgumentException()
		}
	}

	@JvmStatic
	fun logWithLevel(level: LogLevel, builder: StringBuilder, handler: LogHandler, s: String) {
		// The builder's whole text, including any earlier contents, is passed first and s second.
		builder.append(level.name)
		handler.d(builder.toString(), s)
	}

	@JvmStatic
	fun requireNull(o: Any?) {
		// Returns normally only for null; any other value throws.
		if (o != null)
			throw ClassCastException()
	}

	@JvmStatic
	fun appendStringLongString(builder: StringBuilder, s: String, value: Long, s1: String) {
		builder.append(s)
		builder.append(value)
		builder.append(s1)
	}

	@JvmStatic
	fun appendBooleans(builder: StringBuilder, flag: Boolean, s: String, flag1: Boolean, s1: String) {
		// Booleans append as "true" or "false", for example true, "x", false, "y" gives
		// "truexfalsey".
		builder.append(flag)
		builder.append(s)
		builder.append(flag1)
		builder.append(s1)
	}

	@JvmStatic
	fun setTextFromResource(dialog: RateUsDialog, resId: Int, view: TextView) {
		// The string is looked up through the activity that requireActivity returns, so it comes
		// from that activity's resources.
		view.text = dialog.requireActivity().resources.getString(resId)
	}
}
