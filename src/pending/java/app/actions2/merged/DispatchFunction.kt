/*
 * Packs one string argument and an integer kind into a single-argument function, and invoke picks
 * its behavior from the kind: removing a native annotation, writing a preference, tagging a
 * request, logging a blocked paywall, merging text, building or delivering purchase events, or
 * querying and updating the all_files_data table. The string is always the payload the chosen
 * branch works on, such as a key, a file path or a config key. The invoke parameter supplies the
 * object that payload acts on and is cast to the type that kind expects, so a parameter of the
 * wrong type throws ClassCastException. Any kind above 17 or below 0 falls to the update branch.
 */
package app.actions2.merged

import app.billing4.BillingEventListener
import app.coroutines.UnitValue
import app.flow.ErrorMessages
import app.paywall6.ActivityUnavailableReason
import app.paywall6.ConfigError
import app.paywall6.ConsumableGrantedEvent
import app.paywall6.PopupDismissed
import app.paywall6.PurchaseCancelled
import app.paywall6.PurchaseListener
import app.paywall6.PurchasePending
import app.pdf.annotation.SettingsHolder
import app.remoteconfig.PriorityLevel
import app.remoteconfig.RequestState
import com.bumptech.glide.e_2
import com.lorvivo.editor.pdf.PdfiumBridge
import db.Database
import functions.Function1
import logging.LoggerRegistry
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import prefs.PreferenceMap
import text.StringUtils

/**
 * Both fields are fixed at construction, so one instance always runs the same branch with the same
 * string.
 */
