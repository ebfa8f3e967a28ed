/*
 * Pairs a piece of text with an optional source position, and cuts sub-slices whose position is
 * shifted to match.
 */
package app.markdown;

import markup.IntRange;

/**
 * Immutable holder for a sliced span of source text.
 */
public final class SourceSlice {

    public final CharSequence content;
    public final IntRange span;

    public SourceSlice(CharSequence content, IntRange span) {
        if (content == null) {
            throw new NullPointerException("content must not be null");
        }
        this.content = content;
        this.span = span;
    }

    public SourceSlice subRange(int startOffset, int endOffset) {
        CharSequence newContent = content.subSequence(startOffset, endOffset);
        IntRange newSpan = null;
        if (span != null) {
            int newStart = span.start + startOffset;
            int newLength = endOffset - startOffset;
            newSpan = (newLength == 0) ? null : new IntRange(span.line, newStart, newLength);
        }
        return new SourceSlice(newContent, newSpan);
    }
}
