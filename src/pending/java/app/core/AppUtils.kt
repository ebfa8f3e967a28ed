/*
 * Collects static helpers used across the app. They convert unsigned integer values to and from
 * doubles and strings, pack float pairs into longs, and scan WAV chunk headers. They also pick a
 * word around a text offset, write JSON fields, build channel queues, load fonts through a shared
 * cache, turn a TLS session into a handshake record, and render a background image inside a
 * composition. The helpers keep no state of their own: font loading goes through FontLoadWorker's
 * cache, lock and pending map, and the composable expects a ComposerImpl whose start and end group
 * calls it keeps paired on every path.
 */
package app.core

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.media3.common.ParserException
import androidx.media3.common.util.Log
import androidx.media3.common.util.ParsableByteArray
import com.google.common.util.concurrent.j0_2
import com.google.common.util.concurrent.n0_2
import com.google.common.util.concurrent.y0_2
import gestures.ScrollOrientation
import dispatchers.IntCompare
import boxlayout.BoxPolicies
import uilayout.ScaleMode
import uilayout.ScaleModes
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.io.Serializable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.security.cert.Certificate
import java.util.Collections
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import office.viewer.SelectionRange
import uinode.NodeSetters
import ui.EmptyModifier
import ui.Modifiers
import ui.Placement
import ui.Placements
import ui.UiModifier
import app.json.JsonElements
import app.json.JsonLiteral
import app.json.JsonNull
import fontprovider.FontLoadResult
import fontprovider.FontLoadTask
import fontprovider.FontLoadWorker
import fontprovider.FontQuery
import org.w3c.dom.Node
import events.StartStopListener
import protocols.TlsNames
import app.premium.RemoteImage
import app.premium.BackgroundImage
import app.premium.LocalImage
import kotlinx.coroutines.Deferred as DeferredValue
import channels.BufferedQueue
import channels.ChannelDefaults
import channels.ConflatedQueue
import channels.Overflow
import runtime.Composer
import runtime.ComposerEmpty
import runtime.ComposerImpl
import runtime.Updater
import text.FontResolver
import text.FontWeightAdjuster
import text.WeightInterceptor
import fontload.PlatformFontLoader
import executors.HandlerExecutor
import fontcallback.CallbackDispatcher
import tasks.CallbackTask
import consumers.ResultConsumer
import replies.ReplyRunnable
import xml.NodeWriter
import wav.ChunkHeader
import extractor.MediaInput
import shared.Helpers
import format.Floats
import image.ImageViews
import com.pelveno.pdf_editor_lib.presentation.pdf_view.ViewFactory
import imageupdate.ImageUpdater
import callbacks.ViewCallback
import errors.UnmatchedBranchException
import futures.CompleterFuture
import futures.FutureCompleter
import futures.SettableResult
import completion.CompletionBridge
import net.CipherSuite
import net.SessionHandshake
import netutil.ImmutableLists
import certs.CertificateListSupplier
import store.ValueKey
import store.ValueStore
import suppliers.MemoizingSupplier
import suppliers.SerializableMemoizingSupplier
import suppliers.ValueSupplier
import lazy.MeasuredItem
import jsonbuild.JsonObjectWriter
import results.ResultValue

/**
 * Subclasses supply result and error delivery; the start and stop callbacks are deliberately
 * empty, so implementers override only what they need.
 */
abstract class AppUtils : StartStopListener {

    abstract fun onResult(result: ResultValue)

    abstract fun onError(t: Throwable)

    override fun onStart() {}

    override fun onStop() {}

