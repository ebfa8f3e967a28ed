/*
 * The PDF reader and password writer under the names the protect tool (app.mergesplit.protectFile)
 * uses, on OpenPDF: ArchiveReader(path, password) opens the PDF (load() closes it once written);
 * PdfEncryptor(reader, stream) stamps it into the stream, encrypt(user, owner) sets both passwords
 * (128-bit standard encryption, printing allowed) and finish() writes the protected copy.
 */
package app.pdf

import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfStamper
import com.lowagie.text.pdf.PdfWriter
import java.io.OutputStream

class ArchiveReader(path: String, password: ByteArray?) : PdfReader(path, password) {
    fun load() = close()
}

class PdfEncryptor(reader: PdfReader, stream: OutputStream) {
    private val stamper = PdfStamper(reader, stream)

    fun encrypt(userPassword: ByteArray, ownerPassword: ByteArray) =
        stamper.setEncryption(userPassword, ownerPassword, PdfWriter.ALLOW_PRINTING, PdfWriter.STANDARD_ENCRYPTION_128)

    fun finish() = stamper.close()
}
