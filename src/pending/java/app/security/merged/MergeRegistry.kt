/*
 * Holds several unrelated roles behind one Supplier type. The constructor used sets kind and fills
 * holder, state and flag. Only the methods for that kind can run without a ClassCastException from
 * their casts. Kind 0 registers a network callback, 6 tracks requests, 2 picks Gson object
 * constructors, 3 and 4 answer selection queries, 1 builds the Glide registry in get, and 5 shows
 * a password dialog for the merge/split screen. flag means something different for each kind.
 */
package app.security.merged

import app.holder.ButtonItem
import app.holder.TaggedHolder
import aa.ConnectivityCallback
import app.dispatch2.Message
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Trace
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import c2.AdsLoadState
import c8.ConnectivityMonitor
import cc.Supplier
import cc.SupplierHolder
import com.bumptech.glide.b_2
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import db.ResultUtils
import e2.EntryIds
import e2.InputEntry
import gi.ReflectionUtils
import h5.ContextSupplier
import hi.TypeToken
import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.TreeMap
import java.util.TreeSet
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import k7.StringUtils
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity
import app.delegate.Action
import app.delegate.DelegateHolder
import app.paywall.config.InstanceFactory
import t0.SelectionState
import app.ads.listing.DialogDismissListener
import app.ads.listing.PasswordToggleListener
import app.ads.listing.RenameClickListener
import app.ads.listing.resolveThemeColor
import y.SelectionController
import yb.TrackedRequest

class MergeRegistry : Supplier<Any?> {


    companion object {
        @JvmField
        @Volatile
        var instance: MergeRegistry? = null

        /**
         * Double-checked locking: the second null test inside synchronized stops two threads that
         * both saw null from each creating an instance. The application context is passed, so this
         * always yields a kind 0 object.
         */
        @JvmStatic
        fun getInstance(context: Context): MergeRegistry {
            if (instance == null) {
                synchronized(MergeRegistry::class.java) {
                    if (instance == null) {
                        instance = MergeRegistry(context.applicationContext)
                    }
                }
            }
            return instance!!
        }

        /**
         * A missing path returns false at once without touching IO. Otherwise the activity's
         * password check runs on Dispatchers.IO and its result is returned unchanged.
         */
        @JvmStatic
        suspend fun verifyFileAsync(
            mergeSplitRepository: MergeRegistry,
            activity: MergeSplitActivity,
            filePath: String,
            password: String
        ): Boolean {


            val file = File(filePath)

            if (!file.exists()) {
                return false
            }

            val result = withContext(Dispatchers.IO) {
                return@withContext activity.isPasswordCorrect(file, password)
            }

            if (result) {
                Log.e("Passssssss", "True")
            }

            return result
        }

        /**
         * Returns a message for interfaces and abstract classes and null otherwise.
         * newInstanceCreator asks only after registered creators, built-in constructors and
         * collection types have all failed.
         */
        @JvmStatic
        fun describeUninstantiable(clazz: Class<*>): String? {
            val classModifiers = clazz.modifiers
            return if (Modifier.isInterface(classModifiers)) {
                ("Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: "
                        + clazz.name)
            } else if (Modifier.isAbstract(classModifiers)) {
                ("Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: "
                        + clazz.name
                        + "\nSee "
                        + "https://github.com/google/gson/blob/main/Troubleshooting.md#"
                        + "r8-abstract-class")
            } else {
                return null
            }

        }
    }

    /**
     * Chooses the role of this object; set once by a constructor and read by toString.
     */
    val kind: Int

    /**
     * Meaning depends on kind: callback registered (0), re-entry guard for get (1), non-core
     * factories present (2), start handle (4), paused (6).
     */
    var flag: Boolean = false

    /**
     * The main collaborator for the current kind; each method's cast must match the constructor
     * that was used.
     */
    val holder: Any?
    var state: Any? = null


