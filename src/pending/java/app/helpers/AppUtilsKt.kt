/*
 * Gathers unrelated top-level helpers that share no state, apart from a few process-wide fields.
 * (The progress dialog helpers now stand in AppHelpers.kt.) They cover transport stream
 * clock reading, shape elevation, database transaction dispatch, RecyclerView scrollbar math,
 * window posture for Compose, ad SDK consent and errors, resource and stream reading, HTTP
 * cacheability, constraint layout placement and filling an autofill ViewStructure from Compose
 * semantics. Database helpers route blocks either inline or through runInTransactionContext, which
 * reuses a transaction dispatcher already in the coroutine context before falling back to the
 * database's transaction executor. The three scrollbar functions are meant to be used together,
 * since they share units: items when smooth scrolling is off, pixels when it is on.
 */
package app.helpers

import adaptive.HingeState
import adaptive.PostureState
import adaptive.WindowAdaptiveState
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import android.widget.TextView
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentDataType
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize
import androidx.media3.common.util.ParsableByteArray
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import app.codec.PageLoader
import autofill.StructureFlags
import autofillid.AutofillIdHolder
import backend.WindowBackend
import bounds.StructureBoundsSetter
import com.applovin.sdk.AppLovinPrivacySettings
import com.bumptech.glide.e_2
import com.google.android.gms.ads.AdError
import com.inmobi.sdk.InMobiSdk
import com.ironsource.mediationsdk.IronSource
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.unity3d.ads.metadata.MetaData
import compat.InsetsHandler
import compat.LayoutSuppression
import consent.InMobiConsentStore
import constraints.WidgetFrame
import database.OperationElement
import database.SqlDatabase
import database.TransactionContextElement
import drawing.SharedDrawScope
import elements.DefaultProductResolver
import elements.ElementPainter
import elements.SlideElement
import errors.UnmatchedBranchException
import flows.FeatureListFlow
import graphics.SharedCanvas
import graphics.SharedImage
import http.HttpRequest
import http.HttpResponse
import ids.GeneratedId
import insets.InsetsCompat
import kinds.ContextDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor as Descriptor
import app.pdf.tasks.SuspendTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import layoutcore.ApiVersion
import nodes.NodeCoordinator
import nodes.TreeNode
import org.json.JSONException
import org.json.JSONObject
import app.compose.DeferredActionLambda
import pdf.documentreader.pdfreader.documentviewer.R
import platform.FrameLayerBlock
import platform.RoleClassNames
import app.ads.listing.ProgressDialog
import app.billing2.BlockingQuery
import scaling.ScaleModes
import shape.CutCorner
import shape.RoundedCorner
import shape.ScrubDrawable
import sidecar.SidecarCompat
import sidecar.SidecarSupport
import sidecar.SidecarWindowBackend
import spatial.RectTracker
import state.ConstraintState
import store.ViewList
import support.TransactionBlock
import support.ViewAutofillCompat
import tasks.TransactionRunnable
import utils.AppUtils
import window.ChromeParts
import window.FoldingFeatureInfo
import window.WindowFeature
import window.WindowInfoTrackerProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Field
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlin.reflect.KClass

/**
 * Process-wide flag read and cleared only by suppressLayoutCompat; once it turns false, below API
 * 29 every later call does nothing at all.
 */
@JvmField
var tryHiddenSuppressLayout: Boolean = true

@JvmField
var firstCachedField: Field? = null

@JvmField
var firstCachedFieldFetched: Boolean = false

@JvmField
var cachedClass: Class<*>? = null

@JvmField
var cachedClassFetched: Boolean = false

@JvmField
var secondCachedField: Field? = null

@JvmField
var secondCachedFieldFetched: Boolean = false

@JvmField
var thirdCachedField: Field? = null

@JvmField
var thirdCachedFieldFetched: Boolean = false

@JvmField
var sharedImage: SharedImage? = null

@JvmField
var sharedCanvas: SharedCanvas? = null

@JvmField
var sharedDrawScope: SharedDrawScope? = null

