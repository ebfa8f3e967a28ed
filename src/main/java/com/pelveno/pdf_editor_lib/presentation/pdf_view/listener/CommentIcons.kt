/*
 * Icons the host supplies for comment annotations.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.listener

interface CommentIcons