    /**
     * Kind 6: holder keeps requests in a set with weak keys, while state is an ordinary HashSet
     * that holds its requests strongly.
     */
    constructor() {
        this.kind = 6
        this.holder = Collections.newSetFromMap(WeakHashMap<TrackedRequest, Boolean>())
        this.state = HashSet<TrackedRequest?>()
    }

    /**
     * Kind 0: state starts empty, and registerNetworkCallback does nothing while it stays empty.
     * The monitor gets a supplier for the connectivity manager and a listener that refers back to
     * this object.
     */
    constructor(context: Context) {
        this.kind = 0
        this.state = HashSet<Any?>()
        val handler = ContextSupplier(context, 4)
        val factory = SupplierHolder(handler)
        val monitorListener = AnnotationRecord(this)
        this.holder = ConnectivityMonitor(factory, monitorListener)
    }

    /**
     * Kind 2: holder maps types to registered InstanceFactory objects, and state is the list
     * handed to f_2.e in newInstanceCreator.
     */
    constructor(
        expandedByType: Map<*, *>,
        nonCoreFactoriesPresent: Boolean,
        factoriesForImplementations: List<*>
    ) {
        this.kind = 2
        this.holder = expandedByType
        this.flag = nonCoreFactoriesPresent
        this.state = factoriesForImplementations
    }

    constructor(
        selectionController: SelectionController,
        selectionDrawer: TaggedHolder
    ) {
        this.kind = 3
        this.holder = selectionController
        this.state = selectionDrawer
    }

    constructor(activity : MergeSplitActivity){
        this.kind = 5
        this.holder = activity
    }

    /**
     * Kind 1: holder and state are the two arguments get passes to ResultUtils.createRegistry.
     */
    constructor(
        glideContext: b_2,
        loadData: ArrayList<*>,
        loggingObserver: AdsLoadState
    ) {
        this.kind = 1
        this.holder = glideContext
        this.state = loadData
    }

    /**
     * Kind 4: state must be a ButtonItem, because getSelectionState and toString both cast it.
     */
    constructor(
        isStart: Boolean,
        crossed: SelectionState,
        handleInfo: ButtonItem
    ) {
        this.kind = 4
        this.flag = isStart
        this.holder = crossed
        this.state = handleInfo
    }

    /**
     * Kind 3: scans the entries in order and stops at the first id that EntryIds.areEqual accepts.
     * No match, or an empty list, gives false. Each element is cast to InputEntry, so a foreign
     * element before the match throws.
     */
    fun isEntryFlagged(id: Long): Boolean {
        val entries = (state as TaggedHolder).entries as List<*>
        var match: InputEntry? = null
        for (i in 0 until entries.size) {
            val entry = entries[i] as InputEntry
            if (EntryIds.areEqual(entry.id, id)) {
                match = entry
                break
            }
        }
        return match?.flagged ?: false
    }

    /**
     * Kind 6: a null target counts as success. The target is removed from both sets without
     * short-circuiting, so one held in both leaves both. clear runs only when at least one set
     * held it; otherwise the result is false.
     */
    fun removeTarget(target: TrackedRequest?): Boolean {
        if (target == null) {
            return true
        }
        val removedFromList = (holder as MutableSet<TrackedRequest>).remove(target)
        val removedFromPending = (state as HashSet<TrackedRequest>).remove(target)
        val removed = removedFromList || removedFromPending
        if (removed) {
            target.clear()
        }
        return removed
    }

    /**
     * Kind 0: returns early when already registered or when state is empty. The active network is
     * sampled before registering, so isConnected has a value before any callback arrives.
     */
    fun registerNetworkCallback() {
        if (flag || (state as HashSet<*>).isEmpty()) {
            return
        }

        val currentOn = holder as ConnectivityMonitor
        val supplier = currentOn.connectivityManagerSupplier as SupplierHolder
        val albumId = supplier.get() as ConnectivityManager
        currentOn.isConnected = albumId.activeNetwork != null
        var newValue = false

        // A RuntimeException is logged only when WARN logging is enabled. flag then stays false,
        // so a later call tries again.
        try {
            (supplier.get() as ConnectivityManager).registerDefaultNetworkCallback(currentOn.networkCallback as ConnectivityCallback)
            newValue = true
        } catch (e: RuntimeException) {
            if (Log.isLoggable("ConnectivityMonitor", Log.WARN)) {
                Log.w("ConnectivityMonitor", "Failed to register callback", e)
            }
        }

        flag = newValue
    }

