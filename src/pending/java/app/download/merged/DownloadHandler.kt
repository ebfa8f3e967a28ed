/*
 * Each method casts the untyped target field to the one type it needs, so an instance only works
 * with the methods that match the object it was built with. The two Xj callbacks stream a response
 * body into a DownloadTask's random-access file in 8192-byte chunks, and they report problems
 * through numbered fail codes. Other methods write shared preferences, record ASCII characters in
 * a BitSet, feed a MessageDigest, and schedule or cancel submenu hover actions. The rest store
 * loaded ads or build components and views. The companion getInstance keeps one instance whose
 * target is the default shared preferences.
 */
package app.download.merged

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MenuItem
import android.view.View

import com.alexvasilkov.gestures.views.GestureImageView
import com.bytedance.sdk.component.tXY.Xj.DUg
import com.bytedance.sdk.component.tXY.Xj.Uvw
import com.bytedance.sdk.component.tXY.Xj.tXY_2
import com.bytedance.sdk.component.tXY.Xj.ud_2

import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.BitSet

import download.DownloadTask

import menu.MenuEntry
import menu.MenuModel
import menu.ShowingMenu
import menu.SubMenuPopup

import tasks.DelayedAction

import flow.ContextHolder

import action.ActionHolder
import adcache.AdCache
import app.ads2.AdConfig2
import app.ads2.AdLoadListener
import ads.AdLoadRecord
import adunits.LoadedAd
import cache.CacheKeyUpdater
import components.AppComponents
import delegate.MenuHoverListener
import delegate.SaveTask
import di.Factory
import di.ValueHolder
import firebase.AppHandle
import image.ImageHolder
import image.ImageState
import paywall.PaywallView
import result.EntryResult
import session.CacheSession
import store.EntryKey
import store.EntryStore
import target.DrawableTarget
import update.UpdateServiceClient
import views.ViewHolderAdapter

/**
 * target is cast to a different type by nearly every method. Calling a method whose cast does not
 * match what target holds throws ClassCastException.
 */
