/*
 * Packs several unrelated single-argument functions into one class whose invoke casts its argument
 * and routes it by the kind fixed at construction. Some kinds go to helpers that split on kind
 * again. The DataStore corruption handlers log with the current process name and fall back to
 * empty preferences. The entry formatters render a preferences line or a quoted JSON member, the
 * serializer lookups return a class serializer or its nullable form, and the descriptor builders
 * add nothing or five JSON element slots. The companion keeps one shared instance for each kind
 * from 0 to 13 except 6.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.collect

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.google.android.gms.common.util.ProcessUtils
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.internal.printQuoted
import kotlinx.serialization.serializerOrNull

// One function object per kind; invoke dispatches on the kind given at construction.
class SwitchFunctionLambda(val kind:Int): (Any?) -> Any? {

  /**
   * Kind 3 logs under the sessions tag and every other kind under the settings tag; both return
   * empty preferences instead of passing the exception on.
   */
  fun handleCorruption(ex: CorruptionException): Preferences {
    when (kind) {
      3 -> {
        Log.w("FirebaseSessionsRepo", "CorruptionException in sessions DataStore in " + processName() + '.', ex)
        return emptyPreferences()
      }
      else -> {
        Log.w("SessionsSettings", "CorruptionException in settings DataStore in " + processName() + '.', ex)
        return emptyPreferences()
      }
    }
  }

  // Name of the current process, or an empty string when it cannot be determined.
  private fun processName(): String = when {
    // API 33 and up asks the platform directly. From 28 to 32 it tries Application.getProcessName
    // and then the Play services helper, and older releases have only the helper; a null at the
    // end becomes an empty string.
    Build.VERSION.SDK_INT >= 33 -> Process.myProcessName()
    Build.VERSION.SDK_INT >= 28 -> Application.getProcessName() ?: ProcessUtils.getMyProcessName() ?: ""
    else -> ProcessUtils.getMyProcessName() ?: ""
  }

  fun formatEntry(entry: Map.Entry<*, *>): String {
    when (kind) {
      2 -> {
        // Example: key volume holding 3 gives the line "  volume = 3", indented by two spaces.
        return "  " + (entry.key as Preferences.Key<*>).name + " = " + entry.value
      }
      else -> {
        // Any kind other than 2 expects a JSON object member: key a with value 1 gives "a":1.
        val key = entry.key as String
        val value = entry.value as JsonElement
        return buildString {
          // Writes the key as a JSON string with quotes and escapes; this library internal is
          // reachable because of the file-level suppression.
          printQuoted(key)
          append(':')
          append(value)
        }
      }
    }
  }

  @OptIn(InternalSerializationApi::class)
  fun resolveSerializer(kClass: KClass<*>): KSerializer<*>? {
    when (kind) {
      9 -> {
        // Kind 9 returns the plain serializer, or null when the class has none.
        return kClass.serializerOrNull()
      }
      else -> {
        // Other kinds wrap a found serializer so that it also accepts null, and still return null
        // when none exists.
        return kClass.serializerOrNull()?.nullable
      }
    }
  }

  fun buildDescriptor(builder: ClassSerialDescriptorBuilder) {
    when (kind) {
      11 -> {
        // Kind 11 leaves the builder untouched.
        return
      }
      else -> {
        // Elements are numbered in the order they are added, so this sequence fixes indices 0 to 4
        // for the five names.
        builder.element("JsonPrimitive", zd.l_2(d.w_2.i))
        builder.element("JsonNull", zd.l_2(d.w_2.j))
        builder.element("JsonLiteral", zd.l_2(d.w_2.k))
        builder.element("JsonObject", zd.l_2(d.w_2.l))
        builder.element("JsonArray", zd.l_2(d.w_2.m))
      }
    }
  }

  /**
   * Kinds 3 and 4, 9 and 10, and 11 and 12 share a helper, and any kind above 12 falls to the JSON
   * entry formatter.
   */
  override fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> {
        // Gives an iterator over the children for a ViewGroup and null for a plain View.
        return ((p1) as View).let { if (it is ViewGroup) ArrayIterator(it, 0) else null }
      }
      1 -> {
        ((p1) as Context) // parameter 0 is never used
        // The context is only type-checked, and the result is always an empty list.
        return emptyList<Any>()
      }
      2 -> {
        return formatEntry(p1 as Map.Entry<*, *>)
      }
      3 -> {
        return handleCorruption(p1 as CorruptionException)
      }
      4 -> {
        return handleCorruption(p1 as CorruptionException)
      }
      5 -> {
        // Passes the element through only when it is an ld.y, and otherwise gives null.
        return (p1 as CoroutineContext.Element) as? ld.y
      }
      6 -> {
        return (p1 as CoroutineContext.Element) as? ld.y0_2
      }
      7 -> {
        // Identity: the argument comes back unchanged, with no cast.
        return p1
      }
      8 -> {
        ((p1) as Throwable) // parameter 0 is never used
        // The throwable is only type-checked, and the result is always null.
        return null
      }
      9 -> {
        return resolveSerializer(p1 as KClass<*>)
      }
      10 -> {
        return resolveSerializer(p1 as KClass<*>)
      }
      11 -> {
        buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        // Returns Unit so that invoke still yields a value after the builder has been filled.
        return Unit
      }
      12 -> {
        buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        return Unit
      }
      else -> {
        return formatEntry(p1 as Map.Entry<*, *>)
      }
    }
  }

  public companion object {
    @JvmField
    public val viewGroupChildren: SwitchFunctionLambda = SwitchFunctionLambda(0)

    @JvmField
    public val contextInit: SwitchFunctionLambda = SwitchFunctionLambda(1)

    @JvmField
    public val entryToString: SwitchFunctionLambda = SwitchFunctionLambda(2)

    @JvmField
    public val sessionCorruptionHandler: SwitchFunctionLambda = SwitchFunctionLambda(3)

    @JvmField
    public val settingsCorruptionHandler: SwitchFunctionLambda = SwitchFunctionLambda(4)

    @JvmField
    public val typeFilterA: SwitchFunctionLambda = SwitchFunctionLambda(5)

    @JvmField
    public val typeFilterB: SwitchFunctionLambda = SwitchFunctionLambda(7)

    @JvmField
    public val throwableIgnorer: SwitchFunctionLambda = SwitchFunctionLambda(8)

    @JvmField
    public val converterA: SwitchFunctionLambda = SwitchFunctionLambda(9)

    @JvmField
    public val converterB: SwitchFunctionLambda = SwitchFunctionLambda(10)

    @JvmField
    public val descriptorBuilderA: SwitchFunctionLambda = SwitchFunctionLambda(11)

    @JvmField
    public val descriptorBuilderB: SwitchFunctionLambda = SwitchFunctionLambda(12)

    @JvmField
    public val descriptorBuilderC: SwitchFunctionLambda = SwitchFunctionLambda(13)
  }
}
