/*
 * Parcelable contract for one stored PDF annotation, covering its identity, page placement,
 * bounds, type, state, content, color and update time.
 */
package com.pelveno.pdf_editor_lib.domain.model;

import android.graphics.RectF;
import android.os.Parcelable;

import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationState;
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType;
import com.pelveno.pdf_editor_lib.data.local.entity.Coordinates;

public interface PDFAnnotationData extends Parcelable {

    final class DefaultImpls {}

    String getAnnotationName();

    /**
     * Returns null by default, so implementations without coordinates need not override it and
     * callers must handle null.
     */
    default Coordinates getCoordinates() {
        return null;
    }

    String getContent();

    int getPage();

    int getPaginationPageIndex();

    RectF getRectF();

    AnnotationState getState();

    AnnotationType getType();

    long getUpdatedAt();

    boolean isMetaAnnotation();

    long getAnnotationId();

    String getColor();
}
