/*
 * Turns a target object and an integer id into one deferred action. invoke switches on the id,
 * casts the target to the type that branch expects, and then runs or builds something from it.
 * Every branch casts without checking, so a target that does not match its id throws
 * ClassCastException. Results vary by branch: Unit for side effects, a built object, a string key,
 * or null.
 */
package app.tasks.merged

import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import app.annotation.update.AppUpdateRequester
import app.callbacks.DispatchLambda
import app.callbacks.ToolsFragment
import app.codec.TextBlockInfo
import app.dispatch.ActionDispatcher
import app.inapp.InAppBottomSheet
import app.inapp.InAppDialog
import app.office.PictureRenderer
import app.paywall6.PaywallSurface
import app.selvelin.UpdateInfoTask
import app.selvelin.UpdateLogger
import arrays.ArrayStringCodec
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.hm.admanagerx.AppOpenAdX
import com.hm.admanagerx.BannerAdsLoaderX
import com.hm.admanagerx.InterAdLoaderX
import com.hm.admanagerx.NativeAdLoaderX
import com.hm.admanagerx.RewardedAdLoaderX
import com.calnotec.revenuecat.sdk.RevenueCatSDK
import com.revenuecat.purchases.Offerings
import common.AppPrefs
import coroutine.DescriptorFactory
import database.ContextElement
import database.ContextKey
import firebase.util.CommonUtils
import install.InstallException
import java.io.File
import kinds.ArrayDescriptorPrinter
import kinds.PolymorphicDescriptor
import kinds.ValueKindC
import logging.TagLogger
import offering.OfferingDebug
import office.viewer.DocumentView
import office.viewer.EditResultTask
import office.viewer.PageRenderer2
import params.TaggedList
import paywall.BasePaywallFragment
import callbacks.PolymorphicHolder
import popup.BasePopupDialog
import popup.DiscountFullscreenBannerDialog
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileManagerActivity.FileMangerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3
import reflect.TypeSignature
import saveable.BundleBuilder
import saveable.ValueHolder
import serial.ActivityBase
import shader.ShaderHolder
import snapshots.ScopeHolder
import snapshots.ScopedEntry

/**
 * Implements Function0 so an instance can be passed anywhere a no-argument lambda is expected,
 * with the id fixed at construction.
 */
class ActionDispatch(private val target: Any?, private val id: Int) : Function0<Any?> {