/** Reads the program clock reference of a transport stream packet, or -9223372036854775807 when there is none. */
fun readPcrFromPacket(packet: ParsableByteArray, startOfPacket: Int, pcrPid: Int): Long {
    // Works on MPEG transport stream packets: a 4-byte header, then an optional adaptation field
    // whose first byte is its length and second byte its flags.
    packet.setPosition(startOfPacket)
    // Needs the 4 header bytes plus at least the adaptation field length byte.
    if (packet.bytesLeft() < 5) {
        return -9223372036854775807L
    }
    val header = packet.readInt()
    // A set transport error indicator bit means the packet can't be trusted, so no clock value is
    // read from it.
    if ((0x800000 and header) != 0) {
        return -9223372036854775807L
    }
    // The 13-bit PID sits in bits 8 to 20 of the header; packets of any other PID carry no clock
    // for this stream.
    if ((0x1fff00 and header) shr 8 != pcrPid) {
        return -9223372036854775807L
    }
    // Conditions run in order and each read advances the position: adaptation field present,
    // length of at least 7 (flags byte plus 6 clock bytes), 7 bytes still left, and the clock flag
    // set in the flags byte.
    if ((header and 0x20) != 0 && packet.readUnsignedByte() >= 7 && packet.bytesLeft() >= 7 &&
        (packet.readUnsignedByte() and 0x10) == 16
    ) {
        val pcrBytes = ByteArray(6)
        packet.readBytes(pcrBytes, 0, 6)
        // Rebuilds the 33-bit clock base from the first 33 bits of the 6 bytes; the 9-bit
        // extension in the rest is dropped. Example: bytes 00 00 00 01 80 give (1 shl 1) or (0x80
        // shr 7) = 3.
        return ((pcrBytes[0].toLong() and 0xffL) shl 25) or
            ((pcrBytes[1].toLong() and 0xffL) shl 17) or
            ((pcrBytes[2].toLong() and 0xffL) shl 9) or
            ((pcrBytes[3].toLong() and 0xffL) shl 1) or
            ((pcrBytes[4].toLong() and 0xffL) shr 7)
    }
    // Reached when there is no adaptation field, it is too short, or it carries no clock.
    return -9223372036854775807L
}

/**
 * Does nothing unless the group's background is a ScrubDrawable.
 */
fun setShapeElevation(group: ViewGroup, elevation: Float) {
    val background = group.background
    if (background is ScrubDrawable) {
        background.setElevation(elevation)
    }
}

/** Sums the elevations of all parent views and hands them to the drawable when its elevation overlay is on. */
fun setParentAbsoluteElevation(view: View, drawable: ScrubDrawable) {
    val overlayProvider = drawable.drawableState.overlayProvider
    if (overlayProvider != null && overlayProvider.overlayEnabled) {
        // Climbs only while the parent is a View, so the non-View root of the hierarchy ends the
        // walk and adds nothing.
        var parent: ViewParent? = view.parent
        var elevation = 0.0f
        while (parent is View) {
            elevation += parent.elevation
            parent = parent.parent
        }
        val state = drawable.drawableState
        // updateZ runs only when the summed value differs from the stored one, so repeated calls
        // with an unchanged hierarchy cost only the walk.
        if (state.parentAbsoluteElevation != elevation) {
            state.parentAbsoluteElevation = elevation
            drawable.updateZ()
        }
    }
}

/**
 * Like setShapeElevation, a background of any other type is left alone.
 */
fun updateParentElevation(group: ViewGroup) {
    val background = group.background
    if (background is ScrubDrawable) {
        setParentAbsoluteElevation(group, background)
    }
}

fun suppressLayoutCompat(group: ViewGroup, suppress: Boolean) {
    // From API 29 the call is public and is made directly with no fallback.
    if (Build.VERSION.SDK_INT >= 29) {
        LayoutSuppression.suppress(group, suppress)
        return
    }
    if (tryHiddenSuppressLayout) {
        // Older platforms only have the hidden method; stop trying once it is missing.
        try {
            LayoutSuppression.suppress(group, suppress)
        } catch (e: NoSuchMethodError) {
            tryHiddenSuppressLayout = false
        }
    }
}

/**
 * Throws IllegalStateException as soon as the close barrier's flag is set; the flag is cast to
 * AtomicBoolean, so any other type there throws ClassCastException instead.
 */
fun assertDatabaseOpen(database: SqlDatabase) {
    if ((database.closeBarrier.closed as AtomicBoolean).get()) {
        throw IllegalStateException("Database is closed")
    }
}

