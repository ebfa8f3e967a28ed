/*
 * Defines one zero-argument function object whose `kind` picks which of many small actions to run
 * against the single `captured` value; each branch casts `captured` to the type it needs, so a
 * mismatched kind and capture fails with a ClassCastException. Most branches do their work for its
 * side effect and return `UnitValue.instance`, while others return a value such as a service,
 * state object or boolean. Two larger branches hold most of the logic: kind 8 searches a modifier
 * node tree for a node able to perform an action, and kind 16 lists class-loader resource roots,
 * reading each jar's zip central directory itself. Some kinds wrap another SwitchLambda, so one
 * instance can run another.
 */
package app.lambda

import android.support.v4.media.session.a_2
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelStoreOwner
import app.animation2.ContextHolder
import app.callbacks.ToolsFragment
import app.collection.MutableObjectList
import app.compose.ZenmeTecPaywallFragment
import app.compose.support.ComposeBackCallback
import app.concurrent.BuildersKt
import kotlinx.coroutines.CoroutineScope
import app.concurrent.Disposable
import kotlin.Pair
import kotlin.Unit
import app.density.Measurable
import app.dispatch.ActionDispatcher
import app.util.ConsumerWrapper
import app.util.CoroutineUtils
import app.documents.DocumentResult
import app.flow.MeasureHelper
import app.flow.Slot
import app.flow.Subscription
import app.focus.ModifierNodeDelegate
import app.focus.NodeDelegateUtils
import app.focus.TraversalHelper
import app.foundation.DensityScope
import app.function.FunctionHolder
import app.function.RegistryProvider
import app.billing.ActionHolder
import app.billing.NodeHolder
import app.lists.ListState
import app.modifier.ModifierNode
import app.nodes.DelegatingNode
import app.nodes.DocumentRepository
import app.nodes.LayerCoordinator
import app.nodes.LayoutNodeWrapper
import app.nodes.TrackedNode
import app.owner.Owner
import app.collection.BlockHolder
import app.popup.LocationWatcher
import app.resources.ResourcePathFilter
import app.state.ItemSource
import app.storage.FileUtils
import app.storage.internal.PathFactory
import app.storage.internal.ZipEndRecord
import app.storage.internal.ZipLocalEntry
import app.storage.internal.ZipUtils
import app.storage.nio.FileSystems
import app.storage.nio.ZipFileSystem
import app.storage.paths.FilePathConverter
import app.text.StringUtils
import app.text.StringUtils2
import app.toggle.ToggleState
import app.function.Tracker
import app.tracking.TrackingKey
import app.util.EmptyList
import app.util.ListUtils
import app.values.ValueProvider
import app.values.ViewProperties
import app.viewmodel.SolnoNixFragment
import app.views.ViewWrapper
import com.bumptech.glide.SourceBuffers
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * `captured` is only ever read through a cast, so the caller must pair each `kind` with a value of
 * the matching type; any kind above 28 falls to the last branch.
 */
public class SwitchLambda(@JvmField public val captured: Any?, @JvmField public val kind: Int) : Lambda<Any?>(0), Function0<Any?> {

