/*
 * Runs one of many small jobs picked by an integer code, so that one Runnable class can carry work
 * for unrelated callers. Each instance stores the code, an integer (an index, page or request
 * number, depending on the branch) and two untyped payloads, and run casts them to the types that
 * branch expects. A code paired with the wrong payload therefore throws ClassCastException.
 * Several branches do native PDF queries on the calling thread and then post a follow-up to a
 * main Handler. The others hand values to listeners or file-list adapters. (Codes that copied
 * media3, ad-SDK and activity-result internals, and the native office viewer's image, layout and
 * slide codes, are not kept: they compile only inside those libraries or with that viewer.)
 */
package androidx.media3.common.util

import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView

import adapter.FavoriteFileViewHolder
import adapter.FileItemViewHolder
import adapter.FileListAdapter2 as FileListAdapter
import adapter.FilePathNotifier
import adapter.FilePathNotifierB
import adapter.FilePathNotifierC
import adapter.FilePathNotifierD
import adapter.FilePathNotifierE
import adapter.FilePathNotifierF
import adapter.ItemViewHolder
import adapter.RecentFileViewHolder
import adapter.RecentItemViewHolder
import adapter.SearchItemViewHolder

import androidx.browser.customtabs.EngagementSignalsCallback

import app.editor.ViewActionHandler

import pdf.annotation.Paragraph

import app.actions2.IntPairCallbackTask
import app.actions2.PageHandle
import app.actions2.PdfSession
import app.actions2.UiTask

import shared.FavoriteEvents

import com.airbnb.lottie.LottieAnimationView
import com.lorvivo.editor.pdf.PdfiumBridge

import kotlin.jvm.internal.Ref

import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel

import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The private constructor stores the fields in a fixed order, and the public constructors only
 * reorder their arguments into it. opCode picks the branch in run. position is an index, a page or
 * a request number, depending on that branch. receiver and data are cast inside the branch, so
 * both must have the types that branch expects.
 */
