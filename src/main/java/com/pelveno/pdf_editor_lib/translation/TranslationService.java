/*
 * Translation contract in the same suspend-function shape, plus a flag saying whether translation
 * works offline.
 */
package com.pelveno.pdf_editor_lib.translation;

import androidx.annotation.Keep;

import kotlin.coroutines.Continuation;

@Keep
public interface TranslationService {
    Object translate(
            TranslationRequest request,
            Continuation<?> continuation);

    boolean isOfflineCapable();
}
