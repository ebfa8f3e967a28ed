/*
 * Immutable value holding six gesture permission flags for an annotation. equals compares every
 * flag, hashCode folds them in declaration order as (hash + flag's hash) times multiplier
 * 31, and toString names each flag with its value.
 */
package pdf.annotation;

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers;

public final class AnnotationGestures {

    public final boolean move;

    public final boolean scale;

    public final boolean rotate;

    public final boolean delete;

    public final boolean hitTestOnQuads;

    public final boolean editVertices;

    public AnnotationGestures(boolean move, boolean scale, boolean rotate, boolean delete, boolean hitTestOnQuads, boolean editVertices) {
        this.move = move;
        this.scale = scale;
        this.rotate = rotate;
        this.delete = delete;
        this.hitTestOnQuads = hitTestOnQuads;
        this.editVertices = editVertices;
    }

    /**
     * There is no other state, so two instances are equal exactly when all six flags match.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AnnotationGestures)) {
            return false;
        }
        AnnotationGestures annotationGestures = (AnnotationGestures) other;
        if (this.move != annotationGestures.move || this.scale != annotationGestures.scale || this.rotate != annotationGestures.rotate || this.delete != annotationGestures.delete || this.hitTestOnQuads != annotationGestures.hitTestOnQuads) {
            return false;
        }
        return this.editVertices == annotationGestures.editVertices;
    }

    /**
     * Starts from move's hash times 31, folds scale, rotate, delete and hitTestOnQuads through
     * (h + flag hash) * 31, then adds editVertices' hash. A new field must be added here and in equals
     * together, or equal objects could hash differently.
     */
    public final int hashCode() {
        return Boolean.hashCode(this.editVertices) + ((((Boolean.hashCode(this.move) * 31 + Boolean.hashCode(this.scale)) * 31 + Boolean.hashCode(this.rotate)) * 31 + Boolean.hashCode(this.delete)) * 31 + Boolean.hashCode(this.hitTestOnQuads)) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("AnnotationGestures(move=");
        sb.append(this.move);
        sb.append(", scale=");
        sb.append(this.scale);
        sb.append(", rotate=");
        // This single call gets rotate's value, the delete label and value, and the hitTestOnQuads
        // label, so the next append supplies only that flag's value.
        PdfViewHelpers.appendFlags(sb, this.rotate, ", delete=", this.delete, ", hitTestOnQuads=");
        sb.append(this.hitTestOnQuads);
        sb.append(", editVertices=");
        sb.append(this.editVertices);
        sb.append(")");
        return sb.toString();
    }
}
