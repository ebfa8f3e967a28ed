/*
 * Bundles many unrelated jobs behind one integer tag (kind), one integer (count) and one untyped
 * slot (data): a bitmap-to-bytes transcoder, a weak-reference bitmap cache, an interleaved float
 * point list, a unique long list, a char buffer, a dialog builder, a billing call dispatcher, a
 * JSON tree reader and a variable-length integer reader. The constructor chosen decides what data
 * holds. Each method casts data to the type it expects, so calling a method on an instance built
 * for another kind ends in a ClassCastException. count is reused as a length, quality, counter,
 * nesting depth, theme or call code, depending on the method. Only zza and toString look at kind
 * after construction.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.TextView

import androidx.appcompat.app.AlertController.RecycleListView
import androidx.datastore.preferences.protobuf.k_2
import androidx.media3.common.util.ParsableByteArray
import androidx.recyclerview.widget.d_2

import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzjs
import com.google.android.gms.internal.play_billing.zzp
import com.google.android.gms.internal.play_billing.zzr
import com.google.android.material.bottomsheet.BottomSheetBehavior

import app.billing2.BillingCallback
import app.billing2.BillingConnection
import app.billing2.BillingResponse
import app.billing2.BillingService
import app.bytes.BytesResource
import app.cache.CacheEntry
import app.cache.CacheKey
import app.collection.KeyedList
import app.collection.KeyedLists
import serial.AlertDialog2
import serial.ArrayAdapterImpl
import app.dialog.DialogController
import app.dialog.DialogItemClickListener
import app.dialog.DialogParams
import app.extractor.ExtractorInput
import app.holder.TaggedHolder
import app.json.JsonArray
import app.json.JsonConfiguration
import app.json.JsonElement
import app.json.JsonLiteral
import app.json.JsonNull
import app.json.JsonObject2
import app.json.JsonPrimitive
import app.options.Options
import app.resource.Resource
import app.transcode.ImageTransformation
import app.view.ViewListener
import json.CharArrayPoolHolder
import json.JsonReaderUtil
import json.PoolConfig

import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * zza serves zzr, transcode serves ImageTransformation, and perform serves ViewListener; the
 * remaining methods are called directly on the class.
 */
open class DataHolder : zzr, ImageTransformation<Bitmap, ByteArray>, ViewListener {
    /**
     * Tag set by every constructor; afterwards only zza (1 versus anything else) and toString (8)
     * read it.
     */
    @JvmField
    var kind = 0
    /**
     * Used length of a char, float or long array, JPEG quality, cache put counter, JSON nesting
     * depth, dialog theme, billing code or peeked byte total, depending on which methods use the
     * instance.
     */
    @JvmField
    var count = 0
    /**
     * Cast by each method to the type it needs; it stays null after the (kind, flag) constructor
     * and for kinds 3 and 12, which isSet reports as false.
     */
    @JvmField
    var data: Any? = null

    /**
     * Preallocates data per kind; any kind not listed gets the KeyedList used by keyframeAt, with
     * count 300.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            16 -> {
                count = 16
                data = LinkedList<Any>()
            }
            // 256 floats hold 128 (x, y) pairs for addPoint before the array has to double.
            15 -> {
                data = FloatArray(256)
            }
            17 -> {
                // Key-to-bucket map for putBitmap and trimCache; count starts at 0 as the put
                // counter.
                data = LinkedHashMap<Any, Any>()
            }
            14 -> {
                // Settings read by transcode: format in data, quality 100 in count.
                data = Bitmap.CompressFormat.JPEG
                count = 100
            }
            12 -> {
                count = 255
                data = null
            }
            11 -> {
                // Eight bytes are one lead byte plus at most seven more, the largest length
                // readVarLong can ask for.
                data = ParsableByteArray(8)
            }
            10 -> {
                data = StringBuilder()
                count = 0
            }
            3 -> {
                count = 0
            }
            else -> {
                count = 300
                val emptyList: KeyedList = KeyedLists.empty
                data = KeyedList()
            }
        }
    }

    /**
     * data and count are stored as given, so the caller must pass the type that later methods cast
     * to, such as a CharArray for appendText or a LongArray for addLong.
     */
    constructor(target: Any?, count: Int, kind: Int) {
        this.kind = kind
        data = target
        this.count = count
    }

