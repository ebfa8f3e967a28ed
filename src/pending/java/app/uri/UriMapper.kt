/*
 * Converts one input value into another by a mode fixed at construction, with `type` choosing both
 * the expected input class and the conversion. The modes are: byte array to ByteBuffer, file-like
 * Uri to File, resource id to an `android.resource` Uri, a name-based `android.resource` Uri to an
 * id-based one, and any other value parsed as a Uri string. `context.a` supplies the Resources and
 * PackageManager used by the resource modes. A mode that cannot convert its input returns null,
 * while input of the wrong class throws ClassCastException at the cast.
 */
package app.uri

import android.content.res.Resources
import android.net.Uri
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers
import ga.f_2
import java.io.File
import java.nio.ByteBuffer
import rn.p_2
import so.t_2

class UriMapper(val type: Int) {

    fun map(data: Any, context: ba.m): Any? {
        when (type) {
            0 -> {
                val b = (data as ByteArray)
                // ByteBuffer.wrap does not copy, so later writes to the array show through the
                // buffer.
                return ByteBuffer.wrap(b)
            }
            1 -> {
                val uri = (data as Uri)
                if (!f_2.c(uri)) {
                    val scheme = uri.scheme
                    // A Uri with no scheme counts as a local path, just like one with the file
                    // scheme.
                    if (scheme == null || scheme == "file") {
                        if (p_2.S0(uri.path ?: "", '/') && um.m.b1(uri.pathSegments) != null) {
                            return if (uri.scheme != "file") File(uri.toString()) else uri.path?.let { File(it) }
                        }
                    }
                }
            }
            2 -> {
                val b = (data as t_2)
                return b.h
            }
            3 -> {
                val resId = (data as Number).toInt()
                val context2 = context.a
                val uri: Uri? = try {
                    // An unknown id throws Resources.NotFoundException, which is caught below and
                    // yields null instead of a Uri.
                    if (context2.resources.getResourceEntryName(resId) != null) {
                        Uri.parse("android.resource://${context2.packageName}/$resId")
                    } else {
                        null
                    }
                } catch (_: Resources.NotFoundException) {
                    null
                }
                return uri
            }
            4 -> {
                val uri = (data as Uri)
                if (uri.scheme == "android.resource") {
                    val authority = uri.authority
                    if (authority != null && !p_2.D0(authority)) {
                        if (uri.pathSegments.size == 2) {
                            val authority1 = uri.authority.orEmpty()
                            // Throws PackageManager.NameNotFoundException when the authority names
                            // no installed package, and that exception is not caught here.
                            val opResources = context.a.packageManager.getResourcesForApplication(authority1)
                            val resourceType = uri.pathSegments[0]
                            val resourceName = uri.pathSegments[1]
                            val identifier: Int = opResources.getIdentifier(resourceName, resourceType, authority1)
                            // getIdentifier returns 0 when nothing matches, so an unknown name
                            // raises IllegalStateException instead of building a Uri with id 0.
                            check(identifier != 0) {
                                PdfViewHelpers.concatWithUri("Invalid android.resource URI: ", uri).toString()
                            }
                            val opUri = Uri.parse("android.resource://$authority1/$identifier")
                            return opUri
                        }
                    }
                }
                return null
            }
            else -> return Uri.parse(data as String)
        }
        // Only mode 1 reaches this line, when one of its checks fails.
        return null
    }

}