    companion object {

        // Converts to an unsigned 32-bit value, saturating at both ends.
        @JvmStatic
        fun doubleToIntSaturated(d: Double): Int {
            // NaN and values at or below zero give 0, and values at or above 4294967295.0 give -1
            // (all bits set). Values above Int.MAX_VALUE are split so the low part converts
            // exactly and the sum wraps to the matching unsigned bit pattern: 3e9 becomes
            // 852516353 + Int.MAX_VALUE, which wraps to -1294967296, whose unsigned reading is
            // 3000000000.
            return when {
                d.isNaN() -> 0
                d <= unsignedIntToDouble(0) -> 0
                d >= unsignedIntToDouble(-1) -> -1
                d <= 2147483647.0 -> d.toInt()
                else -> (d - Int.MAX_VALUE).toInt() + Int.MAX_VALUE
            }
        }

        @JvmStatic
        fun findTokenRange(str: String, offsets: LongArray, globalCharOffset: Long): SelectionRange? {
            // offsets must hold one global offset per character of str; a length mismatch means no
            // mapping is possible, so null is returned.
            if (str.length != offsets.size) return null
            var targetIndex = -1
            for (i in offsets.indices) {
                if (offsets[i] == globalCharOffset) {
                    targetIndex = i
                    break
                }
            }
            // The first matching offset wins, and a hit on a space or punctuation character yields
            // no token.
            if (targetIndex < 0 || !str[targetIndex].isLetterOrDigit()) return null

            // Expands left and right over letters and digits only. For str "ab cd" with offsets
            // 10..14 and target 13, start is 3 and end is 4, giving the half-open range 13 to 15.
            var start = targetIndex
            while (start > 0 && str[start - 1].isLetterOrDigit()) start--
            
            var end = targetIndex
            while (end < str.length - 1 && str[end + 1].isLetterOrDigit()) end++

            return SelectionRange(offsets[start], offsets[end] + 1)
        }

        @JvmStatic
        fun wrapExecutor(executor: Executor, j0: j0_2): Executor {
            // A reference check passes one shared instance through unwrapped; every other executor
            // is wrapped together with j0.
            return if (executor === com.google.common.util.concurrent.f0_2.INSTANCE) executor else y0_2(executor, j0)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun serializeNode(node: Node): ByteArray {
            // Output goes through a PrintWriter over a UTF-8 stream writer onto an in-memory
            // buffer, and the buffer's bytes are returned.
            val writer = NodeWriter(23, false)
            val out = ByteArrayOutputStream()
            val pw = PrintWriter(java.io.OutputStreamWriter(out, "UTF8"))
            writer.output = pw
            writer.write(node)
            out.close()
            return out.toByteArray()
        }

        @JvmStatic
        fun wrapSerializable(supplier: ValueSupplier): ValueSupplier {
            // Suppliers that already memoize are returned as they are, so repeated calls never
            // stack wrappers. Serializable suppliers get the serializable memoizer so the wrapper
            // can still be serialized.
            return when (supplier) {
                is MemoizingSupplier -> supplier
                is SerializableMemoizingSupplier -> supplier
                is java.io.Serializable -> SerializableMemoizingSupplier(supplier)
                else -> MemoizingSupplier(supplier)
            }
        }

        @JvmStatic
        fun castToProxy(c: Class<*>, handler: InvocationHandler?): Any? {
            // A null handler gives null. Otherwise the proxy implements only interface c, is
            // defined through AppUtils's class loader and is cast back to c.
            return handler?.let { c.cast(Proxy.newProxyInstance(AppUtils::class.java.classLoader, arrayOf<Class<*>>(c), it)) }
        }

        @JvmStatic
        fun longsEqual(j: Long, j2: Long): Boolean {
            return j == j2
        }

        @JvmStatic
        fun ComposeInteropContent(
            content: BackgroundImage,
            description: String,
            modifier: UiModifier,
            scale: ScaleMode,
            alignment: Placement,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            // Each parameter owns a three-bit slot in changed and dirty. A slot left at zero by
            // the caller is filled here by asking the composer: the higher value (for example 4 or
            // 32) marks a change and the lower one (2 or 16) marks none.
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(1882875684)
            var dirty = if ((changed and 6) == 0) {
                (if (if ((changed and 8) == 0) composerImpl.changed(content) else composerImpl.changedInstance(content)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.changed(description)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composerImpl.changed(modifier)) 256 else 128)
            }
            // Defaults bits 8 and 0x10 mean scale or alignment was omitted. Their slots are then
            // forced to a fixed pattern, and the default values are only substituted below once
            // the body actually runs.
            val scaleDefault = defaults and 8
            var currentScale: ScaleMode
            if (scaleDefault != 0) {
                dirty = dirty or 0xc00
                currentScale = scale
            } else if ((changed and 0xc00) == 0) {
                currentScale = scale
                dirty = dirty or (if (composerImpl.changed(scale)) 2048 else 1024)
            } else {
                currentScale = scale
            }
            val alignmentDefault = defaults and 0x10
            var currentAlignment: Placement
            if (alignmentDefault != 0) {
                dirty = dirty or 0x6000
                currentAlignment = alignment
            } else if ((changed and 0x6000) == 0) {
                currentAlignment = alignment
                dirty = dirty or (if (composerImpl.changed(alignment)) 16384 else 8192)
            } else {
                currentAlignment = alignment
            }
            // The body is skipped only when bit 0 is clear and every slot reads unchanged. With
            // all five parameters unchanged, dirty is 2+16+128+1024+8192 = 9362, which matches the
            // mask result.
            if ((dirty and 0x2493) == 9362 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                if (scaleDefault != 0) {
                    currentScale = ScaleModes.defaultScale
                }
                if (alignmentDefault != 0) {
                    currentAlignment = Placements.defaultPlacement
                }
                // The image call takes alignment before scale, so the flag bits are re-laid:
                // description and modifier bits stay, alignment bits shift down three into the
                // scale slot, and scale bits shift up three into the alignment slot.
                if (content is LocalImage) {
                    composerImpl.startReplaceGroup(476916056)
                    ImageViews.image(
                        com.bumptech.glide.f_2.C(composerImpl, content.resId), description, modifier,
                        currentAlignment, currentScale, 0.0f, null, composerImpl,
                        dirty and 0x3f0 or (dirty shr 3 and 0x1c00) or (dirty shl 3 and 0xe000), 96
                    )
                    composerImpl.end(false)
                } else {
                    // Any content other than the two image kinds opens and closes an empty replace
                    // group, so the group structure stays balanced before the exception
                    // propagates.
                    if (content !is RemoteImage) {
                        composerImpl.startReplaceGroup(1262310270)
                        composerImpl.end(false)
                        throw UnmatchedBranchException(13)
                    }
                    // Remote images are hosted in a box layout node holding an interop view. The
                    // node is created when inserting and reused otherwise, and its measure policy,
                    // locals, key hash and modifier are applied through Updater.
                    composerImpl.startReplaceGroup(477217159)
                    val fill = currentScale == ScaleModes.fillScale
                    val measurePolicy = BoxPolicies.measurePolicy(currentAlignment, false)
                    val keyHash = composerImpl.compoundKeyHash.hashCode()
                    val locals = composerImpl.currentLocals()
                    val materialized = Modifiers.materialize(modifier, composerImpl)
                    val factory = NodeSetters.create
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set(NodeSetters.setMeasurePolicy, measurePolicy, composerImpl)
                    Updater.set(NodeSetters.setLocals, locals, composerImpl)
                    val setKeyHash = NodeSetters.setKeyHash
                    // The key hash is written only on insertion or when the remembered value
                    // differs, which avoids redundant node updates on recomposition.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        Helpers.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    Updater.set(NodeSetters.setModifier, materialized, composerImpl)
                    val boxModifier = if (fill) {
                        androidx.compose.foundation.layout.d_2.c(EmptyModifier.instance, 1.0f)
                    } else {
                        androidx.compose.foundation.layout.b_2.a.b()
                    }
                    val fillChanged = composerImpl.changedFlag(fill)
                    var factoryBlock = composerImpl.rememberedValue()
                    val empty = ComposerEmpty.marker
                    // The view factory is rebuilt only when fill changes or nothing is remembered
                    // yet, so the same factory instance survives recompositions with unchanged
                    // scale.
                    if (fillChanged || factoryBlock === empty) {
                        factoryBlock = ViewFactory(fill, 2)
                        composerImpl.updateRememberedValue(factoryBlock)
                    }
                    val viewFactory = factoryBlock as ViewCallback
                    val descriptionChanged = if ((dirty and 0x70) == 32) 1 else 0
                    // The update block is recreated when the content slot reads 4, when the
                    // instance check reports a change, or when the description slot reads 32.
                    // Otherwise the remembered block is reused.
                    val needsUpdate = (if ((dirty and 0xe) != 4 && ((dirty and 8) == 0 || !composerImpl.changedInstance(content))) 0 else 1) or descriptionChanged
                    var updateBlock = composerImpl.rememberedValue()
                    if (needsUpdate != 0 || updateBlock === empty) {
                        updateBlock = ImageUpdater(description, content)
                        composerImpl.updateRememberedValue(updateBlock)
                    }
                    androidx.compose.ui.viewinterop.a_2.b(viewFactory, boxModifier, updateBlock as ViewCallback, composerImpl, 0)
                    // The first end closes the reusable node and the second closes the replace
                    // group opened for the remote branch.
                    composerImpl.end(true)
                    composerImpl.end(false)
                }
            }
            // A non-null scope means this call can be restarted alone. The block stored there
            // rebuilds the call from the same arguments plus the resolved scale and alignment.
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateScope = androidx.lifecycle.compose.h_2(
                    content, description, modifier, currentScale, currentAlignment, changed, defaults, 2
                )
            }
        }

        @JvmStatic
        fun putStringValue(builder: JsonObjectWriter, key: String, s: String?) {
            // The value is stored as a JSON primitive under key, replacing whatever the writer's
            // put does with an existing key.
            builder.put(key, JsonElements.primitive(s))
        }

        @JvmStatic
        @Throws(ParserException::class)
        fun findWavChunk(expectedId: Int, input: MediaInput, scratch: ParsableByteArray): ChunkHeader {
            // Headers are only peeked; skipping moves past each non-matching chunk, and the loop
            // ends only on a match or an exception.
            var header = ChunkHeader.peek(input, scratch)
            var id = header.id
            while (id != expectedId) {
                Helpers.logValue(id, "Ignoring unknown WAV chunk: ", "WavHeaderReader")
                val size = header.size
                // Chunks with an odd size carry one padding byte.
                var bytesToSkip = 8L + size
                // Example: a chunk of size 5 skips 8 + 5 + 1 = 14 bytes, covering the 8-byte
                // header, the payload and the pad byte.
                if (size % 2L != 0L) {
                    bytesToSkip = 9L + size
                }
                // skipFully takes an Int, so totals above Int.MAX_VALUE are rejected instead of
                // being truncated by toInt.
                if (bytesToSkip > 2147483647L) {
                    throw ParserException.createForUnsupportedContainerFeature("Chunk is too large (~2GB+) to skip; id: $id")
                }
                input.skipFully(bytesToSkip.toInt())
                header = ChunkHeader.peek(input, scratch)
                id = header.id
            }
            return header
        }

        // True when current equals other, or is other wrapped in one balanced pair of parentheses.
        @JvmStatic
        fun matchesParenthesizedSignature(current: String, other: String?): Boolean {
            // Exact equality is checked first, so an empty current matches only an empty other.
            if (current == other) return true
            if (current.length != 0) {
                var index = 0
                var depth = 0
                var position = 0
                while (index < current.length) {
                    val ch = current[index]
                    val nextPosition = position + 1
                    // The first character must be an opening parenthesis, otherwise there is no
                    // wrapping pair to strip.
                    if (position == 0 && ch != '(') {
                        return false
                    }
                    if (ch != '(') {
                        // A closing parenthesis that brings depth back to zero before the last
                        // character means the outer pair closes early. For example, "(a)(b)" fails
                        // at its first ')'.
                        if (ch == ')' && --depth == 0 && position != current.length - 1) {
                            return false
                        }
                    } else {
                        depth++
                    }
                    index++
                    position = nextPosition
                }
                // With balanced nesting, the outer pair is removed and surrounding spaces are
                // trimmed before comparing, so "( int )" matches "int".
                if (depth == 0) {
                    val inner = current.substring(1, current.length - 1)
                    return inner.trim() == other
                }
                return false
            }
            return false
        }

        @JvmStatic
        fun formatCollectionList(c: Collection<*>): String {
            // Elements are joined with bare commas and the result is followed by a closing brace
            // and comma.
            return rn.q_2.V(c.joinToString(",")) + rn.q_2.V("},")
        }

        @JvmStatic
        fun formatCollectionOpen(c: Collection<*>): String {
            // A non-empty collection puts each element on its own line, with a newline before the
            // first and after the last. An empty one gives only " }".
            if (!c.isEmpty()) {
                return rn.q_2.V(c.joinToString(",\n", "\n", "\n")) + "},"
            }
            return " }"
        }

        @JvmStatic
        fun formatCollectionClose(c: Collection<*>): String {
            // Same join as formatCollectionList, but it ends with " }" and no trailing comma.
            return rn.q_2.V(c.joinToString(",")) + rn.q_2.V(" }")
        }

        @JvmStatic
        fun getPackedAxisSize(item: MeasuredItem, orientation: ScrollOrientation): Int {
            // packedSize holds two 32-bit halves: vertical reads the low half and any other
            // orientation reads the high half.
            return if (orientation == ScrollOrientation.Vertical) (item.packedSize and 0xFFFFFFFFL).toInt() else (item.packedSize shr 32).toInt()
        }

        // Bits 1 and 2 of capacityMode select the default capacity and overflow strategy.
        @JvmStatic
        fun createChannel(defaultCapacity: Int, capacityMode: Int, overflowStrategy: Overflow): BufferedQueue {
             val finalCap = if ((capacityMode and 1) != 0) 0 else defaultCapacity
             val finalOverflow = if ((capacityMode and 2) != 0) Overflow.SUSPEND else overflowStrategy
             
             // Example: capacityMode 3 forces capacity 0 and SUSPEND, giving BufferedQueue(0).
             // Capacity 0 with any other strategy becomes a one-slot ConflatedQueue using that
             // strategy.
             return when (finalCap) {
                 0 -> {
                     if (finalOverflow == Overflow.SUSPEND) {
                         BufferedQueue(0)
                     } else {
                         ConflatedQueue(1, finalOverflow)
                     }
                 }
                 -1 -> {
                     // Capacity -1 accepts only SUSPEND and always yields a one-slot queue that
                     // drops the oldest element.
                     if (finalOverflow != Overflow.SUSPEND) {
                         throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                     }
                     ConflatedQueue(1, Overflow.DROP_OLDEST)
                 }
                 -2 -> {
                     if (finalOverflow == Overflow.SUSPEND) {
                         // Capacity -2 takes its size from ChannelDefaults when suspending.
                         // Otherwise it falls back to a one-slot queue with the given strategy.
                         val defaultSize = ChannelDefaults.defaultCapacity
                         BufferedQueue(defaultSize)
                     } else {
                         ConflatedQueue(1, finalOverflow)
                     }
                 }
                 // Int.MAX_VALUE always yields an unbounded buffered queue, whatever the overflow
                 // strategy.
                 Int.MAX_VALUE -> BufferedQueue(Int.MAX_VALUE)
                 else -> {
                     if (finalOverflow == Overflow.SUSPEND) {
                         BufferedQueue(finalCap)
                     } else {
                         ConflatedQueue(finalCap, finalOverflow)
                     }
                 }
             }
        }

        @JvmStatic
        fun packFloats(f: Float, f2: Float): Long {
            // f lands in the high 32 bits and f2 in the low 32 bits. Raw bits keep NaN payloads
            // intact, and the mask stops a negative f2 bit pattern such as -1.0f's from
            // sign-extending over f's half.
            return (java.lang.Float.floatToRawIntBits(f).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(f2).toLong() and 0xFFFFFFFFL)
        }
        
        @JvmStatic
        fun putBooleanOrNull(builder: JsonObjectWriter, key: String, value: Boolean?) {
            // A null value becomes JsonNull, so the key is still written rather than omitted.
            builder.put(key, if (value == null) JsonNull else JsonLiteral(value, false, null))
        }

        @JvmStatic
        fun unsignedLongToDouble(j: Long): Double {
            // The high 53 bits convert to a double exactly and are scaled back by 2048, leaving a
            // single rounding when the low 11 bits are added. For example, -1L gives (2^53-1)*2048
            // + 2047, which rounds to about 1.8446744073709552E19.
            return (j ushr 11).toDouble() * 2048.0 + (j and 2047L).toDouble()
        }

        // Accepts RIFF or RF64 containers whose form type is WAVE.
        @JvmStatic
        fun isWavFile(input: MediaInput): Boolean {
            // Eight scratch bytes are enough for the chunk header peek and are reused for the
            // four-byte form type.
            val scratch = ParsableByteArray(8)
            val id = ChunkHeader.peek(input, scratch).id
            if (id != 1380533830 && id != 1380333108) {
                return false
            }
            // The position is reset because readInt starts at the current position, and peekFully
            // only fills the array.
            input.peekFully(scratch.data, 0, 4)
            scratch.setPosition(0)
            val formType = scratch.readInt()
            if (formType != 1463899717) {
                Log.e("WavHeaderReader", "Unsupported form type: $formType")
                return false
            }
            return true
        }

        @JvmStatic
        fun createMeasurer(context: Context): FontResolver {
            val loader = PlatformFontLoader(context)
            // The weight adjustment is read only on API 31 and later; earlier versions pass 0 to
            // the interceptor.
            val weightAdjustment = if (Build.VERSION.SDK_INT >= 31) {
                FontWeightAdjuster.instance.adjustment(context)
            } else {
                0
            }

            return FontResolver(loader, WeightInterceptor(weightAdjustment))
        }

        @JvmStatic
        fun getValueOr(store: ValueStore, key: ValueKey, defaultValue: Serializable?): Any? {
            var value = store.values.get(key)
            // Byte arrays are handed out as copies.
            if (value is ByteArray) {
                value = value.copyOf()
            }
            // A missing key and a stored null both fall back to defaultValue, which is returned
            // without copying.
            if (value == null) {
                return defaultValue
            }
            return value
        }

        @JvmStatic
        fun cornerRadiusToString(j: Long): String {
            // The high 32 bits hold x and the low 32 bits hold y, matching the layout packFloats
            // produces.
            val xBits = (j shr 32).toInt()
            val x = Float.fromBits(xBits)
            val yBits = (j and 0xffffffffL).toInt()
            // The comparison is a float comparison, so NaN never equals itself and a NaN radius
            // always prints in the elliptical form.
            if (x == Float.fromBits(yBits)) {
                return "CornerRadius.circular(" + Floats.toDecimalString(Float.fromBits(xBits)) + ")"
            }
            return "CornerRadius.elliptical(" + Floats.toDecimalString(Float.fromBits(xBits)) + ", " +
                Floats.toDecimalString(Float.fromBits(yBits)) + ")"
        }

        @JvmStatic
        fun loadFontTypeface(
            context: Context?,
            fonts: List<FontQuery>,
            style: Int,
            isBlocking: Boolean,
            timeoutMillis: Int,
            handler: Handler,
            callback: IntCompare
        ): Typeface? {
            // Every callback, including cache hits and failures, is posted through the given
            // handler rather than run on the calling thread.
            val wrappedHandler = HandlerExecutor(handler)
            val redirectedCallback = CallbackDispatcher(2, callback, wrappedHandler)

            if (isBlocking) {
                // A blocking load handles exactly one query. An empty list fails at fonts[0] with
                // an index error.
                if (fonts.size > 1) {
                     throw IllegalArgumentException("Fallbacks with blocking fetches are not supported for performance reasons")
                }
                val fontRequest = fonts[0]
                val cacheKey = FontLoadWorker.cacheKey(style, Collections.unmodifiableList(arrayListOf(fontRequest)))
                val cachedTypeface = FontLoadWorker.cache.get(cacheKey) as Typeface?
                if (cachedTypeface != null) {
                    // A cache hit posts the typeface to the callback and returns it at once, with
                    // no load started.
                    wrappedHandler.execute(n0_2(0x13, callback, cachedTypeface))
                    return cachedTypeface
                }
                // A timeout of -1 loads synchronously on the calling thread with no time limit.
                if (timeoutMillis == -1) {
                    val result = FontLoadWorker.loadFont(context, Collections.unmodifiableList(arrayListOf(fontRequest)), cacheKey, style)
                    redirectedCallback.deliver(result)
                    return result.typeface
                }
                 
                val loader = FontLoadTask(context, cacheKey, style, 0, fontRequest)
                return try {
                    val future = FontLoadWorker.executor.submit(loader)

                    // A timeout is turned into InterruptedException so the outer catch handles
                    // both cases alike: it posts a failure task to the callback and returns null.
                    // Execution failures escape as RuntimeException.
                    val result = try {
                        future.get(timeoutMillis.toLong(), TimeUnit.MILLISECONDS)
                    } catch (e: ExecutionException) {
                        throw RuntimeException(e)
                    } catch (e: InterruptedException) {
                        throw e
                    } catch (e: TimeoutException) {
                        throw InterruptedException("timeout")
                    }

                    redirectedCallback.deliver(result as FontLoadResult)
                    result.typeface
                } catch (e: InterruptedException) {
                    (redirectedCallback.executor as HandlerExecutor).execute(
                        CallbackTask(redirectedCallback.callback as IntCompare, -3, 4)
                    )
                    null
                }
            } else {
                 
                 // The asynchronous path keys the cache and the pending map on style plus the
                 // whole fallback list.
                 val cacheKey = FontLoadWorker.cacheKey(style, fonts)
                 val cachedTypeface = FontLoadWorker.cache.get(cacheKey) as Typeface?
                 if (cachedTypeface != null) {
                     wrappedHandler.execute(n0_2(0x13, callback, cachedTypeface))
                     return cachedTypeface
                 }

                 val value = ResultConsumer(redirectedCallback, 2)
                 // A request already in flight for this key only gets the callback queued.
                 synchronized(FontLoadWorker.lock) {
                     // Registration happens under FontLoadWorker.lock, so only the first caller
                     // for a key starts a load. Later callers join its callback list, and the one
                     // running load serves them all.
                     val pending = FontLoadWorker.pending
                     val callbacks = pending.get(cacheKey) as ArrayList<Any?>?
                     if (callbacks != null) {
                         callbacks.add(value)
                         return null
                     }
                     val newCallbacks = ArrayList<Any?>()
                     newCallbacks.add(value)
                     pending.put(cacheKey, newCallbacks)
                 }
                 
                 val loader = FontLoadTask(context, cacheKey, style, 1, fonts)
                 val executor = FontLoadWorker.executor
                 
                 val reply = ResultConsumer(cacheKey, 3) 

                 // Replies go to the calling thread's looper, or to the main looper when the
                 // thread has none.
                 val handler2 = if (Looper.myLooper() == null) {
                     Handler(Looper.getMainLooper())
                 } else {
                     Handler()
                 }
                 executor.execute(ReplyRunnable(12).apply { 
                     this.callable = loader
                     this.consumer = reply
                     this.handler = handler2
                 })
                 
                 // Asynchronous requests that miss the cache always return null; the typeface
                 // arrives only through the callback.
                 return null
            }
        }

        @JvmStatic
        fun toListenableFuture(deferred: DeferredValue<*>): CompleterFuture {
             // The completer and future point at each other, so completing the completer completes
             // the returned future.
             val completer = FutureCompleter()
             completer.cancellationFuture = SettableResult()
             val future = CompleterFuture(completer)
             completer.future = future
             completer.tag = Helpers::class.java
             
             // If registering the completion handler throws, the future fails with that exception
             // instead of staying pending. The tag is replaced only after registration succeeds.
             try {
                 val deferredResolver = CompletionBridge(22, completer, deferred)
                 deferred.onCompletion(deferredResolver)
                 completer.tag = "Deferred.asListenableFuture"
             } catch (e: Exception) {
                 future.delegate.setError(e)
             }
             
             return future
        }

        @JvmStatic
        @Throws(IOException::class)
        fun handshakeFromSession(session: SSLSession): SessionHandshake {
            // A null cipher suite or protocol raises IllegalStateException, while the null-cipher
            // names and "NONE" raise IOException.
            val cipherSuite = session.getCipherSuite()
            if (cipherSuite == null) {
                throw java.lang.IllegalStateException("cipherSuite == null")
            }
            if (cipherSuite == "TLS_NULL_WITH_NULL_NULL" || cipherSuite == "SSL_NULL_WITH_NULL_NULL") {
                throw java.io.IOException("cipherSuite == $cipherSuite")
            }
            val suite = CipherSuite.lookup.byJavaName(cipherSuite)
            val protocol = session.getProtocol()
            if (protocol == null) {
                throw java.lang.IllegalStateException("tlsVersion == null")
            }
            if ("NONE" == protocol) {
                throw java.io.IOException("tlsVersion == NONE")
            }
            val tlsVersion = TlsNames.fromJavaName(protocol)
            var list: List<Certificate>
            // An unverified peer yields an empty certificate list instead of failing the
            // handshake.
            try {
                list = session.getPeerCertificates()?.let { ImmutableLists.immutableListOf(*it) } ?: emptyList()
            } catch (unused: SSLPeerUnverifiedException) {
                list = emptyList()
            }
            val peerCertificates = CertificateListSupplier(list, 2)
            // Null local certificates are recorded as an empty list.
            val localCertificates = session.getLocalCertificates()
            return SessionHandshake(
                tlsVersion, suite,
                if (localCertificates != null) ImmutableLists.immutableListOf(*localCertificates) else emptyList(),
                peerCertificates
            )
        }

        @JvmStatic
        fun unsignedIntToDouble(i: Int): Double {
            // The low 31 bits convert directly and the top bit adds 2^31 as 2^30 times 2. For
            // example, -1 gives 2147483647 + 2147483648 = 4294967295.0.
            return (i and Integer.MAX_VALUE).toDouble() + (i ushr 31 shl 30).toDouble() * 2
        }

        // Halves the value to keep it non-negative, divides, then corrects the remainder.
        @JvmStatic
        fun unsignedLongToString(radix: Int, j: Long): String {
            // Non-negative values already print correctly as signed numbers.
            if (j >= 0) {
                return j.toString(radix)
            }
            val j2 = radix.toLong()
            // Example, radix 10 and j = -1: j ushr 1 is 9223372036854775807, dividing by 10 and
            // doubling gives j3 = 1844674407370955160, and j4 wraps to 15. The correction then
            // makes j4 = 5 and j3 = 1844674407370955161, which prints as 18446744073709551615.
            var j3 = ((j ushr 1) / j2) shl 1
            var j4 = j - (j3 * j2)
            // The halving loses at most one radix from the quotient, so a single correction leaves
            // j4 below radix and it prints as one digit.
            if (j4 >= j2) {
                j4 -= j2
                j3 += 1L
            }
            return j3.toString(radix) + j4.toString(radix)
        }

        @JvmStatic
        fun toDocumentName(s: String): String {
            // isLetterOrDigit is Unicode-aware, so non-ASCII letters are kept while spaces and
            // slashes become underscores. For example, ".. a/b" becomes ".._a_b" and then "_a_b"
            // once the dots are stripped.
            val cleaned = s.map { char ->
                if (char.isLetterOrDigit() || char == '.' || char == '-' || char == '_') char else '_'
            }.joinToString("")
            
            // Remove leading dots
            return cleaned.trimStart('.').ifEmpty { "document" }
        }
    }
}
