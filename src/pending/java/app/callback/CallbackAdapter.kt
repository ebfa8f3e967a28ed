/*
 * Implements many unrelated callback interfaces in one class, and the kind fixed at construction
 * picks the branch wherever a method switches on it; several methods ignore kind entirely.
 * Typeface creation shares SharedCaches.pageCache across all instances and locks on it. The
 * Crashlytics-related then overload deletes a report file only after its task succeeds.
 */
package app.callback

import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.util.Log
import android.view.View
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.inmobi.media.wa_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.concurrent.ScheduledExecutorService
import office.fonts.SystemFonts
import app.office.TypefaceFactory
import office.viewer.SharedCaches
import pdfreader.pdfviewer.officetool.officetools.nativebridge.LayoutBridge

// Shared callback implementation; [kind] selects which behaviour runs.
class CallbackAdapter(val kind: Int) :
  j8.t_2,
  TypefaceFactory,
  q4.r_2,
  lh.a_2,
  mf.y_2,
  lg.d_2,
  cb.e0_2,
  OnFailureListener,
  androidx.viewpager.widget.h_2,
  cc.j_2,
  Continuation<Any?, Any?>,
  SuccessContinuation<Any?, Void>,
  ih.a_2,
  rd.e_2,
  t0.q_2 {

    /**
     * Discards o; only kind is kept.
     */
    constructor(
        o: Any?,
            kind: Int
    ) : this(kind)

    /**
     * Serializes the composite through rh.o_2.a into memory; an IOException is swallowed, so the
     * result holds only the bytes written before it, possibly none.
     */
    override fun apply(o: Any?): Any {
        val composite = o as sh.e_2
        val bytes = rh.o_2.a
        val output = ByteArrayOutputStream()
        try {
            bytes.u(composite, output)
        } catch (_: IOException) {
        }
        return output.toByteArray()
    }
    override fun b(buf: vb.s_2): t0.n {
        return when (kind) {
            // Kind 28 passes fields b and c of buf.d through its b method, and the flag is true
            // only when buf.g() returns 1; other kinds delegate to ym.f_2.d.
            28 -> {
                val lastLayout = buf.d as a1.m0_2
                val range = lastLayout.b(lastLayout.b)
                val rangeEnd = lastLayout.b(lastLayout.c)
                t0.n(range, rangeEnd, buf.g() == 1)
            }
            else -> ym.f_2.d(buf, t0.p_2.c)
        }

    }
    override fun c(sorter: j8.r_2, input: j8.u_2, isReversed: Boolean) {
        // Kind 0 hands input to sorter.e, kind 1 calls sorter.a, and every other kind calls
        // sorter.c.
        when (kind) {
            0 -> sorter.e(input)
            1 -> sorter.a()
            else -> sorter.c()
        }
    }
    override fun d(container: es.b_2): Any {
        // Kinds 9, 10 and 11 each return a different executor held by ExecutorsRegistrar, 12
        // returns the mg.k_2 singleton, and any other kind builds through
        // FirebaseInstallationsRegistrar.
        return when (kind) {
            9 -> ExecutorsRegistrar.a.get() as ScheduledExecutorService
            10 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
            11 -> ExecutorsRegistrar.b.get() as ScheduledExecutorService
            12 -> mg.k_2.INSTANCE
            else -> FirebaseInstallationsRegistrar.a(container)
        }
    }
    /**
     * i is one-based: for i = 3 the cache key and LayoutBridge index are both 2, while an i of 0
     * or below goes straight to the bold/italic system face.
     */
    override fun createTypeface(i: Int, isBold: Boolean, isItalic: Boolean): Typeface {
        return if (i > 0) {
            // Locking keeps concurrent callers from building the same face twice; a missing face
            // or a failed build yields null and falls through to the system face.
            synchronized(SharedCaches.pageCache) {
                SharedCaches.pageCache.getOrPut(i - 1) {
                    LayoutBridge.systemFace(i - 1)?.let { (path, index) ->
                        runCatching {
                            Typeface.Builder(File(path))
                                .setTtcIndex(index)
                                .build()
                        }.getOrNull()
                    }
                }
            } ?: SystemFonts.shared.typefaceFor(isBold, isItalic)
        } else {
            SystemFonts.shared.typefaceFor(isBold, isItalic)
        }
    }
    override fun f(
            event: lh.b_2
    ) {

    }
    override fun get(): Any {
        // Only on API 34 does it probe whether a 1x1 ALPHA_8 bitmap can be copied to HARDWARE; a
        // null copy means the workaround is needed, and every other API level answers false.
        val shouldUseGainmapWorkaround =
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    val bitmap =
                            Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
                    val hardwareBitmap = bitmap.copy(Bitmap.Config.HARDWARE, false)
                    // Both bitmaps are recycled once the result is known, the source before
                    // logging and the copy after.
                    bitmap.recycle()
                    val value = hardwareBitmap == null
                    Log.isLoggable(
                            "GainmapWorkaroundCalc",
                            Log.VERBOSE
                    )
                            .takeIf { it }
                            ?.also {
                                Log.v("GainmapWorkaroundCalc", "calculateNeedsGainmapDecodeWorkaround=$value")
                            }
                    hardwareBitmap?.recycle()
                    value
                } else {
                    false
                }
        return shouldUseGainmapWorkaround

    }
    override fun m(view: View, windowInsets: q4.v1_2): q4.v1_2 {
        // The inset sides from g(655) become the view's padding, and the fixed q4.v1_2.b is
        // returned instead of the incoming insets.
        val insets = windowInsets.a.g(655)
        view.setPadding(insets.a, insets.b, insets.c, insets.d)
        return q4.v1_2.b
    }
    override fun onFailure(
            exception: Exception
    ) {
        Log.e(
                "FirebaseCrashlytics",
                "Error fetching settings.",
                exception
        )
    }
    override fun then(subscriber: Any?): Task<Void> {
        val instance = subscriber as rh.y_2
        // Kind 24 sends the "S" pair and every other kind the "U" pair; c() runs after a() is
        // called, and a()'s task is returned.
        return if (kind == 24) {
            instance.a(rh.v_2("S", "DocumentReader_New"))
        } else {
            instance.a(rh.v_2("U", "test_app"))
        }.also {
            instance.c()
        }
    }
    override fun onPurchasesUpdated(
        billingResult: cb.n,
            purchaseList: List<Any?>?
    ) {
        wa_2.b(
            billingResult,
            purchaseList
        )
    }
    override fun then(
            task: Task<Any?>
    ): Any? {
        // Kind 21 returns true only when the report was enqueued, then tries to delete its file
        // and logs either outcome; a failed task leaves the file and returns false. Kinds 22 and
        // others return fixed values without reading the task.
        return when (kind) {
            21 -> {
                if (task.isSuccessful) {
                    val response = task.result as rg.a_2
                    val instance = og.c_2.a
                    val file = response.c
                    instance.b("Crashlytics report successfully enqueued to DataTransport: " + response.b)
                    if (file.delete()) {
                        instance.b("Deleted report file: " + file.path)
                    } else {
                        instance.f("Crashlytics could not delete report file: " + file.path, null)
                    }
                    true
                } else {
                    Log.w(
                            "FirebaseCrashlytics",
                            "Crashlytics report could not be enqueued to DataTransport",
                            task.exception
                    )
                    false
                }
            }
            22 -> {
                403
            }
            else -> {
                -1
            }
        }
    }
}