    /**
     * configuration is not stored; count starts at 0 and serves as the object nesting depth in
     * readElement.
     */
    constructor(configuration: JsonConfiguration, reader: d_2) {
        this.kind = 9
        data = reader
    }

    constructor(context: Context) : this(context, AlertDialog2.resolveDialogTheme(0, context))

    /**
     * The resolved theme wraps the context inside DialogParams, while count keeps theme as passed,
     * and createDialog hands that value to AlertDialog2.
     */
    constructor(context: Context, theme: Int) {
        kind = 6
        data = DialogParams(ContextThemeWrapper(context, AlertDialog2.resolveDialogTheme(theme, context)))
        count = theme
    }

    /**
     * flag is not read; data stays null and count stays 0, so isSet returns false.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Grows the char array when fromIndex + count reaches or passes its length, to the larger of
     * that sum and twice fromIndex; for example, length 12, fromIndex 10 and count 3 give a
     * required size of 13 and a new length of 20.
     */
    fun ensureCapacity(fromIndex: Int, count: Int) {
        val required: Int = fromIndex + count
        val chars: CharArray = data as CharArray
        if (chars.size <= required) {
            val doubled: Int = fromIndex * 2
            val copy = chars.copyOf(if (required < doubled) doubled else required)
            data = copy
        }
    }

    /**
     * Empty text returns before data is cast, so the array is touched only when there is something
     * to copy.
     */
    fun appendText(text: String) {
        val length: Int = text.length
        if (length == 0) {
            return
        }
        // Must run before data is read below, because it may replace data with a larger copy.
        ensureCapacity(count, length)
        val destination: CharArray = data as CharArray
        val fromIndex: Int = count
        text.toCharArray(destination, fromIndex)
        count += length
    }

    /**
     * Passes the stored count to M on the bottom sheet and always reports the event as handled.
     */
    override fun perform(view: View): Boolean {
        val sheetBehavior: BottomSheetBehavior<*> = this.data as BottomSheetBehavior<*>
        sheetBehavior.M(this.count)
        return true
    }

    /**
     * Compresses the bitmap with the format in data and the quality in count, then wraps the bytes
     * in a new resource.
     */
    override fun transcode(resource: Resource<Bitmap>, options: Options): Resource<ByteArray> {
        val outputStream = ByteArrayOutputStream()
        val bitmap: Bitmap = resource.get()
        val format: Bitmap.CompressFormat = data as Bitmap.CompressFormat
        bitmap.compress(format, count, outputStream)
        // The source is recycled only after compress has finished reading the bitmap.
        resource.recycle()
        return BytesResource(outputStream.toByteArray())
    }

    /**
     * Replaces whatever the KeyedList held at key with a new entry using linear easing, and
     * returns that entry so the caller can change it further.
     */
    fun keyframeAt(key: Int, value: Float?): KeyframeEntry {
        val entry = KeyframeEntry(value, Easings.linear)
        (data as KeyedList).set(key, entry)
        return entry
    }

    /**
     * Removes entries whose weakly held bitmap has been collected, drops keys left without live
     * entries, and resets the put counter that triggers it.
     */
    fun trimCache() {
        count = 0
        val map = data as LinkedHashMap<CacheKey, ArrayList<CacheEntry>>
        val iterator = map.values.iterator()
        while (true) {
            val bucket: ArrayList<CacheEntry>
            if (iterator.hasNext()) {
                bucket = iterator.next()
                if (bucket.size > 1) {
                    val size: Int = bucket.size
                    var removed: Int = 0
                    for (i in 0 until size) {
                        // Indexing with i - removed offsets earlier removals: for [live, cleared,
                        // cleared] the reads go to indices 0, 1 and 1 and leave [live].
                        val entry: CacheEntry = bucket[i - removed]
                        val result: Bitmap? = entry.bitmap.get()
                        if (result == null) {
                            bucket.removeAt(i - removed)
                            removed++
                        }
                    }
                    if (bucket.isEmpty()) {
                        iterator.remove()
                    }
                } else {
                    // A bucket of zero or one entry is removed whole when that entry is missing or
                    // its bitmap is gone.
                    val last: CacheEntry? = bucket.lastOrNull()
                    val result: Bitmap? = last?.bitmap?.get()
                    if (result == null) {
                        iterator.remove()
                    }
                }
            } else {
                return
            }
        }
    }

