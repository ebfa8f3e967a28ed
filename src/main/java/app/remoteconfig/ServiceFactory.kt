/*
 * Maps an integer kind to one of many unrelated no-argument actions. Some build objects such as a
 * config reader, a saved-state holder, an IAP service or a set of typefaces. Some return shared
 * singletons, serializers or flags, and some only set a state flag or start work and then return
 * Unit. The kind is fixed at construction and checked on every invoke, so an instance repeats the
 * same action each time. Building one from a CallbackOwner ignores the owner and fixes kind 24,
 * which returns Unit.
 */
package app.remoteconfig

import android.graphics.Typeface
import app.ads.AdFlags
import app.common.CallbackOwner
import app.compose.state.SavedStateHolder
import app.docx.DocxSplashState
import app.resources.IapSdk
import app.iap.IapService
import app.inapp.InAppSdk
import app.json.BooleanSerializer
import app.json.DoubleSerializer
import app.json.IntSerializer
import app.json.LongSerializer
import app.json.StringSerializer
import app.office.FontProvider as FontLocator
import app.office.FontProvider
import app.pdf.PdfSplashState
import app.state.AppFlags
import app.timer.OfferTimerDispatcher
import app.xlsx.XlsxSplashState
import com.hm.admanagerx.AdsManagerX
import com.revenuecat.purchases.Purchases

/**
 * Several small no-argument callbacks in one class; [kind] picks the one that runs.
 */
internal class ServiceFactory(private val kind: Int) : () -> Any? {

    constructor(@Suppress("UNUSED_PARAMETER") owner: CallbackOwner) : this(24)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> RemoteConfigReader(RemoteConfigSdk)
            1 -> SavedStateHolder(LinkedHashMap())
            2 -> null
            3 -> {
                // A missing file gives null, and runCatching turns a failed load into null as
                // well, so both fall back to FontProvider.
                val typeface = FontLocator.locateFontFile()?.let { file ->
                    runCatching { Typeface.createFromFile(file) }.getOrNull()
                }
                // Regular, bold, italic and bold-italic variants
                if (typeface == null) {
                    // The low bit of i is the first flag and the next bit the second: i = 0 passes
                    // false, false; 1 passes true, false; 2 passes false, true; 3 passes true,
                    // true.
                    Array(4) { i -> FontProvider.typeface((i and 1) != 0, (i and 2) != 0) }
                } else {
                    arrayOf(
                        typeface,
                        Typeface.create(typeface, Typeface.BOLD),
                        Typeface.create(typeface, Typeface.ITALIC),
                        Typeface.create(typeface, Typeface.BOLD_ITALIC),
                    )
                }
            }

            4 -> Unit
            5 -> {
                // The flag is set before the load call, so it stays true even if that call throws.
                AdFlags.remoteConfigLoadStarted = true
                AdsManagerX.loadFirebaseRemoteConfig()
                Unit
            }

            6 -> Unit
            7 -> null
            8 -> null
            9 -> {
                // Throws instead of returning null, so the caller must handle the exception when
                // setup has not run.
                if (!AppFlags.revenueCatConfigured) {
                    throw IllegalStateException("RevenueCatManager: call RevenueCatSDK.Builder.setRevenueCatApiKey() first.")
                }
                Purchases.sharedInstance
            }

            10 -> AppFlags.revenueCatConfigured
            11 -> Unit
            12 -> System.currentTimeMillis()
            13 -> BooleanSerializer
            14 -> DoubleSerializer
            15 -> IntSerializer
            16 -> LongSerializer
            17 -> StringSerializer
            18 -> Unit
            // Kinds 19 to 21 yield null whenever getInstanceOrNull gives null, or for 20 and 21
            // when config is null.
            19 -> InAppSdk.getInstanceOrNull()?.zenmeTecContent
            20 -> InAppSdk.getInstanceOrNull()?.config?.offerConfig()
            21 -> InAppSdk.getInstanceOrNull()?.config?.offerConfig()
            22 -> {
                // Throws when IapSdk has no core; otherwise each invoke builds a new IapService
                // around the same core.
                val core = IapSdk.core
                    ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
                IapService(core)
            }

            23 -> {
                OfferTimerDispatcher.dispatchTimerFinished()
                Unit
            }

            24 -> Unit
            25 -> true
            26 -> {
                // The side-effect kinds end with Unit so invoke returns Unit rather than the value
                // of the assignment.
                DocxSplashState.finished = true
                Unit
            }

            27 -> {
                PdfSplashState.finished = true
                Unit
            }

            28 -> {
                AppFlags.pptSplashFinished = true
                Unit
            }

            else -> {
                // Reached by any kind outside 0 to 28, negatives included, so an unexpected kind
                // still marks the xlsx splash finished.
                XlsxSplashState.finished = true
                Unit
            }
        }
    }
}
