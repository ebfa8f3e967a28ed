/*
 * Packs many unrelated zero-argument callbacks into one class: each instance carries a target
 * object and an integer kind. invoke picks the branch for that kind, casts target to the type that
 * branch expects and acts on it. Most branches run a side effect such as dismissing a fragment,
 * setting a flag or logging, and return Unit. Others return a value built from target, such as a
 * compiled statement, an opened driver connection, an iterator or a Room DAO. Kind and target must
 * be paired correctly when an instance is made, because the cast only happens at invoke time.
 */
package app.compose.merged

import android.view.ViewParent
import androidx.compose.runtime.Recomposer
import androidx.room.Room
import androidx.room.SharedSQLiteStatement
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistryOwner
import androidx.sqlite.SQLiteDriver
import app.base.BaseBottomSheetFragment
import app.base.BaseDialogFragment
import app.common.AppFlags
import app.database.Migrations
import app.paywall5.VariantFreeTrialFragment
import app.logging.Logger
import app.plans.PlanListPaywallFragment
import app.paywall6.ActivityUnavailableReason
import app.paywall6.OverlayState
import app.purchase.PaywallResult
import app.paywall6.PaywallSurface
import app.storage.DriverFileOpener
import dialog.ExitOfferBottomSheet
import dialog.ExitOfferDialog
import app.variants.PaywallFragment
import app.paywall4.PaywallFragment2
import app.paywall4.TrialValuePropFragment
import com.lorvivo.editor.AssetLoader
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.ITPDatabase
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.ImageViewerActivity

/** Zero-argument callbacks sharing one class; [kind] selects the body that runs for [target]. */
class DispatchingThunk(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : () -> Any? {
    /**
     * A target whose runtime type doesn't match its kind throws ClassCastException here rather
     * than at construction; kinds outside 0..23 fall through to the else branch and return a
     * random UUID string.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (target as ZenmeTecPaywallFragment).dismiss()
            Unit
        }
        1 -> {
            // The %.10s format keeps only the first ten characters of the token, so token
            // abcdefghijkl is logged as abcdefghij followed by an ellipsis.
            Logger.tree.log("[Billing] pending ack retry completed for token=%.10s\u2026", target as String)
            Unit
        }
        2 -> {
            (target as ExitOfferBottomSheet).dismissAllowingStateLoss()
            Unit
        }
        3 -> {
            (target as ExitOfferDialog).dismissAllowingStateLoss()
            Unit
        }
        4 -> {
            (target as PaywallFragment).skipAnimation = true
            Unit
        }
        5 -> {
            (target as PaywallFragment2).animatePlans = true
            Unit
        }
        6 -> {
            (target as TrialValuePropFragment).planListReady = true
            Unit
        }
        7 -> {
            val statement = target as SharedSQLiteStatement
            val sql = statement.createQuery()
            val database = statement.database
            // Both Room checks run before the writable database is opened, so a call from the main
            // thread or inside a suspending transaction throws before any statement is compiled.
            database.assertNotMainThread()
            database.assertNotSuspendingTransaction()
            database.openHelper.writableDatabase.compileStatement(sql)
        }
        8 -> target as ViewParent
        9 -> {
            (target as PlanListPaywallFragment).plansAnimated = true
            Unit
        }
        10 -> {
            val logTree = Logger.tree
            logTree.tag("RcPaywall")
            logTree.log("showPaywall skipped \u2014 activity unavailable surface=%s", target as PaywallSurface)
            Unit
        }
        11 -> {
            @Suppress("UNCHECKED_CAST")
            (target as (PaywallResult) -> Unit).invoke(PaywallResult.NotShown(ActivityUnavailableReason.ActivityUnavailable))
            Unit
        }
        12 -> {
            (target as VariantFreeTrialFragment).animateSelection = true
            Unit
        }
        // SQLite treats the :memory: name as a private in-memory database, so each call opens a
        // new empty one.
        13 -> (target as SQLiteDriver).open(":memory:")
        14 -> {
            val opener = target as DriverFileOpener
            opener.driver.open(opener.fileName)
        }
        15 -> target as OverlayState
        16 -> {
            (target as BaseBottomSheetFragment).dismissAllowingStateLoss()
            Unit
        }
        17 -> {
            (target as BaseDialogFragment).dismissAllowingStateLoss()
            Unit
        }
        18 -> {
            @Suppress("UNCHECKED_CAST")
            (target as Array<Any?>).iterator()
        }
        19 -> {
            val assetLoader = target as AssetLoader
            // A missing or unreadable font yields null
            runCatching { assetLoader.readAssetBytes("pdf_fonts/Roboto.ttf") }.getOrNull()
        }
        20 -> {
            val app = target as MyApplication
            val builder = Room.databaseBuilder(app.applicationContext, ITPDatabase::class.java, app.databaseName)
            builder.addMigrations(Migrations.MIGRATION_1, Migrations.MIGRATION_2)
            // Each call builds a new database instance with both migrations registered and returns
            // its DAO.
            builder.build().dao()
        }
        21 -> {
            val owner = target as SavedStateRegistryOwner
            owner.lifecycle.addObserver(Recreator(owner))
            Unit
        }
        22 -> {
            val activity = target as ImageViewerActivity
            // The flag is set before back handling runs, so anything reacting to the return
            // already sees it as true.
            AppFlags.returningFromImageViewer = true
            activity.onBackPressed()
            Unit
        }
        23 -> {
            val recomposer = target as Recomposer
            // The awaiter is derived and the shutdown check is made under stateLock, so the state
            // cannot change between the two.
            val continuation = synchronized(recomposer.stateLock) {
                val awaiter = recomposer.deriveStateLocked()
                // States ordered at or below ShuttingDown mean the recomposer is closing, so the
                // caller gets a CancellationException carrying closeCause instead of a
                // continuation.
                if (recomposer._state.value <= Recomposer.State.ShuttingDown) {
                    throw CancellationException("Recomposer shutdown; frame clock awaiter will never resume")
                        .also { it.initCause(recomposer.closeCause) }
                }
                awaiter
            }
            // Resuming happens after the synchronized block ends, so the continuation's code does
            // not start while stateLock is held; a null awaiter means nothing is waiting.
            continuation?.resume(Unit)
            Unit
        }
        else -> UUID.randomUUID().toString()
    }
}