    /**
     * Adds a weak entry under key, keeping each bucket sorted by size from largest to smallest.
     */
    @Synchronized
    fun putBitmap(key: CacheKey, bitmap: Bitmap, extras: Map<String, Any>, size: Int) {
        val map = data as LinkedHashMap<CacheKey, ArrayList<CacheEntry>>
        var bucket: ArrayList<CacheEntry>? = map[key]
        if (bucket == null) {
            bucket = ArrayList()
            map[key] = bucket
        }
        // The identity hash plus a reference check lets the same Bitmap object replace its old
        // entry instead of being stored twice.
        val identityHashCode: Int = System.identityHashCode(bitmap)
        val newEntry = CacheEntry(identityHashCode, WeakReference(bitmap), extras, size)
        val bucketSize: Int = bucket.size
        var i = 0
        // Entries stay ordered by size, largest first
        while (true) {
            if (i >= bucketSize) {
                bucket.add(newEntry)
                break
            }
            val entry: CacheEntry = bucket[i]
            // Larger entries are passed over: sizes [300, 200, 100] with size 150 stop at 100 and
            // insert at index 2.
            if (size < entry.size) {
                i++
                continue
            }
            // Only the first entry not larger than size is compared, so an older entry for the
            // same bitmap further along stays in the bucket.
            if (entry.identityHashCode == identityHashCode && entry.bitmap.get() === bitmap) {
                bucket[i] = newEntry
            } else {
                bucket.add(i, newEntry)
            }
            break
        }
        // count is compared before it is incremented, so the eleventh put since the last trim
        // calls trimCache, which sets count back to 0.
        if (count++ >= 10) {
            trimCache()
        }
    }

    /**
     * Kind 1 asks the connection to reconnect, and every other kind calls the billing override
     * service; either way a fixed label string is returned.
     */
    override fun zza(p0: zzp?): Any {
        return when (kind) {
            1 -> {
                val connection: BillingConnection = data as BillingConnection
                // For kind 1, count is passed on to reconnectIfNeeded unchanged.
                val response: Int = count
                val holder: TaggedHolder = TaggedHolder(connection, false, p0, 15)
                connection.reconnectIfNeeded(holder, response)
                "reconnectIfNeeded"
            }
            else -> getBillingOverride(p0)
        }
    }

    /**
     * count selects the method name sent to the override service: 2 to 6 map to the names below,
     * and any other value sends QUERY_PRODUCT_DETAILS_ASYNC.
     */
    private fun getBillingOverride(p0: zzp?): Any {
        val service: BillingService = data as BillingService
        val callType: Int = count
        try {
            val api = service.overrideService
            if (api == null) {
                // Throwing here sends a missing override service into the catch block, which logs
                // the failure and answers the callback.
                throw NullPointerException()
            }
            val packageName: String = service.context.packageName
            val methodName: String = if (callType != 2) {
                if (callType != 3) {
                    if (callType != 4) {
                        if (callType != 5) {
                            if (callType != 6) {
                                "QUERY_PRODUCT_DETAILS_ASYNC"
                            } else {
                                "START_CONNECTION"
                            }
                        } else {
                            "IS_FEATURE_SUPPORTED"
                        }
                    } else {
                        "CONSUME_ASYNC"
                    }
                } else {
                    "ACKNOWLEDGE_PURCHASE"
                }
            } else {
                "LAUNCH_BILLING_FLOW"
            }
            val wrapper: BillingCallback = BillingCallback(p0)
            api.zza(packageName, methodName, wrapper)
        }
        catch (exception: Exception) {
            service.logFailure(28, BillingResponse.ERROR, zzjs.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION)
            zzc.zzo("BillingClientTesting", "An error occurred while retrieving billing override.", exception)
            // After logging, the callback receives zzb(0); p0 has to be non-null on this path.
            p0!!.zzb(0)
        }
        // The same label is returned whether the call succeeded or failed.
        return "billingOverrideService.getBillingOverride"
    }

    fun isSet(): Boolean {
        return data != null
    }

    /**
     * Each call builds a fresh dialog from the same params.
     */
    fun show2() {
        createDialog().show()
    }

