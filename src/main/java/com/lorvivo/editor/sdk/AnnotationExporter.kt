/*
 * The open document's stored annotations for the host: all of them as JSON, and marking some as
 * copies the server already holds. The document id is read on every call, so the exporter follows
 * whichever document is open.
 */
package com.lorvivo.editor.sdk

import com.google.gson.Gson
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationStoreResult

class AnnotationExporter(private val repository: AnnotationRepository, private val documentId: () -> Long) {

    suspend fun pdfiumJson(): String = Gson().toJson(repository.annotationsFor(documentId()))

    suspend fun markServerSynced(metaKeys: List<String>): Boolean =
        repository.markFromServer(documentId(), metaKeys) is AnnotationStoreResult.Success
}