/**
 * Wraps the caller's block in a TransactionBlock for this database and then dispatches it like any
 * other transaction block.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <R> withTransaction(database: SqlDatabase, block: suspend () -> R): R =
    runInTransactionContext(database, TransactionBlock(database, block, null) as suspend () -> R)

@Suppress("UNCHECKED_CAST")
suspend fun <R> runInTransactionContext(database: SqlDatabase, block: suspend () -> R): R {
    // Adapts the plain block to the CoroutineScope receiver form that both withContext and
    // TransactionRunnable take.
    val scopedBlock = DeferredActionLambda(1, block, null) as suspend CoroutineScope.() -> R
    // A TransactionContextElement already in the context means a transaction is running; reusing
    // its dispatcher keeps nested calls on that transaction's thread instead of queuing new work
    // on the executor.
    val transactionDispatcher = coroutineContext[TransactionContextElement.Key]?.dispatcher
    if (transactionDispatcher != null) {
        return withContext(transactionDispatcher, scopedBlock)
    }
    // Otherwise suspends and hands the block to the database's transaction executor;
    // TransactionRunnable is given the continuation and is what resumes it.
    return suspendCancellableCoroutine { continuation ->
        try {
            database.internalTransactionExecutor.execute(
                TransactionRunnable(continuation, false, database, scopedBlock, 15)
            )
        } catch (e: RejectedExecutionException) {
            // A full or shut-down executor rejects the task; the continuation is cancelled with
            // the cause attached, so the caller gets the failure instead of hanging.
            continuation.cancel(
                IllegalStateException("Unable to acquire a thread to perform the database transaction.", e)
            )
        }
    }
}

/**
 * Draws through drawBehind on an empty Spacer, so the modifier alone sets the size; without a size
 * modifier there is no area to draw in.
 */
@Composable
fun DrawingCanvas(modifier: Modifier, onDraw: DrawScope.() -> Unit) {
    Spacer(modifier.drawBehind(onDraw))
}

/** Packs two floats into one long, the first in the upper 32 bits. */
fun packFloats(first: Float, second: Float): Long {
    val firstBits = first.toRawBits().toLong()
    // The low half is masked so a negative float's sign bit doesn't spread into the high 32 bits.
    // Example: packFloats(1f, 2f) = 0x3F800000_40000000.
    return (second.toRawBits().toLong() and 0xffffffffL) or (firstBits shl 32)
}

/**
 * Maps a position against the range start to end, with separate rules when reversed. Example:
 * start 2, end 10, position 5 returns 3 when not reversed and 5 when reversed, since 5 is below
 * the span of 8.
 */
fun resolveOffset(position: Int, start: Int, end: Int, reversed: Boolean): Int {
    // Empty or inverted range: reversed gives 0, otherwise end minus start, which is zero or less.
    if (start >= end) {
        if (reversed) {
            return 0
        }
        return end - start
    }
    if (if (!reversed) start <= position else end - start > position) {
        if (!reversed) {
            return position - start
        }
    } else {
        if (if (reversed) start > position else end - start <= position) {
            if (!reversed) {
                return 0
            }
            return end - start
        }
        if (reversed) {
            return position - start
        }
    }
    return position
}

/**
 * Links each measurable to the constraint reference that has its id, so the reference and its
 * widget point back to the measurable used in layout.
 */
fun buildMapping(state: ConstraintState, measurables: List<ElementPainter>) {
    val size = measurables.size
    for (index in 0 until size) {
        val measurable = measurables[index]
        var id: Any? = androidx.compose.ui.layout.a_2.a(measurable)
        // A measurable without an id gets a GeneratedId, whose string form then decides which
        // constraint reference, if any, it maps to.
        if (id == null) {
            measurable.parentData
            id = GeneratedId(21)
        }
        val reference = state.constraints(id.toString())
        // Ids with no matching reference are skipped without error.
        if (reference != null) {
            reference.view = measurable
            val widget = reference.widget
            if (widget != null) {
                widget.companionWidget = measurable
            }
        }
        measurable.parentData
    }
}

/**
 * Runs the block inline or through runInTransactionContext depending on the database state and the
 * calling coroutine's context.
 */
suspend fun <R> executeSuspending(database: SqlDatabase, block: suspend () -> R): R {
    // In compatibility mode a transaction already open on this database is reused by running the
    // block right away.
    if (database.isCompatibilityMode() && database.isOpenInternal() && database.isInTransaction()) {
        return block()
    }
    // Without an OperationElement in the context the block also runs inline on the caller's
    // dispatcher.
    if (coroutineContext[OperationElement.Key] == null) {
        return block()
    }
    return runInTransactionContext(database, block)
}

/**
 * Returns the size of the visible part for a scrollbar. With smooth scrolling off it counts items
 * between the two children inclusive (positions 3 and 7 give 5); on, it gives the pixels from the
 * start child's start edge to the end child's end edge, capped at the total space.
 */
fun computeScrollExtent(
    state: RecyclerView.State,
    orientation: OrientationHelper,
    startChild: View?,
    endChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean
): Int {
    // Any empty layout, empty adapter or missing child makes all three scrollbar functions return
    // 0.
    if (layoutManager.childCount != 0 && state.itemCount != 0 && startChild != null && endChild != null) {
        if (!smoothScrollbarEnabled) {
            return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1
        }
        val extent = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)
        return Math.min(orientation.totalSpace, extent)
    }
    return 0
}

