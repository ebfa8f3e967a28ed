/*
 * Packs a deferred call into one Runnable: it records a target, an integer, a kind selector and an
 * optional argument, and run() casts target and argument to the types that kind expects before
 * acting. Kinds 0 and 1 deliver activity results into a ComponentResultRegistry. Kinds 2 to 4
 * forward a scroll value or an item-change notification. Kinds 6 to 11 start the favorite
 * animation in the file list adapters and post a follow-up runnable after a delay. The remaining
 * kinds pass their fields on to static helpers.
 */
package app.ui4

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import app.browser.ScrollSignalsCallback
import app.contract.ImmediateResult
import app.filelist.AllFilesAdapter
import app.filelist.AllFilesAdapter2
import app.filelist.CellActionRunnable
import app.filelist.EntryActionRunnable
import app.filelist.FileActionRunnable
import app.filelist.FileCellViewHolder
import app.filelist.FileEntryViewHolder
import app.filelist.FileItemViewHolder
import app.filelist.FileRowViewHolder
import app.filelist.FileTileViewHolder
import app.filelist.FileViewHolder
import app.filelist.ItemActionRunnable
import app.filelist.RowActionRunnable
import app.filelist.TileActionRunnable
import app.util.AppUtils
import com.airbnb.lottie.LottieAnimationView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.inmobi.media.K1
import com.inmobi.media.Ya
import com.ironsource.hd_2
import utils.AssetLoader
import utils.ItemListAdapter

/**
 * The meaning of index depends on kind: a request code for 0 and 1, a scroll value for 2, and an
 * adapter position for 3, 4 and 6 to 11. A target or arg of the wrong runtime type fails with
 * ClassCastException only when run() is called, not at construction. Any kind above 13 falls
 * through to the last branch.
 */
