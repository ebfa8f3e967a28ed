package com.pelveno.pdf_editor_lib.presentation.pdf_view.listener;

import androidx.annotation.Keep;

/**
 * Notifies listeners about background processing of annotations.
 */
@Keep
public interface AnnotationLoadingListener {

    /**
     * Called when annotation loading starts.
     */
    void onAnnotationLoadingStarted();

    /**
     * Called when the document is loaded and annotation processing begins.
     */
    void onDocumentLoadedAndProcessingAnnotation();

    /**
     * Called when annotation loading is completed.
     */
    void onAnnotationLoadingCompleted();
}
