/*
 * Routes one shared function object to many unrelated bodies, chosen by a fixed case index. Each
 * body casts the captured receiver and the call's input to the types it expects, then does its
 * work. Most bodies run for their side effects on views, activities, listeners or a dependency
 * module and return UnitValue.instance. The rest return a value: a Boolean predicate result, a
 * formatted string or a child view. No state lives here beyond the two constructor values, so a
 * given instance always runs the same body. (Bodies that copied text-input, serialization,
 * saveable, snapshot, mutex and ad-SDK internals, and the native office viewer's slideshow and
 * page-label bodies, are not kept: they compile only inside those libraries or with that viewer.)
 */
package app.callbacks

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.TwoArgCallback
import app.ads.listing.AppState
import app.ads.listing.DialogUtils
import app.ads.listing.logFirebaseEvent
import app.billing7.PaywallClosedEvent
import app.billing7.PurchaseFailed
import app.billing7.PaywallDisplayMode
import app.billing7.PaywallEvent
import kotlin.Unit
import app.filebrowser.adapter.FileListAdapter
import app.frequency.FrequencyCapper
import app.frequency.FrequencyCapService
import app.lifecycle.LifecycleHost
import app.paywall.PaywallFlowLauncher
import app.paywall.PaywallServices
import app.paywall.config.PaywallConfigService
import app.paywall3.PresenterRegistry
import app.purchases.PurchaseBackend
import app.resources.IapSdk
import app.resources.ViewIds
import app.viewmodel.ScopedFactoryLambda
import app.purchases2.CoinWallet
import app.purchases2.CoinWalletConfig
import app.purchases2.OwnershipPrefs
import app.purchases2.RepositoryHolder
import app.purchases2.StatusRepository
import billing.BillingFlowResult
import app.breadcrumb.BreadCrumbDataModel
import com.calnotec.inapp.sdk.ui.paywall.SelveLinActivity
import com.calnotec.revenuecat.sdk.ListenerFanout
import com.calnotec.revenuecat.sdk.api.ConfigHealthReport
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.PremiumRevokeReason
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkListener
import com.calnotec.revenuecat.sdk.api.SubscriptionStatus
import definition.FactoryDefinition
import org.koin.core.definition.Kind
import instances.DefinitionWrapper
import org.koin.core.module.Module
import modules.add
import paywall.LifecycleOwnerHolder
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileManagerActivity.FileMangerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.ImageViewerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MainFileManager.MainFileManagerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MergeSplit_Succeess_Activity.MergeSplit_Succeess_Activity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import pdf.documentreader.pdfreader.documentviewer.appopen.WelcomeBackActivity
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity
import offering.PurchaseFlowContext
import registry.NodeTree
import services.AppService
import java.io.File
import java.util.Locale