class DeferredDispatch(val target: Any, val index: Int, val kind: Int, val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val registry = target as ComponentResultRegistry
                val result = arg as ImmediateResult
                val value = result.value
                // A request code with no key in requestCodeToKey is dropped without effect. With
                // no callback registered, the value is parked in parsedPendingResults, replacing
                // any earlier value for that key, and the raw pending entry is removed.
                val key = registry.requestCodeToKey[index]
                if (key != null) {
                    val entry = registry.keyToCallback[key]
                    if (entry?.callback == null) {
                        registry.pendingResults.remove(key)
                        registry.parsedPendingResults[key] = value
                    } else {
                        val callback = entry.callback
                        // remove returns true only while the key is still marked launched, so a
                        // callback fires at most once per launch. A result for a key that was
                        // never launched, or one that arrives a second time, is discarded.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onResult(value)
                        }
                    }
                }
            }
            1 -> {
                val registry = target as ComponentResultRegistry
                val exception = arg as IntentSender.SendIntentException
                // A failed IntentSender launch becomes an ordinary result for the same request
                // code: result code 0, the value of Activity.RESULT_CANCELED, with an Intent whose
                // extra carries the exception.
                registry.dispatchResult(index, 0,
                    Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception))
            }
            2 -> (target as ScrollSignalsCallback).onGreatestScrollPercentageIncreased(index, arg as Bundle?)
            3 -> (target as AssetLoader).adapter.notifyItemChanged(index, arg)
            4 -> (target as ItemListAdapter).notifyItemChanged(index, arg)
            // Kinds 5, 12, 13 and the final branch only recast their fields and pass them to a
            // static helper on the target's class; kind 12 passes arg before index, the others
            // index before arg.
            5 -> MaxAdPlacer.c(target as MaxAdPlacer, index, arg as Collection<*>?)
            // Not yet a favorite: play the animation and finish after 350 ms; otherwise hand the path to the listener with false.
            6 -> { val adapter = target as AllFilesAdapter; val holder = arg as FileViewHolder; val pos = index
                // Kinds 6 to 11 share this body and differ only in the adapter list field, the
                // holder type and the follow-up class. The !! operators throw NullPointerException
                // when the list or the entry at pos is null, and a pos outside the list throws
                // IndexOutOfBoundsException.
                val items = adapter.items!!
                if (items[pos]!!.getFile_Is_Favorite() == false) {
                    (holder.binding.lottieView as LottieAnimationView).f()
                    // 4 is View.INVISIBLE and 0 is View.VISIBLE; INVISIBLE rather than GONE keeps
                    // the icon's space in the layout while the animation view takes its place.
                    val binding = holder.binding
                    (binding.imageView as ImageView).setVisibility(4)
                    (binding.lottieView as LottieAnimationView).setVisibility(0)
                    // The follow-up gets the same adapter and position with kind 1. Handler()
                    // binds to the calling thread's Looper, so this branch must run on a thread
                    // that has one, such as the main thread.
                    Handler().postDelayed(FileActionRunnable(adapter, pos, 1), 350)
                } else {
                    val listener = AppUtils.orientationSettingB
                    if (listener != null) {
                        listener(items[pos]?.getFile_path(), false)
                    }
                }
            }
            // Same flow as kind 6, but for AllFilesAdapter2 through its allFiles list; kinds 8 to
            // 11 repeat it for the entry, row, cell and tile holders.
            7 -> { val adapter = target as AllFilesAdapter2; val holder = arg as FileItemViewHolder; val pos = index
                val allFiles = adapter.allFiles!!
                if (allFiles[pos]!!.getFile_Is_Favorite() == false) {
                    (holder.binding.lottieView as LottieAnimationView).f()
                    val binding = holder.binding
                    (binding.imageView as ImageView).setVisibility(4)
                    (binding.lottieView as LottieAnimationView).setVisibility(0)
                    Handler().postDelayed(ItemActionRunnable(adapter, pos, 1), 350)
                } else {
                    val listener = AppUtils.orientationSettingB
                    if (listener != null) {
                        listener(allFiles[pos]?.getFile_path(), false)
                    }
                }
            }
            8 -> { val adapter = target as AllFilesAdapter2; val holder = arg as FileEntryViewHolder; val pos = index
                val allFiles = adapter.allFiles!!
                if (allFiles[pos]!!.getFile_Is_Favorite() == false) {
                    (holder.binding.lottieView as LottieAnimationView).f()
                    val binding = holder.binding
                    (binding.imageView as ImageView).setVisibility(4)
                    (binding.lottieView as LottieAnimationView).setVisibility(0)
                    Handler().postDelayed(EntryActionRunnable(adapter, pos, 1), 350)
                } else {
                    val listener = AppUtils.orientationSettingB
                    if (listener != null) {
                        listener(allFiles[pos]?.getFile_path(), false)
                    }
                }
            }
            9 -> { val adapter = target as AllFilesAdapter2; val holder = arg as FileRowViewHolder; val pos = index
                val allFiles = adapter.allFiles!!
                if (allFiles[pos]!!.getFile_Is_Favorite() == false) {
                    (holder.binding.lottieView as LottieAnimationView).f()
                    val binding = holder.binding
                    (binding.imageView as ImageView).setVisibility(4)
                    (binding.lottieView as LottieAnimationView).setVisibility(0)
                    Handler().postDelayed(RowActionRunnable(adapter, pos, 1), 350)
                } else {
                    val listener = AppUtils.orientationSettingB
                    if (listener != null) {
                        listener(allFiles[pos]?.getFile_path(), false)
                    }
                }
            }
            10 -> { val adapter = target as AllFilesAdapter2; val holder = arg as FileCellViewHolder; val pos = index
                val allFiles = adapter.allFiles!!
                if (allFiles[pos]!!.getFile_Is_Favorite() == false) {
                    (holder.binding.lottieView as LottieAnimationView).f()
                    val binding = holder.binding
                    (binding.imageView as ImageView).setVisibility(4)
                    (binding.lottieView as LottieAnimationView).setVisibility(0)
                    Handler().postDelayed(CellActionRunnable(adapter, pos, 1), 350)
                } else {
                    val listener = AppUtils.orientationSettingB
                    if (listener != null) {
                        listener(allFiles[pos]?.getFile_path(), false)
                    }
                }
            }
            11 -> { val adapter = target as AllFilesAdapter2; val holder = arg as FileTileViewHolder; val pos = index
                val allFiles = adapter.allFiles!!
                if (allFiles[pos]!!.getFile_Is_Favorite() == false) {
                    (holder.binding.lottieView as LottieAnimationView).f()
                    val binding = holder.binding
                    (binding.imageView as ImageView).setVisibility(4)
                    (binding.lottieView as LottieAnimationView).setVisibility(0)
                    Handler().postDelayed(TileActionRunnable(adapter, pos, 1), 350)
                } else {
                    val listener = AppUtils.orientationSettingB
                    if (listener != null) {
                        listener(allFiles[pos]?.getFile_path(), false)
                    }
                }
            }
            12 -> K1.a(target as K1, arg as Ya?, index)
            13 -> com.ironsource.a0_2.i(target as com.ironsource.a0_2, index, arg as String?)
            else -> hd_2.J(target as hd_2, index, arg as String?)
        }
    }

    /**
     * Builds the kind 12 form with the arguments in source, item, index order, so
     * DeferredDispatch(src, item, 5) equals DeferredDispatch(src, 5, 12, item).
     */
    constructor(source: K1, item: Ya, index: Int) : this(source, index, 12, item)
}