  @Suppress("UNCHECKED_CAST")
  public override fun invoke(): Any? {
    return when (kind) {
      0 -> {
        // The removal is done while holding the shared lock, so the `activeFiles` update cannot
        // interleave with other code that synchronizes on the same lock.
        val lock = DefaultProductResolver.activeFilesLock
        val file = captured as File
        synchronized(lock) {
          DefaultProductResolver.activeFiles.remove(file.absolutePath)
        }
        Unit
      }
      1 -> {
        (captured as Disposable).dispose()
        Unit
      }
      2 -> captured as ToolsFragment
      // Runs the wrapped SwitchLambda and casts its result, so the wrapped instance must use a
      // kind whose result is a ViewModelStoreOwner.
      3 -> (captured as SwitchLambda).invoke() as ViewModelStoreOwner
      4 -> CoroutineUtils.fromContext((captured as CoroutineScope).coroutineContext)
      5 -> {
        // The view comes from the captured DocumentResult, and the manager is fetched through that
        // view's context, so the view must be non-null and of type View.
        val systemService = ((captured as DocumentResult).view as View).context.getSystemService("input_method")
        systemService as InputMethodManager
      }
      // The `false` argument means the connection is created without full editor support, so it
      // wraps the captured view with plain defaults.
      6 -> BaseInputConnection((captured as ViewWrapper).view, false)
      7 -> {
        (captured as ActionHolder).onAction.invoke()
        // Returns `true` after running the callback, so the caller always sees the action as
        // handled, whatever the callback did.
        true
      }
      8 -> {
        // Searches first along the holder node's own delegate chain and then through its
        // descendants, and returns whether a matching delegate handled the action, with `false`
        // when nothing was found.
        val holder = captured as NodeHolder
        val traversal = TraversalHelper.instance
        // `branches` holds delegates set aside when one DelegatingNode has several matching
        // delegates; they are taken up one at a time once the current path ends.
        var node: ModifierNode? = holder.node
        var branches: MutableObjectList<ModifierNode>? = null
        var found = false
        while (true) {
          if (node == null) {
            // Nothing matched on the node itself: search its children depth-first
            if (!holder.node.isAttached) {
              Owner.illegalState("visitChildren called on an unattached node")
            }
            // The stack starts with room for 16 entries; it is filled with the direct child, or
            // with the node's children when there is no child, and then popped from the end, so
            // the walk is depth-first.
            val stack = MutableObjectList<ModifierNode>(arrayOfNulls<ModifierNode>(16))
            val child = holder.node.child
            if (child == null) {
              DocumentRepository.addChildren(stack, holder.node)
            } else {
              stack.add(child)
            }
            search@ while (true) {
              var size = stack.size
              if (size == 0) {
                found = false
                break
              }
              size--
              var current: ModifierNode? = stack.removeAt(size) as ModifierNode
              // A node whose aggregate child kind set lacks the flag cannot reach a match through
              // its chain, so only its children are pushed and the node itself is not examined.
              if ((current.aggregateChildKindSet and 0x400) == 0) {
                DocumentRepository.addChildren(stack, current)
                continue
              }
              while (current != null) {
                if ((current.kindSet and 0x400) != 0) {
                  var delegates: MutableObjectList<ModifierNode>? = null
                  while (current != null) {
                    if (current is ModifierNodeDelegate) {
                      // The first ModifierNodeDelegate met ends the whole search: an enabled
                      // delegate performs action 7 itself, otherwise the search continues from it
                      // through NodeDelegateUtils.
                      found = if (current.properties().enabled) current.performAction(7)
                      else NodeDelegateUtils.search(current, 7, traversal)
                      break@search
                    }
                    if ((current.kindSet and 0x400) != 0 && current is DelegatingNode) {
                      var delegate = current.delegate
                      var count = 0
                      while (delegate != null) {
                        if ((delegate.kindSet and 0x400) != 0) {
                          // With exactly one matching delegate the walk simply moves into it; from
                          // the second match on, the current node and every later match go onto
                          // `delegates`, so no branch is lost.
                          if (++count == 1) {
                            current = delegate
                          } else {
                            if (delegates == null) {
                              delegates = MutableObjectList(arrayOfNulls<ModifierNode>(16))
                            }
                            if (current != null) {
                              delegates.add(current)
                              current = null
                            }
                            delegates.add(delegate)
                          }
                        }
                        delegate = delegate.child
                      }
                      if (count == 1) {
                        continue
                      }
                    }
                    // Once a chain has no more single path to follow, the next set-aside delegate
                    // is taken; the loop stops when `popOrNull` gives none.
                    current = DocumentRepository.popOrNull(delegates)
                  }
                  // Reached only after a flagged node's delegate chain is used up without finding
                  // a delegate, so the walk goes on with the next stack entry instead of further
                  // down that child chain.
                  break
                }
                current = current.child
              }
            }
            break
          }
          // Treats the holder's own node chain the same way as the child search, but with its own
          // `branches` list; when `popOrNull` yields no further node, control falls through to the
          // child search above.
          if (node !is ModifierNodeDelegate) {
            if ((node.kindSet and 0x400) != 0 && node is DelegatingNode) {
              var delegate = node.delegate
              var count = 0
              while (delegate != null) {
                if ((delegate.kindSet and 0x400) != 0) {
                  if (++count == 1) {
                    node = delegate
                  } else {
                    if (branches == null) {
                      branches = MutableObjectList(arrayOfNulls<ModifierNode>(16))
                    }
                    if (node != null) {
                      branches.add(node)
                      node = null
                    }
                    branches.add(delegate)
                  }
                }
                delegate = delegate.child
              }
              if (count == 1) {
                continue
              }
            }
            node = DocumentRepository.popOrNull(branches)
            continue
          }
          // The holder node itself is a delegate, so the child search is skipped and the result
          // comes straight from this node.
          found = if (node.properties().enabled) node.performAction(7)
          else NodeDelegateUtils.search(node, 7, traversal)
          break
        }
        found
      }
      9 -> captured as SolnoNixFragment
      // Does the same as kind 3, running a wrapped SwitchLambda and casting its result to
      // ViewModelStoreOwner.
      10 -> (captured as SwitchLambda).invoke() as ViewModelStoreOwner
      11 -> (captured as ViewProperties).value
      12 -> (captured as ValueProvider).provide()
      13 -> {
        val holder = captured as ContextHolder
        // Reads the current Measurable for the holder under `MeasureHelper.localKey`; the cast
        // fails if something else is stored there.
        val measurable = DocumentRepository.currentValueOf(holder, MeasureHelper.localKey) as Measurable
        val slot = holder.slot
        val scope = DensityScope(measurable)
        // Replaces the slot's dispatcher with a new one built over a DensityScope around that
        // measurable, so each call gives the slot a fresh dispatcher.
        slot.dispatcher = ActionDispatcher(scope)
        Unit
      }
      14 -> {
        val file = (captured as ConsumerWrapper).invoke() as File
        // The extension is compared exactly, so a name such as `settings.preferences_pb` passes
        // while any other extension throws before the path is made absolute.
        if (FileUtils.getExtension(file) != "preferences_pb") {
          throw IllegalStateException(
            "File extension for file: $file does not match required extension for Preferences file: preferences_pb"
          )
        }
        file.absoluteFile
      }
      15 -> {
        (captured as ComposeBackCallback).setEnabled(true)
        Unit
      }
      16 -> {
        // Builds a list of (file system, root path) pairs for the loader's resources: directory
        // roots come from `file` URLs returned for the empty resource name, and jar roots from
        // every manifest the loader can see.
        val classLoader = captured as ClassLoader
        val directoryUrls = Collections.list(classLoader.getResources(""))
        val directoryRoots = ArrayList<Any>()
        for (url in directoryUrls) {
          // URLs with other protocols give no root and are dropped, so only directories on the
          // local file system are listed.
          val root = if (url.protocol != "file") {
            null
          } else {
            Pair(FileSystems.system, FilePathConverter.toFilePath(File(url.toURI())))
          }
          if (root != null) {
            directoryRoots.add(root)
          }
        }
        val manifestUrls = Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))
        val jarRoots = ArrayList<Any>()
        for (url in manifestUrls) {
          val urlString = url.toString()
          var root: Any? = null
          // Only `jar:file:` URLs are opened; for example
          // `jar:file:/a/lib.jar!/META-INF/MANIFEST.MF` is cut from index 4 up to the `!`, giving
          // `file:/a/lib.jar`, which is then turned into a file path.
          if (StringUtils.startsWith(urlString, "jar:file:", false)) {
            val separatorIndex = StringUtils2.findIndex(6, urlString, "!")
            if (separatorIndex != -1) {
              val jarPath = FilePathConverter.toFilePath(File(URI.create(urlString.substring(4, separatorIndex))))
              val fileSystem = FileSystems.system
              val handle = fileSystem.openReadOnly(jarPath)
              val zipFileSystem: ZipFileSystem
              try {
                // Scan backwards from the end of the file for the end of central directory record
                val scanStart = handle.size() - 22
                if (scanStart < 0L) {
                  throw IOException("not a zip: size=" + handle.size())
                }
                // The scan moves back one byte at a time but never more than 65536 bytes; for a
                // 100000-byte file it runs from offset 99978 down to 34442, and for a 100-byte
                // file down to 0.
                val scanStop = Math.max(scanStart - 65536L, 0L)
                var scanOffset = scanStart
                var index = 0L
                lateinit var record: ZipEndRecord
                var commentLength = 0
                var recordFound = false
                while (true) {
                  val source = SourceBuffers.buffer(handle.source(scanOffset))
                  try {
                    if (source.readIntLe() == 101010256) {
                      val diskNumber = source.readShortLe().toInt() and 0xffff
                      val centralDirectoryDisk = source.readShortLe().toInt() and 0xffff
                      val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                      val totalEntries = source.readShortLe()
                      // Disk numbers must be zero and the entry count on this disk must equal the
                      // total, so archives split across disks are refused.
                      if (entryCount != (totalEntries.toInt() and 0xffff).toLong() || diskNumber != 0 || centralDirectoryDisk != 0) {
                        throw IOException("unsupported zip: spanned")
                      }
                      source.skip(4L)
                      val centralDirectoryOffset = source.readIntLe().toLong() and 0xffffffffL
                      commentLength = source.readShortLe().toInt() and 0xffff
                      // Sizes and offsets are read as unsigned little-endian values by masking, so
                      // large values do not turn negative.
                      record = ZipEndRecord(entryCount, centralDirectoryOffset, commentLength)
                      recordFound = true
                      // The archive comment is read and thrown away; only its length is kept, and
                      // it is carried into a zip64 record if one follows.
                      source.readString(commentLength.toLong())
                    }
                  } finally {
                    source.close()
                  }
                  if (recordFound) {
                    break
                  }
                  scanOffset += -1L
                  if (scanOffset < scanStop) {
                    throw IOException("not a zip: end of central directory signature not found")
                  }
                }
                // A zip64 locator may precede the record
                val locatorOffset = scanOffset - 20
                if (locatorOffset > 0L) {
                  val locator = SourceBuffers.buffer(handle.source(locatorOffset))
                  try {
                    if (locator.readIntLe() == 117853008) {
                      val zip64Disk = locator.readIntLe()
                      val zip64RecordOffset = locator.readLongLe()
                      val diskCount = locator.readIntLe()
                      // A zip64 locator must point to disk 0 and report a single disk; otherwise
                      // the archive counts as spanned.
                      if (diskCount != 1 || zip64Disk != 0) {
                        throw IOException("unsupported zip: spanned")
                      }
                      val zip64Source = SourceBuffers.buffer(handle.source(zip64RecordOffset))
                      val zip64Record: ZipEndRecord
                      try {
                        val signature = zip64Source.readIntLe()
                        if (signature != 101075792) {
                          throw IOException(
                            "bad zip: expected " + ZipUtils.hex(101075792) + " but was " + ZipUtils.hex(signature)
                          )
                        }
                        // Skips the fields before the disk numbers and, after the count check, the
                        // field before the central directory offset, so these reads depend on the
                        // exact zip64 record layout.
                        zip64Source.skip(12L)
                        val diskNumber = zip64Source.readIntLe()
                        val centralDirectoryDisk = zip64Source.readIntLe()
                        val entryCount = zip64Source.readLongLe()
                        if (entryCount != zip64Source.readLongLe() || diskNumber != 0 || centralDirectoryDisk != 0) {
                          throw IOException("unsupported zip: spanned")
                        }
                        zip64Source.skip(8L)
                        val centralDirectoryOffset = zip64Source.readLongLe()
                        // The zip64 record replaces the classic one, so its 64-bit entry count and
                        // offset are used for the directory read below.
                        zip64Record = ZipEndRecord(entryCount, centralDirectoryOffset, commentLength)
                      } catch (e: Throwable) {
                        // Each source is closed on both the error path and the normal path, and
                        // the error is thrown again so callers still see the original failure.
                        a_2.k(zip64Source, e)
                        throw e
                      }
                      zip64Source.close()
                      record = zip64Record
                    }
                  } catch (e: Throwable) {
                    a_2.k(locator, e)
                    throw e
                  }
                  locator.close()
                }
                val centralDirectoryOffset = record.centralDirectoryOffset
                val entries = ArrayList<ZipLocalEntry>()
                val directorySource = SourceBuffers.buffer(handle.source(centralDirectoryOffset))
                try {
                  val entryCount = record.entryCount
                  // Reads exactly `entryCount` central directory entries in order; `index` counts
                  // every entry read, including those the filter drops.
                  while (index < entryCount) {
                    val entry = ZipUtils.readEntry(directorySource)
                    // A local header must lie before the central directory; an entry pointing at
                    // or beyond it makes the whole jar fail.
                    if (entry.offset >= centralDirectoryOffset) {
                      throw IOException("bad zip: local file header offset >= central directory offset")
                    }
                    // Only paths the resource filter keeps make it into the index, so the zip file
                    // system shows just those entries.
                    if (ResourcePathFilter.keepPath(entry.path)) {
                      entries.add(entry)
                    }
                    index += 1L
                  }
                } catch (e: Throwable) {
                  a_2.k(directorySource, e)
                  throw e
                }
                directorySource.close()
                val entryIndex = ZipUtils.buildIndex(entries)
                zipFileSystem = ZipFileSystem(jarPath, fileSystem, entryIndex)
              } catch (e: Throwable) {
                a_2.k(handle, e)
                throw e
              }
              handle.close()
              // The jar handle is closed before the root is returned, so the ZipFileSystem
              // receives only the path, the base file system and the entry index.
              root = Pair(zipFileSystem, PathFactory.root)
            }
          }
          if (root != null) {
            jarRoots.add(root)
          }
        }
        // Combines the two lists, passing the jar roots first and the directory roots second.
        ListUtils.plus(jarRoots, directoryRoots)
      }
      17 -> {
        val holder = captured as FunctionHolder
        // Deactivates the composition only while the active state is false; a missing composition
        // is skipped through the safe call.
        if (!(holder.activeState.value as Boolean)) {
          holder.composition?.deactivate()
        }
        Unit
      }
      18 -> {
        val state = (captured as RegistryProvider).state()
        val root = state.root
        // The remeasure work below runs only when the stored child count differs from the root's
        // current child list size.
        val childCount = (root.childList() as BlockHolder).items.size
        if (state.childCount != childCount) {
          val slotMap = state.slotMap
          val values = slotMap.values
          val metadata = slotMap.metadata
          val lastIndex = metadata.size - 2
          if (lastIndex >= 0) {
            // Walk the occupied slots of the hash map, eight metadata bytes per word
            var slotIndex = 0
            while (true) {
              var word = metadata[slotIndex]
              if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                // Every word but the last covers 8 slots; at `slotIndex == lastIndex` the
                // difference is 0, its inverse is -1, and shifting gives 1, so only 7 bytes are
                // read and the loop then stops.
                val count = 8 - ((slotIndex - lastIndex).inv() ushr 31)
                for (byteIndex in 0 until count) {
                  // A byte below 128 marks a filled slot, and its holder at index `slotIndex * 8 +
                  // byteIndex` is flagged to recompose; shifting right by 8 moves to the next
                  // slot's byte.
                  if ((0xffL and word) < 128L) {
                    (values[(slotIndex shl 3) + byteIndex] as FunctionHolder).forceRecompose = true
                  }
                  word = word shr 8
                }
                if (count != 8) {
                  break
                }
              }
              if (slotIndex == lastIndex) {
                break
              }
              slotIndex++
            }
          }
          // A root with a lookahead root asks for a lookahead remeasure unless one is already
          // pending, and any other root asks for a normal remeasure unless a measure is already
          // pending, so requests are not repeated.
          if (root.lookaheadRoot != null) {
            if (!root.layoutDelegate.lookaheadMeasurePending) {
              LayoutNodeWrapper.requestLookaheadRemeasure(root, false, 7)
            }
          } else if (!root.hasPendingMeasure()) {
            LayoutNodeWrapper.requestRemeasure(root, false, 7)
          }
        }
        Unit
      }
      19 -> {
        val tracker = captured as Tracker
        val nodeKeys = tracker.nodeKeys
        val nodes = tracker.nodes
        val layoutNodeKeys = tracker.layoutNodeKeys
        // The scheduled flag is cleared before the pending work is drained.
        tracker.scheduled = false
        // Collecting into a HashSet means a node reached through several keys is refreshed only
        // once.
        val toRefresh = HashSet<TrackedNode>()
        val layoutNodes = tracker.layoutNodes
        val layoutContent = layoutNodes.content
        val layoutCount = layoutNodes.size
        // `layoutNodes` and `layoutNodeKeys` are parallel lists, with the key for an entry at the
        // same index; a layout node is visited from the head of its modifier chain, and only while
        // that head is attached.
        for (index in 0 until layoutCount) {
          val layoutNode = layoutContent[index] as LayoutNodeWrapper
          val key = layoutNodeKeys.content[index] as TrackingKey
          if ((layoutNode.nodes.head as ModifierNode).isAttached) {
            Tracker.collect(layoutNode.nodes.head as ModifierNode, key, toRefresh)
          }
        }
        // Both parallel lists are cleared together after the walk, including entries skipped for
        // being detached.
        layoutNodes.clear()
        layoutNodeKeys.clear()
        val nodeContent = nodes.content
        val nodeCount = nodes.size
        for (index in 0 until nodeCount) {
          val node = nodeContent[index] as TrackedNode
          val key = nodeKeys.content[index] as TrackingKey
          // Detached tracked nodes are skipped and still removed by the clear below, so they are
          // not revisited on a later run.
          if (node.isAttached) {
            Tracker.collect(node, key, toRefresh)
          }
        }
        nodes.clear()
        nodeKeys.clear()
        // Refreshes run only after both lists are drained, so every affected node is refreshed
        // once, after all collection is done.
        for (node in toRefresh) {
          node.refresh()
        }
        Unit
      }
      // Creates a new list state over the captured source, starting from an empty list.
      20 -> ListState(captured as ItemSource, EmptyList.instance)
      21 -> {
        val layoutDelegate = (captured as LayoutNodeWrapper).layoutDelegate
        // The normal measure pass is always marked as having dirty children; the lookahead pass is
        // marked too, when there is one.
        layoutDelegate.measurePassDelegate.childrenDirty = true
        val lookaheadPass = layoutDelegate.lookaheadPassDelegate
        if (lookaheadPass != null) {
          lookaheadPass.childrenDirty = true
        }
        Unit
      }
      22 -> {
        val block = captured as Function1<Any?, Any?>
        val scope = LayerCoordinator.graphicsScope
        block.invoke(scope)
        // The outline is rebuilt after the block runs, so it reflects the shape, size, layout
        // direction and density the block may have just changed on the shared scope.
        scope.outline = scope.shape.createOutline(scope.size, scope.layoutDirection, scope.density)
        Unit
      }
      23 -> {
        // Cancels the subscription's scope with no cause given.
        BuildersKt.cancel((captured as Subscription).scope, null)
        Unit
      }
      24 -> {
        (captured as Slot).value = null
        Unit
      }
      25 -> {
        ((captured as Ref.ObjectRef<*>).element as Function0<*>).invoke()
        Unit
      }
      26 -> {
        val toggle = captured as ToggleState
        // Passes the opposite of the current `checked` value to the callback; this branch does not
        // change `checked` itself.
        toggle.onToggle.invoke(!toggle.checked)
        Unit
      }
      27 -> {
        val watcher = captured as LocationWatcher
        val layout = LocationWatcher.parentLayout(watcher)
        (if (layout != null && layout.isPlaced()) layout else null) != null && watcher.popupContentSize != null
      }
      // The last branch reads a wrapped SwitchLambda's `captured` field without running it, so any
      // kind above 28 expects a nested SwitchLambda that holds a ZenmeTecPaywallFragment.
      28 -> captured as ZenmeTecPaywallFragment
      else -> (captured as SwitchLambda).captured as ZenmeTecPaywallFragment
    }
  }
}