class DownloadHandler(
    @JvmField
    var target: Any?
) : ud_2, DrawableTarget, UpdateServiceClient, SaveTask, MenuHoverListener, CacheKeyUpdater, AdLoadListener, Factory {

    /**
     * This leaves target null. getInstance fills it in afterwards with the default shared
     * preferences.
     */
    constructor() : this(null)

    /**
     * The view argument is not kept, and target becomes an empty RectF.
     */
    constructor(view: GestureImageView) : this(RectF())

    /**
     * On API 30 and above, target is a ViewHolderAdapter with its view set. Below that it is an
     * ActionHolder wrapping the view, which is the type provide() casts to.
     */
    constructor(view: View) : this(
        if (Build.VERSION.SDK_INT >= 30) {
            ViewHolderAdapter(view).also { it.view = view }
        } else {
            ActionHolder(view)
        }
    )


    /**
     * Any IOException marks the DownloadTask failed with code 30000 and the exception's message,
     * which may be null.
     */
    override fun Xj(call: tXY_2, e: IOException) {
        (target as DownloadTask).fail(30000, e.message)
    }

    /**
     * A null drawable produces an ImageState holding null instead of a wrapped drawable.
     */
    override fun onResult(drawable: Drawable?) {
        (target as ImageHolder).updateState(
                ImageState(
                        if (drawable == null) null else (target as ImageHolder).wrapDrawable(drawable)))
    }


    /**
     * This feeds bs and then o as an int into the digest. When o is null, nothing at all is added,
     * not even bs.
     */
    override fun update(bs: ByteArray, o: Any?, digest: MessageDigest) {
        if (o == null) return
        digest.update(bs)
        // The lock stops concurrent callers from interleaving the rewind, putInt and array read.
        // Rewinding to 0 makes putInt always fill the first four bytes: with the default
        // big-endian order, o = 1 writes 00 00 00 01.
        synchronized(target as ByteBuffer) {
            (target as Buffer).position(0)
            digest.update((target as ByteBuffer).putInt(o as Int).array())
        }
    }

    override fun onStateChanged(i: Int) {}

    override fun onProgress(i: Int, f: Float) {}

    override fun onSelected(i: Int) {}

    /**
     * Codes 0 to 127 are set in the BitSet. Anything above throws IllegalArgumentException, for
     * example 'é' with code 233.
     */
    fun addAsciiChar(c: Char) {
        if (c.code <= 0x7f) {
            (target as BitSet).set(c.code)
        } else {
            throw IllegalArgumentException("Can only match ASCII characters")
        }
    }

    /**
     * The active flag is set and the key is looked up while holding the store's lock, so both
     * happen together relative to other users of that lock. A hit is wrapped with 1, and a miss
     * returns null.
     */
    fun pollEntry(): EntryResult? {
        val e = target as CacheSession
        val store = e.store as EntryStore
        val entry = synchronized(store) {
            e.setActive(true)
            store.find((e.key as EntryKey).value)
        }
        if (entry != null) {
            return EntryResult(entry, 1)
        }
        return null
    }

    /**
     * Each call builds a new AppComponents from the AppHandle in the holder, and nothing is
     * cached.
     */
    override fun get(): Any {
        val g = (target as ValueHolder).value as AppHandle
        return AppComponents.create(g)
    }

    fun drawOverlay(canvas: Canvas) {}

    /**
     * apply() updates the in-memory preferences at once and writes them to disk asynchronously.
     */
    fun setPremium(z: Boolean) {
        (target as SharedPreferences).edit().putBoolean("is_premium", z).apply()
    }

    fun putLongValue(s: String, l: Long) {
        (target as SharedPreferences).edit().putLong(s, l).apply()
    }

    /**
     * Only pending hover messages tagged with this menu's token are removed.
     */
    override fun onMenuItemSelected(token: MenuModel, item: MenuItem) {
        (target as SubMenuPopup).hoverHandler.removeCallbacksAndMessages(token)
    }

    /**
     * The range is inclusive: 'a'..'c' sets 97, 98 and 99. If c1 > c2, nothing is set. A non-ASCII
     * character in the range throws only after the earlier characters were already set.
     */
    fun addCharRange(c1: Char, c2: Char) {
        for (c in c1.code..c2.code) {
            addAsciiChar(c.toChar())
        }
    }

    /**
     * All pending hover messages are cancelled first. token is then located among the showing
     * menus by identity, not equality. If it is not showing, nothing is posted.
     */
    override fun onLoaded(token: MenuModel, callback: MenuEntry) {
        val t = (target as SubMenuPopup)
        val queue = t.hoverHandler
        queue.removeCallbacksAndMessages(null)
        val nodes = t.showingMenus
        var index = -1
        val size = nodes.size
        for (i in 0 until size) {
            if (token === (nodes[i] as ShowingMenu).menu) {
                index = i
                break
            }
        }
        if (index == -1) {
            return
        }
        val nextNode: ShowingMenu?
        val i = index + 1
        if (i < nodes.size) {
            nextNode = nodes[i] as ShowingMenu
        } else {
            nextNode = null
        }
        // The message is tagged with token so onMenuItemSelected can cancel it. For example, at
        // uptime 10000 it runs at 10200 unless removed first.
        queue.postAtTime(DelayedAction(this, nextNode, callback, token, 1), token, SystemClock.uptimeMillis() + 200)
    }

    /**
     * The record's ad goes into the cache's loadedAds under the config's key.
     */
    override fun onAdLoaded() {
        val adRec = target as AdLoadRecord
        val adMgr = adRec.cache as AdCache
        adMgr.loadedAds.put((adRec.config as AdConfig2).key, adRec.ad as LoadedAd)
    }

    /**
     * Each call creates a new PaywallView from the context of the ActionHolder's owner.
     */
    override fun provide(): Any {
        val r = ((target as ActionHolder).owner as ContextHolder).context
        return PaywallView(r)
    }

    /**
     * A null response fails with 30002. Otherwise the result of uvw.RKY() is stored as successful,
     * and when it is false the task fails with uvw.ud() and uvw.ZG() and nothing is read.
     */
    override fun Xj(call: tXY_2, uvw: Uvw?) {

        if (uvw == null) {
            (target as DownloadTask).fail(30002, "response is empty")
            return
        }

        var input: InputStream? = null
        var output: DUg? = null
        try {
            (target as DownloadTask).successful = uvw.RKY()
            if (! (target as DownloadTask).successful) {
                (target as DownloadTask).fail(uvw.ud(), uvw.ZG())
                return
            }

            output = uvw.Yn()
            // totalLength is startOffset plus output.Xj(). A download resuming at 1000 with Xj()
            // of 500 therefore expects 1500.
            if ((target as DownloadTask).successful && output != null) {
                (target as DownloadTask).totalLength = (target as DownloadTask).startOffset + output.Xj()
                input = output.ud()
            }

            // A missing body or stream fails with 30003.
            if (input == null) {
                (target as DownloadTask).fail(30003, "input_stream is empty")
                return
            }

            // offset is where the next flush lands in the file. writing counts bytes buffered but
            // not yet flushed, and writed counts every byte read in this call.
            var offset = (target as DownloadTask).startOffset

            val buffer = ByteArray(8192)
            var writing = 0
            var writed = 0L
            while (true) {
                // Each read fills only the unused tail of buffer, so partial reads accumulate
                // until a flush.
                val read = input.read(buffer, writing, 8192 - writing)
                if (read == -1) {
                    (target as DownloadTask).monitor.Qs()
                    break
                }
                writing += read
                writed += read

                // flush on every full buffer and on the last chunk
                val needWrite = writed % 8192 == 0L || writed == (target as DownloadTask).totalLength - (target as DownloadTask).startOffset

                (target as DownloadTask).monitor.uKn()
                (target as DownloadTask).monitor.Qs()

                // If 20000 bytes are expected, flushes happen when writed reaches 8192 and 16384,
                // and the last 3616 bytes flush when writed equals 20000.
                if (needWrite) {
                    // The finally advances offset and empties the buffer even when the write
                    // throws; a failed write is rethrown so the task fails.
                    synchronized((target as DownloadTask).lock) {
                        val file = (target as DownloadTask).randomAccessFile
                        (target as DownloadTask).monitor.uKn()
                        try {
                            file.seek(offset)
                            file.write(buffer, 0, writing)
                        } catch (e: Throwable) {
                            throw e
                        } finally {
                            offset += writing
                            writing = 0
                        }
                    }
                }
            }

        } catch (e: Throwable) {
            (target as DownloadTask).fail(30001, e.message)
        } finally {
            try {
                input?.close()
                output?.close()
                uvw.close()
                // finish() runs only when the file holds exactly totalLength bytes, such as 1500
                // in the resume example. A shorter file leaves the task neither finished nor
                // failed.
                if ((target as DownloadTask).successful && (target as DownloadTask).file.length() == (target as DownloadTask).totalLength) {
                    (target as DownloadTask).finish()
                }
            } catch (e: Throwable) {
                // cleanup failures are ignored
            }
        }
    }



    companion object {

        @JvmField
        var instance: DownloadHandler? = null

        /**
         * The first instance created is returned on every later call, whatever context is passed.
         */
        @JvmStatic
        fun getInstance(context: Context): DownloadHandler {
            val current = instance
            if (current != null) {
                return current
            }
            val handler = DownloadHandler()
            handler.target = PreferenceManager.getDefaultSharedPreferences(context)
            instance = handler
            return handler
        }

    }
}
