/*
 * An annotation the host can comment on, delete or update by its id. Its getters are the ones
 * PDFAnnotationData declares, so the relation models implement both with the same methods.
 */
package com.pelveno.pdf_editor_lib.domain.model.user;

public interface CommentItem {

    long getAnnotationId();

    int getPaginationPageIndex();

    String getContent();
}