    /**
     * Copies DialogParams into a new AlertDialog2 built with the theme held in count, one optional
     * part at a time.
     */
    fun createDialog(): AlertDialog2 {
        val params: DialogParams = this.data as DialogParams
        val dialog: AlertDialog2 = AlertDialog2(params.context, this.count)
        val controller: DialogController = dialog.alert
        val customView: View? = params.customTitleView

        // A custom title view takes precedence: when it is set, the title and icon are never
        // applied.
        if ((customView != null)) {
            controller.customTitleView = customView
        }
        else {
            val titleStr = params.title
            if ((titleStr != null)) {
                controller.title = titleStr
                val titleView: TextView? = controller.titleView
                if ((titleView != null)) {
                    titleView.setText(titleStr)
                }
            }
            val icon = params.icon
            if ((icon != null)) {
                controller.icon = icon
                val iconView: ImageView? = controller.iconView
                if ((iconView != null)) {
                    // 0 is View.VISIBLE.
                    iconView.setVisibility(0)
                    iconView.setImageDrawable(icon)
                }
            }
        }

        val message: String? = params.message
        if ((message != null)) {
            controller.message = message
            val msgView: TextView? = controller.messageView
            if ((msgView != null)) {
                msgView.setText(message)
            }
        }

        val positiveText: CharSequence? = params.positiveButtonText
        if ((positiveText != null)) {
            // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
            // BUTTON_NEUTRAL; each button is added only when its text is set.
            controller.setButton(-1, positiveText, params.positiveButtonListener)
        }

        val negativeText: CharSequence? = params.negativeButtonText
        if ((negativeText != null)) {
            controller.setButton(-2, negativeText, params.negativeButtonListener)
        }

        val neutralText: CharSequence? = params.neutralButtonText
        if ((neutralText != null)) {
            controller.setButton(-3, neutralText, params.neutralButtonListener)
        }

        // A list is built when either items or an adapter is present; single-choice mode selects
        // the row layout.
        if (((params.items != null) || (params.adapter != null))) {
            val listView = params.inflater.inflate(controller.listLayout, null) as RecycleListView
            val checked = params.isSingleChoice
            val itemLayout: Int = if (checked) {
                val singleChoiceLayout: Int = controller.singleChoiceItemLayout
                singleChoiceLayout
            }
            else {
                val plainLayout: Int = controller.listItemLayout
                plainLayout
            }

            val providedAdapter: ListAdapter? = params.adapter
            // A supplied adapter takes precedence; otherwise items are shown through
            // ArrayAdapterImpl with the row layout picked above and android.R.id.text1 as the text
            // view.
            val adapter: ListAdapter = if ((providedAdapter == null)) {
                val arrayAdapter: ListAdapter = ArrayAdapterImpl(params.context, itemLayout, android.R.id.text1, params.items)
                arrayAdapter
            }
            else {
                providedAdapter
            }

            controller.adapter = adapter
            controller.checkedItem = params.checkedItem
            if ((params.onClickListener != null)) {
                val listener = DialogItemClickListener(params, controller)
                listView.setOnItemClickListener(listener)
            }
            if (checked) {
                // 1 is ListView.CHOICE_MODE_SINGLE.
                listView.setChoiceMode(1)
            }
            controller.listView = listView
        }

        val customViewView = params.view
        if ((customViewView != null)) {
            controller.view = customViewView
            controller.viewSpacingSpecified = false
        }

        // Every dialog is cancelable and closes on an outside touch, whatever params holds, and
        // any dismiss listener is cleared.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnCancelListener(params.onCancelListener)
        dialog.setOnDismissListener(null)
        val keyListener = params.onKeyListener
        if ((keyListener != null)) {
            dialog.setOnKeyListener(keyListener)
        }

        return dialog
    }

    /**
     * For kind 8, returns the used part of the char buffer filled by appendText; other kinds use
     * the default form.
     */
    override fun toString(): String {
        val type: Int = this.kind
        val result: String = if (type != 8) {
            super.toString()
        }
        else {
            val chars: CharArray = this.data as CharArray
            String(chars, 0, this.count)
        }
        return result
    }

    /**
     * Points are stored interleaved, so point i sits at 2i for x and 2i + 1 for y; i is not
     * checked against count.
     */
    fun getX(i: Int): Float {
        val x = this.data as FloatArray
        return x[i * 2]
    }

    fun getY(i: Int): Float {
        val y: Float = ((this.data as FloatArray)[i * 2 + 1])
        return y
    }