    /**
     * Kind 2: the order is exact-type creator, raw-type creator, EnumSet or EnumMap, no-args
     * constructor, built-in collection or map, then an error. Errors are not thrown here; they
     * return as DelegateHolder with code 9 carrying the message. For example, a class with a
     * declared no-args constructor returns Message code 13 before the collection branch is
     * reached.
     */
    fun newInstanceCreator(typeToken: TypeToken, z: Boolean): ObjectConstructor<*> {
        val type = typeToken.type
        val rawType = typeToken.rawType
        val instanceCreators = holder as Map<Any?, Any?>
        val candidate = instanceCreators[type] as InstanceFactory?
        if (candidate != null) {
            return Action(candidate, type)
        } else {
            val rawTypeCandidate = instanceCreators[rawType] as InstanceFactory?
            if (rawTypeCandidate != null) {
                return Action(rawTypeCandidate, type)
            }
            // EnumSet matches any subtype by assignability, while EnumMap must be the exact class.
            // Both receive the full generic type.
            if (EnumSet::class.java.isAssignableFrom(rawType)) {
                return com.google.gson.internal.b_2(type, 0)
            } else if (rawType == EnumMap::class.java) {
                return com.google.gson.internal.b_2(type, 1)
            }

            com.google.gson.internal.f_2.e(state as List<*>)

            val constructorCreator: ObjectConstructor<*>? = createFromNoArgsConstructor(rawType)
            constructorCreator?.let { return it }

            val collectionOrMapCreator: ObjectConstructor<*>? = createFromCollectionOrMap(rawType, type)
            collectionOrMapCreator?.let { return it }

            val uninstantiableError = describeUninstantiable(rawType)
            if (uninstantiableError != null) {
                return DelegateHolder(uninstantiableError, 9)
            } else if (z) {
                return if (this.flag) {
                    Message(rawType, 14)
                } else {
                    var message = ("Unable to create instance of " + rawType + "; usage of JDK Unsafe "
                            + "is disabled. Registering an InstanceCreator or a TypeAdapter for this type, "
                            + "adding a no-args constructor, or enabling usage of JDK Unsafe may fix this problem."
                            )

                    if (rawType.declaredConstructors.isEmpty()) {
                        message = "$message Or adjust your R8 configuration to keep the no-args constructor of the class."
                    }
                    DelegateHolder(message, 9)
                }
            } else {
                val exceptionMessage = "Unable to create instance of $rawType; Register an InstanceCreator or a TypeAdapter for this type."
                return DelegateHolder(exceptionMessage, 9)
            }

        }
    }

    /**
     * Abstract classes and classes without a declared no-args constructor give null, so the caller
     * keeps looking. A failure to make the constructor accessible gives an error creator instead,
     * which ends the search there.
     */
    private fun createFromNoArgsConstructor(
        rawType: Class<*>
    ): ObjectConstructor<*>? {
        if (Modifier.isAbstract(rawType.modifiers)) {
            return null
        }
        val constructor = try {
            rawType.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            return null
        }
        val fullyInitializedError = initializeConstructorOrFail(constructor)
        return if (fullyInitializedError != null) {
            DelegateHolder(fullyInitializedError, 9)
        } else {
            Message(constructor, 13)
        }
    }

    /**
     * Returns null on success. Any exception from setAccessible becomes a message that names the
     * constructor and includes the exception text.
     */
    private fun initializeConstructorOrFail(constructor: Constructor<*>): String? {
        return try {
            constructor.isAccessible = true
            null
        } catch (e: Exception) {
            ("Failed making constructor '" + ReflectionUtils.describeConstructor(constructor) + "' accessible; "
                    + "either increase its visibility or write a custom InstanceCreator or TypeAdapter for "
                    + "its declaring type: " + e.message
                    + ReflectionUtils.troubleshootingSuffix(e))

        }
    }