/** Function object shared by many call sites; [caseIndex] picks the body that runs on [receiver]. */
class DispatchLambda(
    val receiver: Any?,
    val caseIndex: Int,
) : (Any?) -> Any? {

    constructor(caseIndex: Int, receiver: Any?, extra: Any?) : this(receiver, caseIndex)

    /**
     * Every branch casts both receiver and input without checking, so a receiver or argument of
     * the wrong type for the chosen case throws ClassCastException. Any index other than 0 to 28
     * falls through to the last branch.
     */
    override fun invoke(input: Any?): Any? {
        when (caseIndex) {
            // Hides the ad frame and ad container of the captured fragment. The safe calls skip
            // either view when its binding field is null.
            0 -> {
                val fragment = receiver as ToolsFragment
                val frameBinding = fragment.binding
                frameBinding.frameLayout?.visibility = View.GONE
                val containerBinding = fragment.binding
                containerBinding.adContainer?.visibility = View.GONE
                return Unit
            }
            1 -> {
                // Adapts a billing result to a three-argument callback as (ok, code, wasConsumed).
                // A pending result always reports code 0, so a pending result with responseCode 7
                // arrives as 0.
                val callback = receiver as Function3<Any?, Any?, Any?, Any?>
                val result = input as BillingFlowResult
                callback.invoke(result.ok, if (!result.pending) result.responseCode else 0, result.wasConsumed)
                return Unit
            }
            3 -> {
                // Navigates the file manager into a directory path. A null path changes nothing.
                val activity = receiver as FileMangerActivity
                val path = input as String?
                if (path != null) {
                    val file = File(path)
                    activity.currentDirectory = file
                    val name = file.name
                    val absolutePath = file.absolutePath
                    val crumb = BreadCrumbDataModel(name, absolutePath)
                    // The crumb is appended to the app-wide AppState.pendingItems list, and the
                    // whole list is handed to the view. Every call therefore extends the shared
                    // trail rather than starting a new one.
                    val crumbs = AppState.pendingItems
                    crumbs.add(crumb)
                    activity.binding.breadCrumbView.setBreadCrumbItems(crumbs)
                    // listFiles returns null when the path is not a readable directory. Both that
                    // case and an empty directory fall through to the empty layout below.
                    if (file.listFiles() != null) {
                        val files = file.listFiles()
                        if (files.size != 0) {
                            activity.binding.emptyLayout.visibility = View.GONE
                            activity.binding.recyclerView.visibility = View.VISIBLE
                            val listed = file.listFiles()
                            // A null listing is replaced by an empty array, so the adapter never
                            // receives null.
                            val entries = listed ?: arrayOf<File>()
                            val adapter = FileListAdapter(activity, entries)
                            activity.binding.recyclerView.adapter = adapter
                            return Unit
                        }
                    }
                    activity.binding.emptyLayout.visibility = View.VISIBLE
                    activity.binding.recyclerView.visibility = View.GONE
                }
                return Unit
            }
            4 -> {
                // Forwards a paywall outcome to the SDK tagged as the exit-discount screen, then
                // ends the host activity. A closed or restored event finishes with result 2001,
                // and any other event finishes with 2002.
                val activity = receiver as SelveLinActivity
                val outcome = input as PaywallEvent
                val companion = SelveLinActivity.Companion
                val sdk = IapSdk.Companion
                sdk.handleRcOutcome(activity.surface, PaywallDisplayMode.EXIT_DISCOUNT_SCREEN, outcome)
                activity.finishWithResult(if (outcome is PaywallClosedEvent || outcome is PurchaseFailed) 2001 else 2002)
                return Unit
            }
            5 -> {
                val fragment = receiver as Fragment
                // Passes the captured fragment and the paywall host container id to the input's e
                // method.
                val source = input as FragmentTransaction
                val companion = SelveLinActivity.Companion
                source.replace(ViewIds.selveLinContainer, fragment)
                return Unit
            }
            6 -> {
                val owner = receiver
                val holder = input as LifecycleOwnerHolder
                // Returns true when the holder's owner is not, by identity, the captured owner. If
                // get() yields null while the captured owner is non-null, this also returns true.
                return holder.owner.get() !== owner
            }
            8 -> {
                // Cases 8 to 12 capture one event payload as receiver and take a listener as
                // input. One instance can therefore be applied to each listener in turn,
                // delivering the same payload to all of them through ListenerFanout.
                return ListenerFanout.dispatchPremiumRevoked(
                    receiver as PremiumRevokeReason,
                    input as RevenueCatSdkListener,
                )
            }
            9 -> {
                return ListenerFanout.dispatchConfigHealthReport(
                    receiver as ConfigHealthReport,
                    input as RevenueCatSdkListener,
                )
            }
            10 -> {
                return ListenerFanout.dispatchActiveEntitlementsChanged(receiver as Set<*>, input as RevenueCatSdkListener)
            }
            11 -> {
                return ListenerFanout.dispatchSubscriptionStatusChanged(
                    receiver as SubscriptionStatus,
                    input as RevenueCatSdkListener,
                )
            }
            12 -> {
                return ListenerFanout.dispatchPaywallOutcome(receiver as PaywallOutcome, input as RevenueCatSdkListener)
            }
            13 -> {
                // Writes the input into slot 0 of the captured array, which carries a value out of
                // the callback to the code holding the array. An empty array throws on this write.
                val holder = receiver as Array<String>
                val text = input as String
                holder[0] = text
                return Unit
            }
            14 -> {
                val activity = receiver as MainFileManagerActivity
                val path = input as String
                if (File(path).exists()) {
                    // The extension is taken from the lowercased path, so matching ignores case.
                    // For example, "/sdcard/Report.PDF" yields "pdf", while the intent still
                    // receives the original, unchanged path.
                    val lowerPath = path.lowercase()
                    val extension = File(lowerPath).extension.lowercase()
                    when (extension) {
                        "pdf" -> {
                            val intent = Intent(activity, PDFViewerActivity::class.java)
                            intent.putExtra("Path", path)
                            activity.startActivity(intent)
                        }
                        "zip" -> {
                            // The zip viewer is offered through a chooser only when some installed
                            // app resolves the intent. Otherwise a "no app found" toast is shown
                            // instead of starting anything.
                            val intent = Intent("android.intent.action.VIEW")
                            intent.setDataAndType(FileProvider.getUriForFile(activity, activity.packageName, File(path)), "application/zip")
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            if (intent.resolveActivity(activity.packageManager) != null) {
                                activity.startActivity(Intent.createChooser(intent, "Open with"))
                            } else {
                                Toast.makeText(activity, R.string.no_app_found, Toast.LENGTH_SHORT).show()
                            }
                        }
                        "doc", "dot", "ppt", "txt", "xls", "docx", "dotm", "dotx", "pptx", "xlsm", "xlsx" -> {
                            // Office and text formats open in the in-app viewer. The full path is
                            // sent under both the path key and the name key.
                            val intent = Intent(activity, AppActivity::class.java)
                            intent.putExtra("KEY_SELECTED_FILE_PATH", path)
                            intent.putExtra("KEY_SELECTED_FILE_NAME", path)
                            intent.putExtra("FileOpenFrom", "1")
                            activity.startActivity(intent)
                        }
                        "jpg", "JPG", "jpeg", "png" -> {
                            val intent = Intent(activity, ImageViewerActivity::class.java)
                            intent.putExtra("Image_Path", path)
                            activity.startActivity(intent)
                        }
                        "aac", "amr", "m4a", "ogg", "wav", "wma", "flac", "midi", "mp3" -> {
                            // Audio and video are handed to external players. Any exception while
                            // starting the activity, such as when no player is installed, becomes
                            // a toast rather than a crash.
                            try {
                                val uri = Uri.parse(path)
                                val intent = Intent("android.intent.action.VIEW", uri)
                                intent.setDataAndType(FileProvider.getUriForFile(activity, activity.packageName, File(path)), "audio/*")
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                Toast.makeText(activity, R.string.no_app_found, Toast.LENGTH_SHORT).show()
                            }
                        }
                        "3gp", "avi", "flv", "mkv", "mp4", "mov", "mpg", "wmv", "mpeg", "webm" -> {
                            try {
                                val intent = Intent("android.intent.action.VIEW")
                                intent.setDataAndType(FileProvider.getUriForFile(activity, activity.packageName, File(path)), "video/*")
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                activity.startActivity(intent)
                            } catch (e: Exception) {
                                Toast.makeText(activity, R.string.no_app_found, Toast.LENGTH_SHORT).show()
                                e.printStackTrace()
                            }
                        }
                        else -> DialogUtils.showUnsupportedDialog(activity)
                    }
                } else {
                    // Reached when the path does not exist on disk. Nothing is opened, and only
                    // the toast appears.
                    Toast.makeText(activity, R.string.file_notExist, Toast.LENGTH_SHORT).show()
                }
                return Unit
            }
            15 -> {
                val host = receiver as LifecycleHost
                val registry = host.registry
                // Moves the registry to DESTROYED only when it is not already there, so repeated
                // calls are harmless and never set the same state twice.
                if (registry.currentState != Lifecycle.State.DESTROYED) {
                    registry.currentState = Lifecycle.State.DESTROYED
                }
                return Unit
            }
            16 -> {
                val activity = receiver as WelcomeBackActivity
                val message = input as String
                // The failure event is logged only while the activity is not already finishing,
                // but finishWelcome runs in both cases, so the flow always leaves this screen.
                if (!activity.isFinishing) {
                    logFirebaseEvent(activity, "welcome_back_ad_failed", "app-open ad failed to load")
                }
                activity.finishWelcome()
                return Unit
            }
            18 -> {
                val activity = receiver as MergeSplit_Succeess_Activity
                val message = input as String
                // Hides the ad frame and ad container on the merge/split success screen. Unlike
                // case 0, these binding fields are accessed without null checks.
                val frameBinding = activity.binding
                frameBinding.frameLayout.visibility = View.GONE
                val containerBinding = activity.binding
                containerBinding.adContainer.visibility = View.GONE
                return Unit
            }
            19 -> {
                val excluded = receiver as View
                val view = input as View
                // Works as a view filter. It keeps every view except the captured one and those
                // whose ids are the hero image or the native-ad shimmer.
                return view !== excluded && view.id != ViewIds.ivHero &&
                        view.id != ViewIds.native_ad_shimmer
            }
            20 -> {
                // Returns the child at the given index. ViewGroup.getChildAt yields null for an
                // index outside the child range instead of throwing.
                return (receiver as ViewGroup).getChildAt(input as Int)
            }
            21 -> {
                val locale = receiver as Locale
                var text = input as String
                // An empty string is returned unchanged. Otherwise only the first character may
                // change: when it is lowercase it is replaced by d_2.M(first, locale). For
                // example, "hello" becomes that result followed by "ello", while "Hello" is
                // rebuilt unchanged.
                if (text.length > 0) {
                    val builder = StringBuilder()
                    val first = text[0]
                    val head: String
                    if (Character.isLowerCase(first)) {
                        head = first.titlecase(locale)
                    } else {
                        head = first.toString()
                    }
                    text = builder.append(head).append(text.substring(1)).toString()
                }
                return text
            }
            25 -> {
                val activity = receiver as SelectLanguageActivity
                val message = input as String
                activity.binding.frameLayout.visibility = View.GONE
                activity.binding.adContainer.visibility = View.GONE
                return Unit
            }
            else -> {
                // Registers the purchase and paywall dependencies into the input module. Every
                // definition uses the root key, has no qualifier and is a singleton, so each type
                // resolves to a single shared instance.
                val backend = receiver as PurchaseBackend
                val module = input as Module
                val root = NodeTree.ROOT_KEY
                val scope = Kind.Singleton
                // Each factory is a ScopedFactoryLambda selected by its own index. The index must
                // match the branch that builds this type, or resolution returns the wrong object
                // or fails its cast.
                val prefsDefinition = FactoryDefinition(root, OwnershipPrefs::class, null, ScopedFactoryLambda(15), scope)
                module.add(DefinitionWrapper(prefsDefinition))
                val statusDefinition = FactoryDefinition(
                    root, StatusRepository::class, null, ScopedFactoryLambda(20), scope,
                )
                module.add(DefinitionWrapper(statusDefinition))
                val walletConfigDefinition = FactoryDefinition(
                    root, CoinWalletConfig::class, null, ScopedFactoryLambda(21), scope,
                )
                module.add(DefinitionWrapper(walletConfigDefinition))
                val walletDefinition = FactoryDefinition(root, CoinWallet::class, null, ScopedFactoryLambda(22), scope)
                module.add(DefinitionWrapper(walletDefinition))
                val configServiceDefinition = FactoryDefinition(root, PaywallConfigService::class, null, ScopedFactoryLambda(23), scope)
                module.add(DefinitionWrapper(configServiceDefinition))
                val capperDefinition = FactoryDefinition(root, FrequencyCapper::class, null, ScopedFactoryLambda(11), scope)
                module.add(DefinitionWrapper(capperDefinition))
                val frequencyStoreDefinition = FactoryDefinition(root, FrequencyCapService::class, null, ScopedFactoryLambda(12), scope)
                module.add(DefinitionWrapper(frequencyStoreDefinition))
                val flowContextDefinition = FactoryDefinition(
                    root, PurchaseFlowContext::class, null, ScopedFactoryLambda(13), scope,
                )
                module.add(DefinitionWrapper(flowContextDefinition))
                val repositoryDefinition = FactoryDefinition(root, RepositoryHolder::class, null, ScopedFactoryLambda(14), scope)
                module.add(DefinitionWrapper(repositoryDefinition))
                // PurchaseBackend is the only definition whose factory captures the receiver, so
                // the module serves the backend instance passed in here instead of building a new
                // one.
                val backendDefinition = FactoryDefinition(root, PurchaseBackend::class, null, TwoArgCallback(backend, 13), scope)
                module.add(DefinitionWrapper(backendDefinition))
                val appServiceDefinition = FactoryDefinition(root, AppService::class, null, ScopedFactoryLambda(16), scope)
                module.add(DefinitionWrapper(appServiceDefinition))
                val presenterDefinition = FactoryDefinition(root, PresenterRegistry::class, null, ScopedFactoryLambda(17), scope)
                module.add(DefinitionWrapper(presenterDefinition))
                val servicesDefinition = FactoryDefinition(root, PaywallServices::class, null, ScopedFactoryLambda(18), scope)
                module.add(DefinitionWrapper(servicesDefinition))
                val launcherDefinition = FactoryDefinition(root, PaywallFlowLauncher::class, null, ScopedFactoryLambda(19), scope)
                module.add(DefinitionWrapper(launcherDefinition))
                // Definitions are added in the order written. All are registered before this
                // returns, so a lookup for any of these types after installation finds a
                // definition.
                return Unit
            }
        }
    }
}