/**
 * Returns how far the view has scrolled, in the same units as computeScrollExtent and
 * computeScrollRange.
 */
fun computeScrollOffset(
    state: RecyclerView.State,
    orientation: OrientationHelper,
    startChild: View?,
    endChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean,
    reverseLayout: Boolean
): Int {
    if (layoutManager.childCount != 0 && state.itemCount != 0 && startChild != null && endChild != null) {
        val minPosition = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild))
        val maxPosition = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild))
        // Counts items before the first visible one; a reversed layout counts them from the end.
        // Example: 100 items, highest visible position 60, reversed gives 39.
        val itemsBefore = if (reverseLayout) {
            Math.max(0, state.itemCount - maxPosition - 1)
        } else {
            Math.max(0, minPosition)
        }
        if (!smoothScrollbarEnabled) {
            return itemsBefore
        }
        // Smooth mode estimates an average item size from the children on screen and scales the
        // item count by it.
        val laidOutArea = Math.abs(orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild))
        val itemRange = Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1
        val sizePerItem = laidOutArea.toFloat() / itemRange
        // Adds how far the start child has moved past the start padding. Example: 500 px over
        // positions 10 to 14 is 100 px per item; 10 items before and a start edge at -30 with no
        // padding give 1000 + 30 = 1030.
        return Math.round(
            itemsBefore * sizePerItem + (orientation.startAfterPadding - orientation.getDecoratedStart(startChild))
        )
    }
    return 0
}

/**
 * Returns the scrollbar's full length, matching the units of the extent and offset functions.
 */
fun computeScrollRange(
    state: RecyclerView.State,
    orientation: OrientationHelper,
    startChild: View?,
    endChild: View?,
    layoutManager: RecyclerView.LayoutManager,
    smoothScrollbarEnabled: Boolean
): Int {
    if (layoutManager.childCount != 0 && state.itemCount != 0 && startChild != null && endChild != null) {
        if (!smoothScrollbarEnabled) {
            return state.itemCount
        }
        val laidOutArea = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)
        val itemRange = Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1
        // Average laid-out item size times the item count. Example: 500 px over 5 items with 100
        // items gives 10000.
        return (laidOutArea.toFloat() / itemRange * state.itemCount).toInt()
    }
    return 0
}

/**
 * Ordinal 0 takes the larger ratio so the source covers the target, ordinal 1 the smaller so it
 * fits inside. Example: 200x100 into 100x100 gives ratios 0.5 and 1.0, so 1.0 and 0.5. A zero
 * source size gives an infinite or NaN ratio instead of an exception.
 */
fun computeSizeMultiplier(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: Int): Double {
    val widthPercent = dstWidth.toDouble() / srcWidth
    val heightPercent = dstHeight.toDouble() / srcHeight
    // Any other ordinal throws UnmatchedBranchException.
    return when (ScaleModes.ordinal(scale)) {
        0 -> Math.max(widthPercent, heightPercent)
        1 -> Math.min(widthPercent, heightPercent)
        else -> throw UnmatchedBranchException(13)
    }
}

/**
 * The third AdError argument is the error domain, which marks the error as coming from this
 * mediation adapter.
 */
fun createAdapterError(code: Int, message: String): AdError {
    return AdError(code, message, "com.google.ads.mediation.mintegral")
}

/** Maps a corner family to its treatment: 1 is cut, everything else rounded. */
fun createCornerTreatment(cornerFamily: Int): AppUtils {
    return when (cornerFamily) {
        1 -> CutCorner()
        else -> RoundedCorner()
    }
}

/**
 * Throws IOException only when the parent still isn't a directory afterwards; the result of mkdirs
 * is ignored, so an existing directory is fine. A file with no parent is a no-op.
 */
@Throws(IOException::class)
fun createParentDirs(file: File) {
    // The canonical form resolves relative paths and dot segments, so a bare file name still finds
    // its real parent.
    val parentFile = file.canonicalFile.parentFile
    if (parentFile != null) {
        parentFile.mkdirs()
        if (!parentFile.isDirectory) {
            throw IOException("Unable to create parent directories of $file")
        }
    }
}

/**
 * Like createAdapterError, but with the domain of the SDK itself.
 */
fun createSdkError(code: Int, message: String): AdError {
    return AdError(code, message, "com.mbridge.msdk")
}

/**
 * Builds a window size class and a fold posture from the current window metrics and the folding
 * features reported by the window backend.
 */