    /**
     * Checks, in a fixed order, whether the requested type can hold each concrete class. List
     * accepts ArrayList, Set falls through to LinkedHashSet, SortedSet to TreeSet and Queue to
     * ArrayDeque. A concrete class such as Vector matches none and gives null.
     */
    private fun createFromCollectionOrMap(rawType: Class<*>, type: Type): ObjectConstructor<*>? {
        var result: ObjectConstructor<*>? = null

        if (Collection::class.java.isAssignableFrom(rawType)) {
            result = if (rawType.isAssignableFrom(ArrayList::class.java)) {
                androidx.lifecycle.viewmodel.compose.b_2(27)
            } else if (rawType.isAssignableFrom(LinkedHashSet::class.java)) {
                com.google.gson.internal.a_2(0)
            } else if (rawType.isAssignableFrom(TreeSet::class.java)) {
                com.google.gson.internal.a_2(1)
            } else if (rawType.isAssignableFrom(ArrayDeque::class.java)) {
                com.google.gson.internal.a_2(2)
            } else {
                null
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            // Map<String, Integer> stops at the LinkedTreeMap choice. Map<Integer, String> falls
            // through to LinkedHashMap, and SortedMap skips both and reaches TreeMap.
            if (rawType.isAssignableFrom(LinkedTreeMap::class.java)) {
                result = typeShouldStringElements(type)

                if (result != null) {
                    return result
                }
            }
            result = if (rawType.isAssignableFrom(LinkedHashMap::class.java)) {
                com.google.gson.internal.a_2(4)
            } else if (rawType.isAssignableFrom(TreeMap::class.java)) {
                com.google.gson.internal.a_2(5)
            } else if (rawType.isAssignableFrom(ConcurrentHashMap::class.java)) {
                androidx.lifecycle.viewmodel.compose.b_2(28)
            } else if (rawType.isAssignableFrom(ConcurrentSkipListMap::class.java)) {
                androidx.lifecycle.viewmodel.compose.b_2(29)
            } else {
                null
            }
        }
        return result
    }

    // Only maps keyed by String (or with an unparameterized type) qualify.
    private fun typeShouldStringElements(type: Type): ObjectConstructor<*>? {
        // Only the first type argument is examined, through f_2.g. A parameterized type with no
        // arguments also gives null.
        if (type is ParameterizedType) {
            val typeArguments = (type as ParameterizedType).actualTypeArguments
            if (typeArguments.isEmpty() || com.google.gson.internal.f_2.g(typeArguments[0]) != String::class.java) {
                return null
            }
        }
        return com.google.gson.internal.a_2(3)

    }

    /**
     * Kind 4: compares start with end. Start 5 and end 3 gives 1, which toString shows as CROSSED.
     * The local state hides the property of the same name.
     */
    fun getSelectionState(): Int {
        val d = state as ButtonItem
        val currentState = d.start
        val otherState = d.end
        val state = when {
            currentState < otherState -> 2 // NOT CROSSED
            currentState > otherState -> 1 // CROSSED
            else -> 3 // COLLAPSED
        }
        return state
    }

    /**
     * Kind 1: flag is raised before building and lowered in finally. A re-entrant call during
     * createRegistry throws, yet an exception from createRegistry still clears the guard.
     * Trace.endSection also runs in every case.
     */
    override fun get(): Any? {
        if (flag) throw IllegalStateException(
            "Recursive Registry initialization! "
                    + "In your AppGlideModule and LibraryGlideModules, "
                    + "Make sure you're using the provided Registry rather calling glide.getRegistry()!"
        )

        com.bumptech.glide.d_2.d("Glide registry")
        flag = true
        try {
            return ResultUtils.createRegistry(
                holder as b_2,
                state as ArrayList<*>
            )
        } finally {
            flag = false
            Trace.endSection()
        }
    }

    /**
     * Kind 2 prints the map, 4 the selection, and 6 the request count with flag shown as isPaused.
     * Other kinds use the default text.
     */
    override fun toString(): String {
        return when (kind) {
            2 -> {
                (holder as Map<*, *>).toString()
            }

            4 -> {
                "SingleSelectionLayout(isStartHandle=${flag}, " +
                        "crossed=${
                            when (getSelectionState()) {
                                1 -> "CROSSED"
                                2 -> "NOT_CROSSED"
                                3 -> "COLLAPSED"
                                else -> "null"
                            }
                        }, " +
                        "info=\n\t${state as ButtonItem}" +
                        ")"
            }

            6 -> {
                "${super.toString()}{numRequests=${(holder as MutableSet<*>).size}, isPaused=$flag}"
            }

            else -> {
                super.toString()
            }
        }

    }


