/*
 * OCR contract in the Java shape of Kotlin suspend functions: recognize takes a trailing
 * Continuation and returns Object, and supportsLanguage checks a BCP 47 tag.
 */
package com.pelveno.pdf_editor_lib.translation;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import kotlin.coroutines.Continuation;

@Keep
public interface OcrService {
    Object recognize(Bitmap bitmap, Continuation<?> continuation);

    boolean supportsLanguage(String bcp47Tag);
}