	override fun invoke(): Any? {
		return when (id) {
			// Blocks the calling thread until the latch count reaches zero.
			0 -> { (target as Dependency).latch.await(); Unit }
			1 -> (target as Fragment).isAdded
			2 -> {
				val fragment = target as ToolsFragment
				// Throws NullPointerException if the binding has already been cleared.
				fragment.binding!!.frameView?.visibility = View.GONE
				fragment.binding!!.footerView?.visibility = View.GONE
				Unit
			}
			3 -> {
				val dialog = target as BasePopupDialog
				// The surface part of the key falls back to "unknown" when no surface resolves.
				val surfaceName = dialog.getResolvedSurface()?.name ?: "unknown"
				CommonUtils.buildStringFive("popup_", dialog.getPopupType(), "_", surfaceName, "_").append(dialog.layoutVariant).toString()
			}
			4 -> {
				val dialog = target as DiscountFullscreenBannerDialog
				"discount_fs_banner_" + dialog.getConfigKey() + "_" + dialog.layoutVariant
			}
			5 -> {
				val activity = target as FileMangerActivity
				val requestCode = activity.storagePermissionRequestCode
				// Does nothing when all-files access is already granted.
				if (!Environment.isExternalStorageManager()) {
					try {
						activity.startOverlayWatching()
						val intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
						intent.addCategory("android.intent.category.DEFAULT")
						// The first attempt opens the settings screen for this package only.
						intent.data = Uri.parse(String.format("package:%s", activity.applicationContext.packageName))
						activity.startActivityForResult(intent, requestCode)
					} catch (e: Exception) {
						// Fall back to the general all-files access settings screen
						val intent = Intent()
						intent.action = "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"
						// The fallback uses the same request code, so the result arrives through
						// the same path either way.
						activity.startActivityForResult(intent, requestCode)
					}
				}
				Unit
			}
			6 -> {
				val fragment = target as BasePaywallFragment
				kotlin.runCatching {
					// valueOf throws when the argument is missing or names no constant, and
					// runCatching turns that into ONBOARDING.
					PaywallSurface.valueOf(fragment.arguments?.getString("arg_surface") ?: "")
				}.getOrNull() ?: PaywallSurface.ONBOARDING
			}
			// Branches 7 to 12 hand the target to a static builder on its own type and return
			// whatever that builder returns.
			7 -> AppOpenAdX.createAdAnalyticsTracker(target as AppOpenAdX)
			8 -> BannerAdsLoaderX.createBannerAd(target as BannerAdsLoaderX)
			9 -> InterAdLoaderX.createInterstitialAd(target as InterAdLoaderX)
			10 -> NativeAdLoaderX.createNativeAd(target as NativeAdLoaderX)
			11 -> RewardedAdLoaderX.createRewardedAd(target as RewardedAdLoaderX)
			12 -> RevenueCatSDK.Builder.hydrateEntitlementsAndListen(target as RevenueCatSDK.Builder)
			13 -> {
				val key = target as ContextKey
				val defaultDatabaseErrorHandler = key.errorHandler
				val context = key.context
				val name = key.databaseName
				// The no-backup directory is used only when a name is present. A null name is
				// passed through unchanged.
				val database: SQLiteOpenHelper = if (name != null && key.noBackup) {
					val filesDir = context.noBackupFilesDir
					val file = File(filesDir, name)
					ContextElement(context, file.absolutePath, ActionDispatcher(8), defaultDatabaseErrorHandler)
				} else {
					ContextElement(context, name, ActionDispatcher(8), defaultDatabaseErrorHandler)
				}
				// WAL mode is set on the helper before it is returned, so callers receive it
				// already configured.
				database.setWriteAheadLoggingEnabled(key.walEnabled)
				database
			}
			14 -> {
				val activity = target as ActivityBase
				activity.startActivity(Intent(activity, PurchasingActivity3::class.java))
				Unit
			}
			15 -> {
				val holder = target as ShaderHolder
				val sizeState = holder.state
				// 9205357640488583168L is the packed value of an unspecified size
				if (sizeState.value.packed != 9205357640488583168L && !sizeState.value.isUnspecified()) {
					holder.brush.createShader(sizeState.value)
				}
				else {
					null
				}
			}
			16 -> {
				val holder = target as PolymorphicHolder
				// Wraps a polymorphic descriptor together with the holder's classifier.
				val descriptor = DescriptorFactory.createPolymorphic("kotlinx.serialization.Polymorphic", ValueKindC.Primary, emptyArray(), DispatchLambda(holder, 22))
				val classifier = holder.classifier
				PolymorphicDescriptor(descriptor, classifier)
			}
			// Throws IndexOutOfBoundsException if the list is empty.
			17 -> ((target as ArrayList<*>).get(0) as TypeSignature)
				.getClassifier()
			18 -> {
				val manager = AppUpdateRequester.getManager((target as View).getContext())
				val launcher = manager.launcher
				val packageName = manager.context.getPackageName()
				val serviceHandle = launcher.serviceHandle
				// Without a service handle, an error with code -9 is logged and a failed task is
				// built instead of posting work.
				if (serviceHandle == null) {
					val logger = UpdateLogger.logger
					// The isLoggable check means the message is formatted only when error logging
					// is enabled.
					if (Log.isLoggable("PlayCore", Log.ERROR)) {
						Log.e("PlayCore", TagLogger.format(logger.tag, "onError(%d)", -9))
					}
					Tasks.forException<Void>(InstallException(-9))
				} else {
					UpdateLogger.logger.info("completeUpdate(%s)", packageName)
					val source = TaskCompletionSource<Void>()
					val updateTask = UpdateInfoTask(launcher, source, source, packageName, 1)
					// Both tasks share one completion source, and the posted task wraps the update
					// task.
					val serviceTask = UpdateInfoTask(serviceHandle, source, source, updateTask, 2)
					val handler = serviceHandle.getHandler()
					handler.post(serviceTask)
					source.task
				}
				Unit
			}
			19 -> {
				val holder = target as ValueHolder
				val resolver = holder.resolver
				// Fails fast with IllegalArgumentException rather than resolving a null value.
				val value = holder.value ?: throw IllegalArgumentException("Value should be initialized")
				resolver.resolve(holder, value)
			}
			20 -> {
				val builder = target as BundleBuilder
				val bundle: Bundle = AppPrefs.bundleOf(*arrayOf<Pair<*, *>>())
				builder.filler.fill(bundle)
				// An empty bundle becomes null, so callers only receive bundles that carry
				// entries.
				if (!bundle.isEmpty()) bundle else null
			}
			21 -> {
				val renderer = target as PictureRenderer
				// Builds a new renderer that reuses the same fonts and images.
				PictureRenderer(renderer.fonts, renderer.images, 24)
			}
			22 -> {
				val printer = target as ArrayDescriptorPrinter
				TextBlockInfo.create(printer, printer.elementCount)
			}
			23 -> {
				val holder = target as ScopeHolder
				// Drains every scoped entry while holding the lock. The running flag stops a
				// nested call from draining again, and the loop repeats while work is still
				// pending.
				do {
					synchronized(holder.lock) {
						if (!holder.running) {
							holder.running = true
							try {
								val entries = holder.list.content
								val count = holder.list.size
								for (index in 0 until count) {
									val entry = entries[index] as ScopedEntry
									val set = entry.state
									val callback = entry.callback
									val values = set.values
									val controls = set.controls
									// lastGroup is the index of the final control word to scan. A
									// negative value means the list has no groups, so it is
									// skipped.
									val lastGroup = controls.size - 2
									if (lastGroup >= 0) {
										var group = 0
										while (true) {
											var control = controls[group]
											// Each control word covers eight slots; skip groups without a full slot
											if (control.inv() shl 7 and control and -9187201950435737472L != -9187201950435737472L) {
												// Yields 8 for every group before the last and 7 for
												// the last one. For group 2 and lastGroup 2,
												// (0).inv() is -1, -1 ushr 31 is 1, and 8 - 1 is 7.
												val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
												for (slot in 0 until slotCount) {
													// A slot whose low byte is below 128 counts as
													// holding a value, so that value is passed to the
													// callback.
													if (control and 0xFFL < 128L) {
														callback.invoke(values[(group shl 3) + slot])
													}
													control = control shr 8
												}
												// Only the last group has fewer than eight slots, so
												// this ends the scan after it.
												if (slotCount != 8) break
											}
											if (group == lastGroup) break
											group++
										}
									}
									// Each set is cleared after its values are delivered, so they
									// are not delivered again on the next drain.
									set.clear()
								}
								holder.running = false
							} catch (th: Throwable) {
								// Resetting the flag before rethrowing keeps a failure from
								// blocking every later drain.
								holder.running = false
								throw th
							}
						}
					}
				} while (holder.hasPending())
				Unit
			}
			24 -> {
				val documentView = target as DocumentView
				// Nothing happens when no host is attached.
				documentView.host?.setProgressVisible(false)
				Unit
			}
			25 -> {
				val pageRenderer = target as PageRenderer2
				// Any failure while opening the document yields null.
				kotlin.runCatching { pageRenderer.document.openDocument() }.getOrNull() as EditResultTask?
			}
			26 -> {
				val offerings = target as Offerings
				OfferingDebug.parsePlacements(offerings.toString())
			}
			27 -> {
				val handle = target as SavedStateHandle
				TaggedList(2, ArrayStringCodec.collectArgs(handle))
			}
			28 -> {
				(target as InAppBottomSheet).dismissAllowingStateLoss()
				Unit
			}
			else -> {
				(target as InAppDialog).dismissAllowingStateLoss()
				Unit
			}
		}
	}
}
