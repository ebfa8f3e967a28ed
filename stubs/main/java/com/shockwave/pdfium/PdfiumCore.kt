/*
 * Stands in for the native Pdfium binding of pdfium-android (com.shockwave.pdfium.PdfiumCore), with
 * the member the protect tool's open test (app.mergesplit.checkPasswordProtection) calls:
 * newDocument(fd, password) opens the PDF read from the descriptor (here with Apache PDFBox) and,
 * like the binding, throws IOException("Password required or incorrect password") when the file
 * needs a password it was not given, or another IOException when it does not open.
 */
package com.shockwave.pdfium

import android.content.Context
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.IOException
import org.apache.pdfbox.Loader
import org.apache.pdfbox.io.RandomAccessReadBuffer
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException

class PdfiumCore(context: Context) {
    fun newDocument(fd: ParcelFileDescriptor, password: String?): Any {
        val bytes = FileInputStream(fd.fileDescriptor).readBytes()
        try {
            Loader.loadPDF(RandomAccessReadBuffer(bytes), password ?: "").close()
        } catch (e: InvalidPasswordException) {
            throw IOException("Password required or incorrect password", e)
        }
        return fd
    }
}
