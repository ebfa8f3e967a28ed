/*
 * Declares the two callbacks a host implements to react when the user chooses to edit or delete
 * one link annotation.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.annotation;

import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithLinkRelationalModel;

/** Callbacks for edit/delete actions on a link annotation. */
public interface LinkActionListener {
    void onEditLink(AnnotationWithLinkRelationalModel link);

    void onDeleteLink(AnnotationWithLinkRelationalModel link);
}