@Composable
fun currentWindowAdaptiveInfo(): WindowAdaptiveState {
    val density = LocalDensity.current
    // Read only so that a configuration change recomposes this function and the window bounds are
    // measured again.
    LocalConfiguration.current
    val windowBounds = ChromeParts.DEFAULT.computeCurrentMetrics(LocalContext.current).bounds.toRect()
    val windowSize = IntSize(windowBounds.width(), windowBounds.height())
    val dpSize = with(density) { windowSize.toSize().toDpSize() }
    // The size class comes from the window size in dp, not pixels.
    val sizeClass = BlockingQuery.compute(dpSize.width.value, dpSize.height.value)
    val context = LocalContext.current
    // The backend and flow are built once per context and kept across recompositions.
    val featureFlow = remember(context) {
        // An extension backend is preferred; the sidecar backend is only the fallback.
        var backend: WindowBackend? = WindowInfoTrackerProvider.extensionBackend
        if (backend == null) {
            // Double-checked locking under the global lock, so the process-wide sidecar backend is
            // created at most once even with concurrent callers.
            if (SidecarWindowBackend.instance == null) {
                val lock = SidecarWindowBackend.globalLock
                lock.lock()
                try {
                    if (SidecarWindowBackend.instance == null) {
                        // Only a sidecar of at least the minimum version that passes validation is used.
                        val sidecar: SidecarCompat? = try {
                            val version = SidecarSupport.sidecarVersion()
                            if (version != null && version.bigInteger >= ApiVersion.MINIMUM.bigInteger) {
                                val compat = SidecarCompat(context)
                                if (compat.validate()) compat else null
                            } else {
                                null
                            }
                        } catch (e: Throwable) {
                            null
                        }
                        SidecarWindowBackend.instance = SidecarWindowBackend(sidecar)
                    }
                } finally {
                    lock.unlock()
                }
            }
            // The instance is never null here, because the locked block sets it when missing, even
            // with a null sidecar.
            backend = SidecarWindowBackend.instance!!
        }
        val tracker = WindowFeature(backend)
        // The callback flow is collected on the main dispatcher and wrapped in FeatureListFlow to
        // give the list of folding features.
        @Suppress("UNCHECKED_CAST")
        val layoutFlow = callbackFlow(
            SuspendTask(tracker, context, null, 9) as suspend ProducerScope<Any?>.() -> Unit
        ).flowOn(Dispatchers.Main)
        FeatureListFlow(layoutFlow, 2)
    }
    // Starts as an empty list, so the first composition reports no hinges until the flow emits.
    val foldingFeatures: List<FoldingFeatureInfo> = featureFlow.collectAsState(emptyList<FoldingFeatureInfo>()).value
    val hinges = ArrayList<HingeState>()
    var isTabletop = false
    for (feature in foldingFeatures) {
        val bounds = feature.bounds
        // A feature wider than it is tall counts as horizontal. Example: bounds 0,1000 to
        // 2000,1000 are 2000 wide and 0 tall, so horizontal.
        val orientation = if (bounds.right - bounds.left > bounds.bottom - bounds.top) {
            WindowFeature.HORIZONTAL
        } else {
            WindowFeature.VERTICAL
        }
        val state = feature.state
        // Tabletop posture means a horizontal fold that is half opened.
        if (orientation == WindowFeature.HORIZONTAL && state == WindowFeature.HALF_OPENED) {
            isTabletop = true
        }
        val hingeBounds = bounds.toRect().toComposeRect()
        val isFlat = state == WindowFeature.FLAT
        val featureBounds = feature.bounds
        val isVertical = (if (featureBounds.right - featureBounds.left > featureBounds.bottom - featureBounds.top) {
            WindowFeature.HORIZONTAL
        } else {
            WindowFeature.VERTICAL
        }) == WindowFeature.VERTICAL
        val type = feature.type
        // A hinge always separates; a fold separates only while half opened.
        val isSeparating = type == WindowFeature.HINGE ||
            type == WindowFeature.FOLD && state == WindowFeature.HALF_OPENED
        // Only bounds with nonzero width and height count as occluding; the zero-height example
        // above is not occluding.
        val isOccluding = (if (bounds.right - bounds.left != 0 && bounds.bottom - bounds.top != 0) {
            WindowFeature.OCCLUSION_FULL
        } else {
            WindowFeature.OCCLUSION_NONE
        }) == WindowFeature.OCCLUSION_FULL
        hinges.add(HingeState(hingeBounds, isFlat, isVertical, isSeparating, isOccluding))
    }
    val posture = PostureState(hinges, isTabletop)
    return WindowAdaptiveState(sizeClass, posture)
}