class IndexedTask private constructor(
    @JvmField val opCode: Int,
    @JvmField val position: Int,
    @JvmField val receiver: Any?,
    @JvmField val data: Any?
) : Runnable {

    /**
     * Takes receiver first, then position, data and opCode. The constructor below takes data
     * before position. Both feed the same fields.
     */
    constructor(receiver: Any?, position: Int, data: Any?, opCode: Int) : this(opCode, position, receiver, data)

    constructor(receiver: Any?, data: Any?, position: Int, opCode: Int) : this(opCode, position, receiver, data)

    /**
     * Everything here runs on whichever thread calls run. Only the explicit mainHandler or Handler
     * posts below move later steps onto another thread.
     */
    override fun run() {
        when (opCode) {
            5 -> {
                // Code 5 queries the edit session on this thread, then sends the resulting pair of
                // integers to callback through the session's main Handler.
                val session = receiver as PdfSession
                val pageIndex = position
                val callback = data as ViewActionHandler
                val handle = session.editHandle
                // A zero editHandle means there is no open edit handle, so the native call is
                // skipped and the range is empty.
                val range = if (handle != 0L) {
                    PdfiumBridge.nativeEditWordAt(handle, pageIndex)
                } else {
                    IntArray(0)
                }
                // Missing range entries fall back to position. For example, a native result of [3,
                // 7] posts (3, 7), while an empty array with position 5 posts (5, 5).
                val start = if (range.size > 0) range[0] else pageIndex
                val end = if (1 < range.size) range[1] else pageIndex
                session.mainHandler.post(IntPairCallbackTask(callback, start, end, 0))
            }
            6 -> {
                (receiver as androidx.lifecycle.viewmodel.compose.TwoArgCallback).invoke(position, data)
            }
            7 -> {
                // Code 7 reads the selection rectangles for the page here and posts them with
                // callback to the main Handler.
                val session = receiver as PdfSession
                val pageIndex = position
                val callback = data as (Any?) -> Any?
                val rects = session.getSelectionRect(pageIndex)
                session.mainHandler.post(Runnable { callback.invoke(rects) })
            }
            8 -> {
                // Code 8 calls action with a value taken from ref, followed by position.
                val action = receiver as (Boolean, Int) -> Any?
                val ref = data as Ref.BooleanRef
                action.invoke(ref.element, position)
            }
            9 -> {
                // Code 9 builds Paragraph objects for the page's image rectangles off the main
                // thread and posts the list, or the empty holder, to callback.
                val session = receiver as PdfSession
                val pageIndex = position
                val callback = data as (Any?) -> Any?
                // Stays as the shared empty value unless a well-formed native array is parsed, so
                // callback always receives a non-null result.
                var result: Any? = emptyList<Paragraph>()
                val bridge = PdfiumBridge
                var page: PageHandle? = null
                // getPage is reached only when the native bridge reports it is loaded. Otherwise
                // page stays null and the empty result is posted.
                if (bridge.isLoaded) {
                    page = session.getPage(pageIndex)
                }
                if (page != null) {
                    val values = bridge.nativeImageRects(page.pagePtr)
                    // Fewer than eight floats cannot hold even one entry, so such arrays are
                    // ignored.
                    if (values != null && values.size >= 8) {
                        // Each entry is eight floats: kind, four bounds, then three integer fields.
                        val count = values.size / 8
                        // Rejects arrays whose length is not a multiple of eight. For example, 17
                        // floats give count 2 and 16 is not 17, so the result stays empty. 16
                        // floats give two Paragraphs.
                        if (count * 8 == values.size) {
                            val list = ArrayList<Paragraph>(count)
                            result = list
                            for (i in 0 until count) {
                                val base = i * 8
                                val kind = values[base].toInt()
                                val bounds = floatArrayOf(values[base + 1], values[base + 2], values[base + 3], values[base + 4])
                                val first = values[base + 5].toInt()
                                val second = values[base + 6].toInt()
                                val third = values[base + 7].toInt()
                                list.add(Paragraph(kind, first, second, third, bounds))
                            }
                        }
                    }
                }
                // The post happens on every path, so callback fires once whether or not parsing
                // succeeded.
                session.mainHandler.post(UiTask(4, callback, result))
            }
            // Code 19 hands position on as the new greatest scroll percentage, with an optional
            // Bundle.
            19 -> {
                (receiver as EngagementSignalsCallback).onGreatestScrollPercentageIncreased(position, data as Bundle)
            }
            20 -> {
                // Codes 20 to 24, and every other code, toggle a file's favourite flag in a list
                // row, differing only in the holder type and the notifier class. items must be
                // non-null, and index must be within its bounds.
                val adapter = receiver as FileListAdapter
                val index = position
                val holder = data as ItemViewHolder
                val items = adapter.items!!
                val favorite = (items[index] as AllFiles_RealmDataModel).file_Is_Favorite
                val notFavorite = java.lang.Boolean.FALSE
                // Only a flag exactly equal to FALSE takes the add path. true, or a null flag,
                // takes the else branch and sends FALSE for the file's path.
                if (favorite == notFavorite) {
                    val binding = holder.binding
                    (binding.favoriteAnimation as LottieAnimationView).playAnimation()
                    (binding.favoriteIcon as ImageView).visibility = View.INVISIBLE
                    (binding.favoriteAnimation as LottieAnimationView).visibility = View.VISIBLE
                    // Handler() binds to the calling thread's Looper, so this code must run on a
                    // Looper thread. The notifier runs 350 ms later, after the icon has been
                    // swapped for the animation view.
                    Handler().postDelayed(FilePathNotifier(adapter, index, 1), 350L)
                } else {
                    // A null favoriteListener means nothing happens on this path.
                    val listener = FavoriteEvents.favoriteListener
                    if (listener != null) {
                        val model = items[index] as AllFiles_RealmDataModel?
                        listener.invoke(model?.file_path, notFavorite)
                    }
                }
            }
            21 -> {
                // Same as code 20, with RecentItemViewHolder and FilePathNotifierB.
                val adapter = receiver as FileListAdapter
                val index = position
                val holder = data as RecentItemViewHolder
                val items = adapter.items!!
                val favorite = (items[index] as AllFiles_RealmDataModel).file_Is_Favorite
                val notFavorite = java.lang.Boolean.FALSE
                if (favorite == notFavorite) {
                    val binding = holder.binding
                    (binding.favoriteAnimation as LottieAnimationView).playAnimation()
                    (binding.favoriteIcon as ImageView).visibility = View.INVISIBLE
                    (binding.favoriteAnimation as LottieAnimationView).visibility = View.VISIBLE
                    Handler().postDelayed(FilePathNotifierB(adapter, index, 1), 350L)
                } else {
                    val listener = FavoriteEvents.favoriteListener
                    if (listener != null) {
                        val model = items[index] as AllFiles_RealmDataModel?
                        listener.invoke(model?.file_path, notFavorite)
                    }
                }
            }
            22 -> {
                // Same as code 20, with FileItemViewHolder and FilePathNotifierC.
                val adapter = receiver as FileListAdapter
                val index = position
                val holder = data as FileItemViewHolder
                val items = adapter.items!!
                val favorite = (items[index] as AllFiles_RealmDataModel).file_Is_Favorite
                val notFavorite = java.lang.Boolean.FALSE
                if (favorite == notFavorite) {
                    val binding = holder.binding
                    (binding.favoriteAnimation as LottieAnimationView).playAnimation()
                    (binding.favoriteIcon as ImageView).visibility = View.INVISIBLE
                    (binding.favoriteAnimation as LottieAnimationView).visibility = View.VISIBLE
                    Handler().postDelayed(FilePathNotifierC(adapter, index, 1), 350L)
                } else {
                    val listener = FavoriteEvents.favoriteListener
                    if (listener != null) {
                        val model = items[index] as AllFiles_RealmDataModel?
                        listener.invoke(model?.file_path, notFavorite)
                    }
                }
            }
            23 -> {
                // Same as code 20, with SearchItemViewHolder and FilePathNotifierD.
                val adapter = receiver as FileListAdapter
                val index = position
                val holder = data as SearchItemViewHolder
                val items = adapter.items!!
                val favorite = (items[index] as AllFiles_RealmDataModel).file_Is_Favorite
                val notFavorite = java.lang.Boolean.FALSE
                if (favorite == notFavorite) {
                    val binding = holder.binding
                    (binding.favoriteAnimation as LottieAnimationView).playAnimation()
                    (binding.favoriteIcon as ImageView).visibility = View.INVISIBLE
                    (binding.favoriteAnimation as LottieAnimationView).visibility = View.VISIBLE
                    Handler().postDelayed(FilePathNotifierD(adapter, index, 1), 350L)
                } else {
                    val listener = FavoriteEvents.favoriteListener
                    if (listener != null) {
                        val model = items[index] as AllFiles_RealmDataModel?
                        listener.invoke(model?.file_path, notFavorite)
                    }
                }
            }
            24 -> {
                // Same as code 20, with RecentFileViewHolder and FilePathNotifierE.
                val adapter = receiver as FileListAdapter
                val index = position
                val holder = data as RecentFileViewHolder
                val items = adapter.items!!
                val favorite = (items[index] as AllFiles_RealmDataModel).file_Is_Favorite
                val notFavorite = java.lang.Boolean.FALSE
                if (favorite == notFavorite) {
                    val binding = holder.binding
                    (binding.favoriteAnimation as LottieAnimationView).playAnimation()
                    (binding.favoriteIcon as ImageView).visibility = View.INVISIBLE
                    (binding.favoriteAnimation as LottieAnimationView).visibility = View.VISIBLE
                    Handler().postDelayed(FilePathNotifierE(adapter, index, 1), 350L)
                } else {
                    val listener = FavoriteEvents.favoriteListener
                    if (listener != null) {
                        val model = items[index] as AllFiles_RealmDataModel?
                        listener.invoke(model?.file_path, notFavorite)
                    }
                }
            }
            else -> {
                // Every code not matched above, including 25 and any negative value, lands here
                // and expects a FileListAdapter with a FavoriteFileViewHolder.
                val adapter = receiver as FileListAdapter
                val index = position
                val holder = data as FavoriteFileViewHolder
                val items = adapter.items!!
                val favorite = (items[index] as AllFiles_RealmDataModel).file_Is_Favorite
                val notFavorite = java.lang.Boolean.FALSE
                if (favorite == notFavorite) {
                    val binding = holder.binding
                    (binding.favoriteAnimation as LottieAnimationView).playAnimation()
                    (binding.favoriteIcon as ImageView).visibility = View.INVISIBLE
                    (binding.favoriteAnimation as LottieAnimationView).visibility = View.VISIBLE
                    Handler().postDelayed(FilePathNotifierF(adapter, index, 1), 350L)
                } else {
                    val listener = FavoriteEvents.favoriteListener
                    if (listener != null) {
                        val model = items[index] as AllFiles_RealmDataModel?
                        listener.invoke(model?.file_path, notFavorite)
                    }
                }
            }
        }
    }
}