    /**
     * count counts floats, not points, and grows by 2 per call: with 256 floats, count 254 writes
     * slots 254 and 255, and the next call doubles the array to 512.
     */
    fun addPoint(x: Float, y: Float) {
        val index: Int = this.count + 2
        var coords: FloatArray = this.data as FloatArray

        if ((index > coords.size)) {
            val resized = coords.copyOf(coords.size * 2)
            coords = resized
            this.data = resized
        }

        val base = this.count
        coords[base] = x
        coords[base + 1] = y

        this.count = index
    }

    /**
     * Synchronized so that concurrent callers do not lose counts.
     */
    @Synchronized
    fun increment() {
        count++
    }

    /**
     * Skips values already present; growth is max(index + 1, twice the length), so an empty array
     * grows to 1, then 2, then 4.
     */
    fun addLong(value: Long) {
        if (!containsLong(value)) {
            val index: Int = this.count
            var longs: LongArray = this.data as LongArray
            if ((index >= longs.size)) {
                // expand underlying array
                longs = longs.copyOf(maxOf((index + 1), (longs.size * 2)))
                this.data = longs
            }
            longs[index] = value
            // index was read from count and nothing changes count in between, so this always
            // advances count by one.
            if ((index >= this.count)) {
                this.count = index + 1
            }
        }
    }

    /**
     * Removes the first match by shifting the later values one slot left and shrinking count; a
     * missing value changes nothing.
     */
    fun removeLong(value: Long) {
        for (i in 0 until this.count) {
            val ids: LongArray = this.data as LongArray
            if (value == ids[i]) {
                val size: Int = this.count - 1
                for (j in i until size) {
                    val longs: LongArray = this.data as LongArray
                    longs[j] = (longs[j + 1])
                }
                count = count - 1
                break
            }
        }
    }

    /**
     * Linear scan of the first count values; addLong calls it first, so each add costs time
     * proportional to count.
     */
    fun containsLong(value: Long): Boolean {
        var i = 0
        val size: Int = this.count
        val longs: LongArray = this.data as LongArray
        while (i < size) {
            if (longs[i] == value) {
                return true
            }
            i++
        }
        return false
    }

    /**
     * Hands the char array to the shared pool only if the pool's total, pool.a, plus its length
     * stays below PoolConfig.maxSize; otherwise the array is left for collection.
     */
    fun recycle() {
        val pool: k_2 = CharArrayPoolHolder.pool
        val array: CharArray = this.data as CharArray
        synchronized(pool) {
            val currentSize: Int = pool.a
            val maxSize: Int = PoolConfig.maxSize
            if (((currentSize + array.size) < maxSize)) {
                // increase size
                pool.a += array.size
                (pool.b as ArrayDeque<CharArray>).addLast(array)
            }
        }
    }

    /**
     * Same object parsing as the branch in readElement, but each value comes from callRecursive,
     * which keeps nesting on the heap instead of the thread stack.
     */
    private suspend fun DeepRecursiveScope<Unit, JsonElement>.readObject(): JsonElement {
        val reader: d_2 = data as d_2
        var token: Byte = reader.j(6)
        if (reader.E() == 4) {
            d_2.r(reader, "Unexpected leading comma", 0, null, 6)
            throw NullPointerException()
        }
        val entries: LinkedHashMap<String, JsonElement> = LinkedHashMap()
        while (reader.f()) {
            val key: String = reader.m()
            reader.j(5)
            entries[key] = callRecursive(Unit)
            token = reader.i()
            if (token == 4) {
                continue
            }
            if ((token != 7)) {
                d_2.r(reader, "Expected end of the object or comma", 0, null, 6)
                throw NullPointerException()
            }
            break
        }
        if (token == 6) {
            reader.j(7)
        } else if (token == 4) {
            JsonReaderUtil.invalidTrailingComma(reader, "object")
            throw NullPointerException()
        }

        return JsonObject2(entries)
    }

