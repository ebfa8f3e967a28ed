/*
 * Writes JSON text through a Composer while a serializer walks a value. getBuilder opens a
 * structure and picks the encoder for its write mode, onElement emits the separators and names
 * between elements, the set methods print primitives, and encodeBegin closes the structure.
 * Encoders are shared per mode through the modeEncoders array, indexed by mode ordinal. writingKey
 * makes primitives print as strings while a map key is written. pendingKey carries a polymorphic
 * discriminator that mergeFrom sets and getBuilder writes as the first entry of the next
 * structure.
 */
package json

import output.Composer

import writer.JsonStringWriter

import app.json.JsonContainer
import app.json.JsonEncoderHolder
import app.json.JsonElement
import app.json.JsonObject2
import jsonmodel.JsonNull
import jsonmodel.PolymorphicMode
import jsonmodel.jsonLiteralDescriptor
import builtins.PolymorphicSerializer
import app.proto.FieldWriter
import app.proto.MessageBuilder
import app.util3.BaseEncoder
import kinds.KindDescriptor
import descriptors.StructureKinds
import modules.SerializersModule
import serializers.SerializationStrategy

/**
 * When modeEncoders is null, every switch to a different mode creates a new encoder.
 */
internal class StreamingJsonEncoder(
    private val composer: Composer,
    override val json: JsonContainer,
    private val mode: WriteMode,
    val modeEncoders: Array<JsonEncoderHolder?>?
) : BaseEncoder(), JsonEncoderHolder {

    override val serializersModule: SerializersModule = json.serializersModule
    private val configuration = json.configuration
    /**
     * JSON object keys must be strings, so while this is true the number, boolean and other
     * setters route their text through setString.
     */
    private var writingKey: Boolean = false
    /**
     * pendingKey is the discriminator's key name. pendingKeyName, when set, is the value written
     * for it.
     */
    private var pendingKey: String? = null
    private var pendingKeyName: String? = null

    /**
     * Registering under its mode lets later switches back to that mode reuse this encoder.
     */
    init {
        modeEncoders?.set(mode.ordinal, this)
    }

    /**
     * The opening char is printed, and isFirst is set before any element. With pendingKey "type"
     * and pendingKeyName "Dog", the structure starts with type, a colon and Dog. Both are then
     * cleared so the discriminator appears once.
     */
    override fun getBuilder(descriptor: KindDescriptor): FieldWriter {
        val b = json
        val mode = descriptor.switchMode(b)
        val composer: Composer
        composer = this.composer
        composer.print(mode.beginChar)
        composer.isFirst = true

        pendingKey?.let {
            composer.nextItem()
            setString(it)
            composer.print(':')
            setString(pendingKeyName ?: descriptor.getName())
            pendingKey = null
            pendingKeyName = null
        }
        // Staying in the same mode returns this. Otherwise a registered encoder for the new mode
        // is reused, or a new one is made that registers itself in its init.
        return if (this.mode == mode) {
            this
        } else {
            modeEncoders?.get(mode.ordinal) ?: StreamingJsonEncoder(composer, b, mode, modeEncoders)
        }
    }

    /**
     * This closes the current structure with this encoder's end char, after clearing isFirst.
     */
    override fun encodeBegin(descriptor: KindDescriptor) {
        val composer: Composer
        composer = this.composer
        val b = composer
        b.isFirst = false

        composer.print(this.mode.endChar)
    }

    override fun onElement(descriptor: KindDescriptor, i: Int) {
        val composer: Composer
        when (mode) {
            // Lists put a comma before every element except the first.
            WriteMode.LIST -> {
                composer = this.composer
                if (!composer.isFirst) {
                    composer.print(',')
                }
                composer.nextItem()
            }
            // Once an element has been written, an even i is a key, preceded by a comma and with
            // writingKey true. An odd i is its value, preceded by a colon and with writingKey
            // false. Before that, writingKey is simply set true.
            WriteMode.MAP -> {
                composer = this.composer
                if (!composer.isFirst) {
                    if (i % 2 == 0) {
                        composer.print(',')
                        composer.nextItem()
                        writingKey = true
                    } else {
                        composer.print(':')
                        composer.indent()
                        writingKey = false
                    }
                } else {
                    writingKey = true
                    composer.nextItem()
                }
            }
            // Index 0 is written as a key-style string. Index 1 follows a comma with writingKey
            // cleared, and other indexes add nothing.
            WriteMode.POLY_OBJ -> {
                if (i == 0) {
                    writingKey = true
                }
                if (i == 1) {
                    composer = this.composer
                    composer.print(',')
                    composer.indent()
                    writingKey = false
                }
            }
            else -> {
                // Class-like structures write a comma when needed, then the element's name from
                // the descriptor and a colon.
                composer = this.composer
                if (!composer.isFirst) {
                    composer.print(',')
                }
                composer.nextItem()
                writeDescriptor(descriptor, json)
                setString(descriptor.getNameAt(i))
                composer.print(':')
                composer.indent()
            }
        }
    }

    /**
     * The descriptor is ignored here, and only the configuration decides.
     */
    override fun shouldEncodeDefaults(descriptor: KindDescriptor): Boolean {
        return configuration.encodeDefaults
    }

    override fun setEnum(enumDescriptor: KindDescriptor, i: Int) {
        setString(enumDescriptor.getNameAt(i))
    }

    override fun getSubBuilder(descriptor: KindDescriptor): MessageBuilder {
        // Unsigned numbers and literal values are written through their own composers
        return if (descriptor.isUnsignedNumber) {
            val encoder = composer.let {
                if (it is ObjectWriter) it else ObjectWriter(this.composer.output as JsonStringWriter, writingKey)
            }
            StreamingJsonEncoder(encoder, json, mode, null)
        } else if (descriptor.isInline && descriptor == jsonLiteralDescriptor) {
            val encoder = composer.let {
                if (it is FileAdapter) it else FileAdapter(this.composer.output as JsonStringWriter, writingKey)
            }
            StreamingJsonEncoder(encoder, json, mode, null)
        } else {
            if (pendingKey != null) pendingKeyName = descriptor.getName()
            this
        }
    }

    override fun setInt32(i: Int) {
        // As a map key, 5 is written through setString, the same way as the text "5".
        if (writingKey) {
            setString(i.toString())
        } else {
            composer.printInt(i)
        }
    }


    override fun clear() {
        // This writes the bare literal null.
        composer.printRaw("null")
    }

    override fun setBool(z: Boolean) {
        if (writingKey) {
            setString(z.toString())
        } else {
            (composer.output as JsonStringWriter).write(z.toString())
        }
    }

    override fun setByte(b: Byte) {
        if (writingKey) {
            setString(b.toString())
        } else {
            composer.printByte(b)
        }
    }

    override fun setString(value: String) {
        composer.printString(value)
    }

    override fun setShort(s: Short) {
        if (writingKey) {
            setString(s.toString())
        } else {
            composer.printShort(s)
        }
    }

    override fun setLong(l: Long) {
        if (writingKey) {
            setString(l.toString())
        } else {
            composer.printLong(l)
        }
    }

    override fun setDouble(d: Double) {
        if (writingKey) {
            setString(d.toString())
        } else {
            (composer.output as JsonStringWriter).write(d.toString())
        }
        // The text is already written before this check, so the output passed to
        // nonFiniteException ends with NaN or Infinity.
        if (d.isInfinite() || d.isNaN()) {
            throw nonFiniteException(d, (composer.output as JsonStringWriter).toString())
        }
    }

    override fun setFloat(f: Float) {
        if (writingKey) {
            setString(f.toString())
        } else {
            (composer.output as JsonStringWriter).write(f.toString())
        }
        if (f.isInfinite() || f.isNaN()) {
            throw nonFiniteException(f, (composer.output as JsonStringWriter).toString())
        }
    }

    override fun setChar(c: Char) {
        setString(c.toString())
    }

    override fun <T> mergeFrom(serializer: SerializationStrategy, value: T) {
        val configuration = json.configuration
        val isPolymorphic = serializer is PolymorphicSerializer<*>
        // A PolymorphicSerializer gets its discriminator from the descriptor unless the mode is
        // NONE. For other serializers, only OUTPUT_DISCRIMINATOR yields one, and only for class or
        // object kinds.
        val discriminator = if (isPolymorphic) {
            if (configuration.polymorphicMode == PolymorphicMode.NONE) null
            else serializer.getDescriptor().getPolymorphicDiscriminator(json)
        } else when (configuration.polymorphicMode) {
            PolymorphicMode.NONE -> null
            PolymorphicMode.OUTPUT_DISCRIMINATOR -> if (serializer.getDescriptor().kind == StructureKinds.classKind || serializer.getDescriptor().kind == StructureKinds.objectKind) serializer.getDescriptor().getPolymorphicDiscriminator(json) else null
            PolymorphicMode.OUTPUT_ALWAYS -> null
        }

        var actualSerializer = serializer
        // The serializer returned by a_2.q for this value is checked against the discriminator
        // when one is used. Its kind is also checked, and it then replaces the original.
        if (isPolymorphic) {
            serializer as PolymorphicSerializer<Any>
            requireNotNull(value) {
                "Value for serializer ${serializer.getDescriptor()} should always be non-null. Please report issue to the kotlinx.serialization tracker."
            }
            val casted = android.support.v4.media.session.a_2.q(serializer, this, value as Any)
            if (discriminator != null) {
                validateSubclass(serializer, casted, discriminator)
            }
            checkKind(casted.getDescriptor().kind)
            actualSerializer = casted
        }

        // The next getBuilder writes this discriminator, with the concrete serializer's name as
        // its value.
        if (discriminator != null) {
            this.pendingKey = discriminator
            this.pendingKeyName = actualSerializer.getDescriptor().getName()
        }

        actualSerializer.serialize(this, value)
    }

    override fun mergeElement(descriptor: KindDescriptor, i: Int, serializer: SerializationStrategy, value: Any?) {
        // A null element is skipped entirely, key included, unless encodeNulls is on.
        if (value != null || configuration.encodeNulls) {
            super.mergeElement(descriptor, i, serializer, value)
        }
    }

    override fun setElement(element: JsonElement) {
        // With a discriminator pending, only a JsonObject2 can be written. Any other element goes
        // to throwInvalidKey.
        if (pendingKey == null || element is JsonObject2) {
            mergeFrom(JsonNull, element)
        } else {
            throwInvalidKey(pendingKeyName, element)
        }
    }
}