    /**
     * Kind 5: suspends until RenameClickListener or DialogDismissListener resumes it, since only
     * they receive the continuation. The dialog replaces whatever state held and cannot be
     * cancelled, so only its buttons end the wait.
     */
    suspend fun showPasswordDialog(file: String): String? {
        val f = java.io.File(file)
        return suspendCoroutine<String?> { safeResumer ->
            val context: MergeSplitActivity = holder as MergeSplitActivity
            state = Dialog(context, R.style.CustomAlertDialog)
            (state as Dialog)!!.setContentView(R.layout.password_popup_for_merges_plit)
            (state as Dialog)!!.setCancelable(false)

            val fileNameTv: TextView = (state as Dialog)!!.findViewById(R.id.p_file_name_textView2)
            val passwordEt: EditText = (state as Dialog)!!.findViewById(R.id.PassOrname_ET)
            val okBtn: Button = (state as Dialog)!!.findViewById(R.id.Ok_BTN)
            val cancelBtn: Button = (state as Dialog)!!.findViewById(R.id.cancel_BTN)
            val passVisSuffix: ImageView = (state as Dialog)!!.findViewById(R.id.p_clear_text_IMGV)

            // Builds a message from the file name, bold in the theme color, followed by the
            // protected-file text in the default color.
            val textView = SpannableStringBuilder()
            val fileName = f!!.name
            val fileSpan = SpannableString(fileName).apply {
                setSpan(
                    ForegroundColorSpan(resolveThemeColor(context, R.attr.Black_White)),
                    0,
                    fileName.length,
                    0
                )
                setSpan(StyleSpan(Typeface.BOLD), 0, fileName.length, 0)
            }

            textView.append(fileSpan)
            val text = StringUtils.concat(
                " ", context.resources.getString(R.string.is_password_protected)
            )
            val messageSpan: Spannable = SpannableString(text).apply {
                setSpan(
                    ForegroundColorSpan(
                        context.resources.getColor(R.color.colorDefault)
                    ), 0, text.length, 0
                )
            }
            fileSpan.setSpan(StyleSpan(Typeface.NORMAL), 0, fileName.length, 0)
            textView.append(messageSpan)
            fileNameTv.text = textView

            passwordEt.requestFocus()
            passwordEt.setHint(context.getString(R.string.password))
            // Asks for the soft keyboard only when the input method is not already accepting text.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (!imm.isAcceptingText()) {
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(passwordEt, InputMethodManager.SHOW_IMPLICIT)
            }
            // Input starts masked; PasswordToggleListener gets the field and the icon so it can
            // switch the masking.
            passwordEt.setTransformationMethod(PasswordTransformationMethod())
            passVisSuffix.setOnClickListener(
                PasswordToggleListener(this, passwordEt, passVisSuffix)
            )
            okBtn.setOnClickListener(RenameClickListener(passwordEt, this, okBtn, file, safeResumer))
            cancelBtn.setOnClickListener(DialogDismissListener(this, safeResumer))
            (state as? Dialog)?.show()
        }
    }

}