    /**
     * Dispatches on the token E() returns: tokens 1 and 0 read a primitive as a string or
     * unquoted, 6 an object, 8 an array, and anything else reports an error naming the token.
     */
    fun readElement(): JsonElement {
        val reader: d_2 = this.data as d_2
        val token: Byte = reader.E()
        if (token == 1) {
            return readPrimitive(true)
        } else if (token == 0) {
            return readPrimitive(false)
        } else if (token == 6) {
            val json: JsonElement
            // count is the object nesting depth; the object that brings it to 200 is read through
            // the deep recursive function below instead of plain recursion.
            if (++this.count != 200) {
                var objectToken: Byte = reader.j(6)
                if (reader.E() == 4) {
                    d_2.r(reader, "Unexpected leading comma", 0, null, 6)
                    throw NullPointerException()
                }
                val entries: LinkedHashMap<String, JsonElement> = LinkedHashMap()
                while (reader.f()) {
                    val key: String = reader.m()
                    reader.j(5)
                    entries[key] = readElement()
                    objectToken = reader.i()
                    if (objectToken == 4) {
                        continue
                    }
                    if ((objectToken != 7)) {
                        d_2.r(reader, "Expected end of the object or comma", 0, null, 6)
                        throw NullPointerException()
                    }
                    break
                }
                if (objectToken == 6) {
                    reader.j(7)
                } else if (objectToken == 4) {
                    JsonReaderUtil.invalidTrailingComma(reader, "object")
                    throw NullPointerException()
                }

                json = JsonObject2(entries)
            }
            else {
                // From depth 200 on, the object is read through a deep recursive function
                json = DeepRecursiveFunction<Unit, JsonElement> { if (reader.E() == 6.toByte()) readObject() else readElement() }.invoke(Unit)
            }
            // The depth is restored only on a normal return; an error thrown while reading leaves
            // count raised.
            this.count--
            return json
        } else if (token == 8) {
            return readArray()
        } else {
            d_2.r(reader, "Cannot read Json element because of unexpected " + JsonReaderUtil.tokenDescription(token), 0, null, 6)
            throw NullPointerException()
        }
    }

    /**
     * Only unquoted content equal to null becomes JsonNull; a quoted "null" stays a string
     * literal.
     */
    fun readPrimitive(isString: Boolean): JsonPrimitive {
        val reader: d_2 = this.data as d_2
        val content: String = if (!isString) reader.n() else reader.m()
        return if (!isString && content == "null") JsonNull else JsonLiteral(content, isString, null)
    }

    /**
     * Collects elements until f() reports no more; after each element a 4 continues the loop, and
     * a 9 or 4 is checked once more after the loop.
     */
    fun readArray(): JsonArray {
        val reader: d_2 = this.data as d_2
        var token: Byte = reader.i()
        if (reader.E() == 4) {
            d_2.r(reader, "Unexpected leading comma", 0, null, 6)
            throw NullPointerException()
        }
        val elements: ArrayList<JsonElement> = ArrayList()
        while (reader.f()) {
            elements.add(readElement())
            token = reader.i()
            if (token != 4) {
                val isSpecial: Boolean = token == 9
                val position: Int = reader.b
                if (!isSpecial) {
                    d_2.r(reader, "Expected end of the array or comma", position, null, 4)
                    throw NullPointerException()
                }

            }
        }

        if (token == 8) {
            reader.j(9)
        } else if (token == 4) {
            JsonReaderUtil.invalidTrailingComma(reader, "array")
            throw NullPointerException()
        }

        return JsonArray(elements)
    }

    /**
     * The position of the highest set bit in the lead byte gives the number of extra bytes: lead
     * 0x41 finds bit 0x40 after one shift, so length is 1, the value starts as 0x01, and a next
     * byte 0x23 gives 0x0123 = 291, with count raised by 2.
     */
    fun readVarLong(input: ExtractorInput): Long {
        val buffer: ParsableByteArray = this.data as ParsableByteArray
        val bytes: ByteArray = buffer.getData()
        input.peekFully(bytes, 0, 1)
        val first: Int = buffer.getData()[0].toInt() and 0xFF
        // A zero lead byte has no length marker, so Long.MIN_VALUE is returned and count is left
        // unchanged.
        if ((first == 0)) {
            return Long.MIN_VALUE
        }

        // Count leading zeros to get length
        var length = 0
        var mask = 0x80
        while ((first and mask) == 0) {
            mask = mask shr 1
            length++
        }

        // Strip leading bits
        val leadingBits: Int = mask.inv()
        var value: Long = (first and leadingBits).toLong()

        // Read extra bytes
        input.peekFully(buffer.getData(), 1, length)
        for (i in 0 until length) {
            val next: Int = buffer.getData()[i + 1].toInt() and 255
            value = next + (value shl 8)
        }

        // count accumulates the total bytes peeked across calls, the lead byte included.
        this.count += (length + 1)
        return value.toLong()
    }
}
