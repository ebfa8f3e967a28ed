/*
 * Builds one of several lazily computed values, chosen by the integer kind that comes with an
 * untyped owner, which each branch casts to the type it expects. Kind 0 produces a FileDataStore's
 * file and registers its path, 1 wraps a SourceOwner, 2 builds a polymorphic serial descriptor, 3
 * computes a descriptor hash, and any other kind lists a connection's peer certificates. An owner
 * of the wrong type for its kind fails with ClassCastException.
 */
package app.datastore

import app.sources.SourceHolder
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ContextDescriptor
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.hashCodeImpl
import okhttp3.internal.connection.RealConnection
import java.io.File
import java.security.cert.X509Certificate

class DataStoreInitializer(
    private val owner: Any,
    private val kind: Int,
) : Function0<Any> {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val m = owner as FileDataStore
                var list = m.produceFile.invoke() as File

                var path: String = list.absolutePath
                // The shared activeFiles set is checked and updated under its lock, so two stores
                // opening the same absolute path cannot both succeed; the second one throws.
                synchronized(FileDataStore.activeFilesLock) {
                    var filess = FileDataStore.activeFiles
                    if (filess.contains(path)) {
                        val log = "There are multiple DataStores active for the same file: $list. You " +
                                "should either maintain your DataStore as a singleton or confirm that " +
                                "there is no two DataStore's active on the same file (by confirming that " +
                                "the scope is cancelled)."
                        throw IllegalStateException(log.toString())
                    }
                    filess.add(path)
                }

                return list
            }

            1 -> {
                return SourceHolder(owner as SourceOwner)
            }

            2 -> {
                val thisSerialDescriptor = owner as PolymorphicSerializer<*>
                val baseName = "kotlinx.serialization.Polymorphic"
                // The descriptor declares no elements of its own here; the builder supplies them,
                // and ContextDescriptor ties the result to the serializer's base class.
                return ContextDescriptor(
                    buildSerialDescriptor(
                        baseName, PolymorphicKind.OPEN, *emptyArray<SerialDescriptor>(),
                        builder = PolymorphicElementsBuilder(thisSerialDescriptor, 7)
                    ),
                    thisSerialDescriptor.baseClass
                )
            }

            3 -> {
                val hash = owner as SerialDescriptorImpl
                return hash.hashCodeImpl(hash.typeParametersDescriptors)
            }

            else -> {
                // Throws NullPointerException when the connection has no handshake, and each
                // certificate cast fails if it is not X.509.
                return (owner as RealConnection).handshake!!.peerCertificates.map {
                    it as X509Certificate
                }
            }
        }
    }


}