/**
 * Always resolves under the application context's files directory, whichever context is passed in.
 */
fun dataStoreFile(context: Context, fileName: String): File {
    return File(context.applicationContext.filesDir, "datastore/".plus(fileName))
}

/**
 * Below API 35 the view is left untouched and no insets listener is set.
 */
fun applyWindowInsetsHandler(rootView: View) {
    if (Build.VERSION.SDK_INT >= 35) {
        val handler = InsetsHandler(4)
        InsetsCompat.setListener(rootView, handler)
    }
}

/** Grants consent to every ad network used by the app. */
fun Activity.grantAdConsent() {
    // Consent is granted to each SDK through its own API; nothing here reads a user choice first.
    AppLovinPrivacySettings.setHasUserConsent(true, this)
    MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(this, 1)
    IronSource.setConsent(true)
    IronSource.setMetaData("do_not_sell", "true")
    // Privacy and GDPR consent go in two MetaData objects, each committed on its own.
    val privacyData = MetaData(this)
    privacyData.set("privacy.consent", true)
    privacyData.commit()
    val gdprData = MetaData(this)
    gdprData.set("gdpr.consent", true)
    gdprData.commit()
    val consentObject = JSONObject()
    try {
        consentObject.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true)
        consentObject.put("gdpr", "1")
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    // The live SDK is updated only when already initialized, but the JSON object is always kept in
    // InMobiConsentStore as well.
    if (InMobiSdk.isSDKInitialized()) {
        InMobiSdk.updateGDPRConsent(consentObject)
    }
    InMobiConsentStore.consent = consentObject
}

/**
 * Returns null below API 26; from API 26 the view's autofill id is wrapped in an AutofillIdHolder.
 */
fun autofillIdOf(view: View): AutofillIdHolder? {
    if (Build.VERSION.SDK_INT >= 26) {
        val id = ViewAutofillCompat.getAutofillId(view)
        return AutofillIdHolder(id)
    }
    return null
}

/**
 * Unwraps PageLoader layers recursively down to their original until a ContextDescriptor supplies
 * the class; any other descriptor yields null.
 */
fun Descriptor.capturedKClass(): KClass<*>? {
    if (this is ContextDescriptor) {
        return this.kClass
    }
    if (this is PageLoader) {
        return this.original.capturedKClass()
    }
    return null
}

/** Halves both floats packed into the long. */
fun halveSize(packed: Long): Long {
    // Uses the same layout as packFloats: first float in the high 32 bits. Example: a pack of 4f
    // and 10f becomes 2f and 5f.
    val halfFirst = Float.fromBits((packed shr 32).toInt()) / 2.0f
    val halfSecond = Float.fromBits((packed and 0xffffffffL).toInt()) / 2.0f
    val firstBits = halfFirst.toRawBits().toLong()
    return (halfSecond.toRawBits().toLong() and 0xffffffffL) or (firstBits shl 32)
}

/**
 * Looks the name up in order: the given loader, the thread's context loader, this file's class as
 * an absolute path, then the system loader; the first stream found wins, otherwise null.
 */
fun getResourceStream(loader: ClassLoader?, name: String): InputStream? {
    var path = name
    // Class loaders take resource names without a leading slash, so one is stripped here and added
    // back only for the class-based lookup.
    if (path.startsWith("/")) {
        path = path.substring(1)
    }
    var stream: InputStream?
    if (loader != null) {
        stream = loader.getResourceAsStream(path)
        if (stream != null) {
            return stream
        }
    } else {
        stream = null
    }
    // Errors from the context loader are ignored so the remaining loaders are still tried.
    try {
        val contextClassLoader = Thread.currentThread().contextClassLoader
        if (contextClassLoader != null) {
            stream = contextClassLoader.getResourceAsStream(path)
        }
    } catch (ignored: Throwable) {
    }
    if (stream == null) {
        // Resolves the absolute path with the loader of this file's classes.
        stream = object {}.javaClass.getResourceAsStream("/$path")
    }
    return stream ?: ClassLoader.getSystemResourceAsStream(path)
}

/**
 * Reads 8 KB at a time until end of stream. The input stream is left open for the caller to close.
 */
@Throws(IOException::class)
fun readFully(stream: InputStream): ByteArray {
    val buffer = ByteArray(8192)
    val output = ByteArrayOutputStream()
    while (true) {
        val read = stream.read(buffer)
        // A read of 0 bytes also ends the loop, just like the -1 end-of-stream result.
        if (read < 1) {
            output.close()
            return output.toByteArray()
        }
        output.write(buffer, 0, read)
    }
}

