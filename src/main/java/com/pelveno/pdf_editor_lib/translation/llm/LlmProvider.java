/*
 * Enum of LLM back-end choices, kept by @Keep so names survive shrinking.
 */
package com.pelveno.pdf_editor_lib.translation.llm;

import androidx.annotation.Keep;

@Keep
public enum LlmProvider {
    ANTHROPIC,
    OPENAI,
    GEMINI,
    OPENAI_COMPATIBLE,
}
