/*
 * Icon the host supplies for file-attachment annotations.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.listener

interface FileAttachmentIcon