/**
 * The first group of codes is cacheable by default; any code not listed is never cacheable.
 * Example: 302 with max-age=60 is cacheable, but 200 with no-store on either side is not.
 */
fun isCacheable(response: HttpResponse, request: HttpRequest): Boolean {
    when (response.code) {
        200, 410, 414, 501, 203, 204, 300, 301, 308, 404, 405 -> {
        }
        302, 307 -> {
            // Temporary redirects are only cacheable with explicit caching headers.
            if (response.header("Expires") == null && response.cacheControl().maxAgeSeconds == -1 &&
                !response.cacheControl().isPublic && !response.cacheControl().isPrivate
            ) {
                return false
            }
        }
        else -> return false
    }
    // A no-store directive on either the response or the request blocks caching, even for
    // cacheable codes.
    return !response.cacheControl().noStore && !request.cacheControl().noStore
}

/**
 * Places the widget at its frame's left and top, taking the cheaper plain placement when no
 * transform is set.
 */
fun placeWithFrameTransform(scope: SlideElement, placeable: DefaultProductResolver, frame: WidgetFrame) {
    // 8 is View.GONE
    if (frame.visibility == 8) {
        return
    }
    // NaN marks an unset transform value; only when all nine are unset is the placeable placed
    // without a graphics layer.
    if (frame.rotationX.isNaN() && frame.rotationY.isNaN() && frame.rotationZ.isNaN() &&
        frame.translationX.isNaN() && frame.translationY.isNaN() && frame.translationZ.isNaN() &&
        frame.scaleX.isNaN() && frame.scaleY.isNaN() && frame.alpha.isNaN()
    ) {
        SlideElement.place(scope, placeable, e_2.a(frame.left, frame.top))
        return
    }
    val layerBlock = FrameLayerBlock(frame, 8)
    // The z index is translationZ, or 0 when unset; the layer block gets the frame's other
    // transform values.
    scope.placeWithLayer(
        placeable,
        frame.left,
        frame.top,
        if (frame.translationZ.isNaN()) 0.0f else frame.translationZ,
        layerBlock
    )
}

/**
 * Fills the autofill ViewStructure for one semantics node: a first pass over the node's own
 * semantics, a merge of descendant semantics, then ids, autofill type, bounds, check state,
 * sensitivity, visibility and class name.
 */
