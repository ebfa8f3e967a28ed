/*
 * Names the editor's sources use for the save mode, the open edit and the edit queue.
 */
package com.lorvivo.editor.sdk

typealias PendingEdit = app.editor.ObjectIndexHolder

typealias EditQueue = app.actions2.PdfSession