class DispatchFunction(
    val argument: String,
    val kind: Int,
) : Function1<Any?, Any?> {

    // Always selects the preference-writing branch; the holder itself is not kept.
    constructor(holder: SettingsHolder, argument: String) : this(argument, 1)

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val rawAnnotation = p1 as PageHandle
            // The native count becomes a Boolean that is true only when it is above zero.
            PdfiumBridge.nativeAnnotRemove(rawAnnotation.pagePtr, argument) > 0
        }
        1 -> {
            val preferenceMap = p1 as PreferenceMap
            // The key value is written into the map first, then storeValue receives the same map
            // and string; this branch returns null rather than UnitValue.instance.
            preferenceMap.set(SettingsHolder.valueKey, argument)
            SettingsHolder.storeValue(preferenceMap, argument)
            null
        }
        // Kinds 2 and 3 do the same thing: they mark the request non-critical and set its key to
        // the argument.
        2 -> {
            val request = p1 as RequestState
            request.priority = PriorityLevel.NON_CRITICAL
            request.key = argument
            UnitValue.instance
        }
        3 -> {
            val request = p1 as RequestState
            request.priority = PriorityLevel.NON_CRITICAL
            request.key = argument
            UnitValue.instance
        }
        4 -> {
            val rawReason = p1 as ActivityUnavailableReason
            LoggerRegistry.logger.tag("RcPaywall")
            LoggerRegistry.logger
                .log("showPaywallWithKey blocked — %s configKey=%s", rawReason, argument)
            UnitValue.instance
        }
        5 -> {
            val text = p1 as String
            // For a qualified text, the longer of the two strings is returned, and ties go to
            // text; for example, text "ab" with argument "abc" yields "abc". Otherwise both are
            // passed to combine, argument first.
            if (StringUtils.isQualified(text)) {
                if (text.length < argument.length) argument else text
            } else ErrorMessages
                .combine(argument, text)
        }
        // Each even kind from 6 to 14 builds an event from the argument and a Long taken from p1,
        // and the odd kind after it passes the same argument to a listener.
        6 -> ConsumableGrantedEvent(argument, p1 as Long)
        7 -> {
            (p1 as PurchaseListener).onConsumableGranted(argument)
            UnitValue.instance
        }
        8 -> PurchasePending(argument, p1 as Long)
        9 -> {
            (p1 as PurchaseListener).onPurchasePending(argument)
            UnitValue.instance
        }
        10 -> PopupDismissed(argument, p1 as Long)
        11 -> {
            (p1 as PurchaseListener).onPopupDismissed(argument)
            UnitValue.instance
        }
        12 -> PurchaseCancelled(argument, p1 as Long)
        13 -> {
            val listener = p1 as PurchaseListener
            (listener as BillingEventListener).onPurchaseCancelled(argument)
            UnitValue.instance
        }
        14 -> ConfigError(argument, p1 as Long)
        15 -> {
            val listener = p1 as PurchaseListener
            (listener as BillingEventListener).onConfigError(argument)
            UnitValue.instance
        }
        16 -> {
            // Looks up a file row by its exact path and maps it into a model, returning null when
            // no row matches.
            val sql = (p1 as Database).prepare("SELECT * FROM all_files_data WHERE File_path = ?")
            try {
                // Index 1 is the statement's only placeholder.
                sql.bindText(1, argument)
                val nameColumn = e_2.z(sql, "File_Name")
                val pathColumn = e_2.z(sql, "File_path")
                val lastModifiedColumn = e_2.z(sql, "File_lastModified")
                val lastOpenColumn = e_2.z(sql, "File_lastOpen")
                val lastFavoriteColumn = e_2.z(sql, "File_lastFvrt")
                val sizeColumn = e_2.z(sql, "File_size")
                val favoriteColumn = e_2.z(sql, "File_Is_Favorite")
                val recentColumn = e_2.z(sql, "File_Is_Recent")
                val extensionColumn = e_2.z(sql, "extension")
                val result =
                    if (sql.step()) {
                        val model = AllFiles_RealmDataModel()
                        model.setFile_Name(if (sql.isNull(nameColumn)) null else sql.getText(nameColumn))
                        model.setFile_path(if (sql.isNull(pathColumn)) null else sql.getText(pathColumn))
                        model.setFile_lastModified(if (sql.isNull(lastModifiedColumn)) null else sql.getLong(lastModifiedColumn))
                        model.setFile_lastOpen(if (sql.isNull(lastOpenColumn)) null else sql.getLong(lastOpenColumn))
                        model.setFile_lastFvrt(if (sql.isNull(lastFavoriteColumn)) null else sql.getLong(lastFavoriteColumn))
                        model.setFile_size(if (sql.isNull(sizeColumn)) null else sql.getLong(sizeColumn))
                        val favorite = if (sql.isNull(favoriteColumn)) null else sql.getLong(favoriteColumn).toInt()
                        // The integer flag becomes a nullable Boolean: NULL stays null, 0 gives
                        // false, and any other value, such as 2, gives true.
                        model.setFile_Is_Favorite(if (favorite == null) null else favorite != 0)
                        val recent = if (sql.isNull(recentColumn)) null else sql.getLong(recentColumn).toInt()
                        model.setFile_Is_Recent(if (recent == null) null else recent != 0)
                        model.setExtension(if (sql.isNull(extensionColumn)) null else sql.getText(extensionColumn))
                        model
                    } else null
                result
            } finally {
                // Closing in finally releases the statement even when binding or a read throws.
                sql.close()
            }
        }
        17 -> {
            val sql = (p1 as Database).prepare("select File_lastModified from all_files_data WHERE File_path =?")
            try {
                sql.bindText(1, argument)
                // Returns null both when no row matches and when the stored value is NULL, so
                // callers can't tell the two apart.
                if (sql.step() && !sql.isNull(0)) sql.getLong(0) else null
            } finally {
                sql.close()
            }
        }
        else -> {
            // Clears the recent flag on every row with this path; the step result is ignored and
            // the branch returns null.
            val sql = (p1 as Database).prepare("UPDATE all_files_data SET File_Is_Recent=? where File_path = ?")
            try {
                sql.bindLong(1, 0L)
                sql.bindText(2, argument)
                sql.step()
                null
            } finally {
                sql.close()
            }
        }
    }
}