@Suppress("UNCHECKED_CAST")
fun populateViewStructure(
    structure: ViewStructure,
    node: TreeNode,
    rootAutofillId: AutofillId,
    packageName: String?,
    rectTracker: RectTracker
) {
    // View.AUTOFILL_TYPE_TEXT
    var autofillType: Int? = 1
    // Defaults to text; kept only when the node has a content data type or a SetText action,
    // otherwise toggle for toggleable nodes or no type at all.
    var contentDataType: ContentDataType? = null
    var hasSetTextAction = false
    var toggleableState: ToggleableState? = null
    var contentType: ContentType? = null
    var isSelected: Boolean? = null
    var role: Role? = null
    var isPassword = false
    var maxTextLength: Int? = null
    var editableText: AnnotatedString? = null
    // The first pass reads only the node's own configuration; text and disabled state come later
    // from the merged copy.
    val config = node.semanticsConfiguration
    if (config != null) {
        for ((key, value) in config) {
            when (key) {
                SemanticsProperties.ContentDataType -> contentDataType = value as ContentDataType
                SemanticsProperties.ContentDescription -> {
                    val description = (value as List<String>).firstOrNull()
                    if (description != null) {
                        structure.setContentDescription(description)
                    }
                }
                SemanticsProperties.ContentType -> contentType = value as ContentType
                SemanticsProperties.EditableText -> editableText = value as AnnotatedString
                SemanticsProperties.Focused -> structure.setFocused(value as Boolean)
                SemanticsProperties.MaxTextLength -> maxTextLength = value as Int
                SemanticsProperties.Password -> isPassword = true
                SemanticsProperties.Role -> role = value as Role
                SemanticsProperties.Selected -> isSelected = value as Boolean
                SemanticsProperties.ToggleableState -> toggleableState = value as ToggleableState
                SemanticsActions.OnClick -> structure.setClickable(true)
                SemanticsActions.OnLongClick -> structure.setLongClickable(true)
                SemanticsActions.RequestFocus -> structure.setFocusable(true)
                SemanticsActions.SetText -> hasSetTextAction = true
            }
        }
    }

    // Merge the semantics of descendants that do not merge on their own.
    var mergedConfig = node.semanticsConfiguration
    // Only nodes that merge their descendants and don't clear semantics are merged.
    if (mergedConfig != null && mergedConfig.isMergingSemanticsOfDescendants && !mergedConfig.isClearingSemantics) {
        // A copy is merged into, so the node's own configuration is never changed.
        mergedConfig = mergedConfig.copy()
        val stack = ViewList<TreeNode>(node.children.size)
        stack.addAll(node.children)
        while (stack.isNotEmpty()) {
            // Depth-first walk over a stack; a child that merges its own descendants is skipped
            // along with its whole subtree.
            val child = stack.removeAt(stack.size - 1)
            val childConfig = child.semanticsConfiguration
            if (childConfig != null && !childConfig.isMergingSemanticsOfDescendants) {
                mergedConfig.mergeChild(childConfig)
                // A child that clears semantics still adds its own values, but its children aren't
                // visited.
                if (!childConfig.isClearingSemantics) {
                    stack.addAll(child.children)
                }
            }
        }
    }
    var textList: List<AnnotatedString>? = null
    if (mergedConfig != null) {
        for ((key, value) in mergedConfig) {
            if (key == SemanticsProperties.Disabled) {
                structure.setEnabled(false)
            } else if (key == SemanticsProperties.Text) {
                textList = value as List<AnnotatedString>
            }
        }
    }

    var semanticsId: Int? = node.semanticsId
    // The root node, which has no parent info, uses virtual id -1.
    if (node.parentInfo == null) {
        semanticsId = null
    }
    val virtualId = semanticsId ?: -1
    structure.setAutofillId(rootAutofillId, virtualId)
    structure.setId(virtualId, packageName, null, null)
    if (contentDataType == null && !hasSetTextAction) {
        // View.AUTOFILL_TYPE_TOGGLE
        autofillType = if (toggleableState != null) 2 else null
    }
    // A null type means no autofill type is set at all.
    if (autofillType != null) {
        structure.setAutofillType(autofillType)
    }
    if (contentType != null) {
        val hints = AppUtils.autofillHints(contentType)
        if (hints != null) {
            structure.setAutofillHints(hints)
        }
    }
    // Bounds come from the rect tracker by semantics id; StructureBoundsSetter writes them into
    // the structure.
    rectTracker.rects.withRect(node.semanticsId, StructureBoundsSetter(structure, 1))
    if (isSelected != null) {
        structure.setSelected(isSelected)
    }
    // Toggleable state takes priority for check state; a selected node counts as checked only when
    // its role isn't Tab.
    if (toggleableState != null) {
        structure.setCheckable(true)
        structure.setChecked(toggleableState == ToggleableState.On)
    } else if (isSelected != null && (role == null || role != Role.Tab)) {
        structure.setCheckable(true)
        structure.setChecked(isSelected)
    }
    // A content type is sensitive when its hints contain the first password hint; the Password
    // property alone is enough too.
    val passwordHint = AppUtils.autofillHints(ContentType.Password).first()
    val contentHints = if (contentType != null) AppUtils.autofillHints(contentType) else null
    val isPasswordContentType = contentHints != null && contentHints.contains(passwordHint)
    val isSensitive = isPassword || isPasswordContentType
    if (isSensitive) {
        StructureFlags.markSensitive(structure)
    }
    // A transparent outer coordinator makes the node invisible to autofill.
    structure.setVisibility(
        if (!(node.nodeChain.outerCoordinator as NodeCoordinator).isTransparent()) View.VISIBLE else View.INVISIBLE
    )
    if (textList != null) {
        val size = textList.size
        var text = ""
        for (index in 0 until size) {
            val annotatedString = textList[index]
            // Each text entry ends with a newline. Example: "a" and "b" become "a\nb\n".
            text = "$text${annotatedString.text}\n"
        }
        structure.setText(text)
        structure.setClassName("android.widget.TextView")
    }
    // Class names are set in order and the last wins: TextView for text, the role's class for leaf
    // nodes, then EditText for editable nodes.
    if (node.children.isEmpty() && role != null) {
        val className = RoleClassNames.forRole(role)
        if (className != null) {
            structure.setClassName(className)
        }
    }
    if (hasSetTextAction) {
        structure.setClassName("android.widget.EditText")
        // Max text length is passed only from API 28.
        if (Build.VERSION.SDK_INT >= 28 && maxTextLength != null) {
            structure.setMaxTextLength(maxTextLength)
        }
        if (editableText != null) {
            structure.setAutofillValue(AutofillValue.forText(editableText.text))
        }
        if (isSensitive) {
            StructureFlags.applySensitiveInput(structure)
        }
    }
}
