/*
 * Keeps one process-wide map from popup variant id to renderer. Callers register renderers, each
 * keyed by its own getVariantId(), and later look them up by id.
 */
package com.calnotec.inapp.sdk.ui.renderer;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import um.m;

/**
 * Variant id -> renderer instance.
 */
@Keep
public final class RendererFactory {
    public static final RendererFactory INSTANCE = new RendererFactory();

    private RendererFactory() {}

    /**
     * Static, so every caller going through INSTANCE shares one map. LinkedHashMap keeps ids in
     * first-registration order, and replacing an id leaves it in its original position.
     */
    private static final Map<Integer, PopupVariantRenderer> registry = new LinkedHashMap<>();

    /**
     * Look up the renderer for {@code variantId}. Returns null when nothing is registered.
     */
    @Nullable
    public final PopupVariantRenderer forVariant(int variantId) {
        return registry.get(variantId);
    }

    /**
     * Register a renderer. Subsequent calls with the same {@link PopupVariantRenderer#getVariantId()}
     * replace the prior entry.
     */
    public final void register(@NonNull PopupVariantRenderer renderer) {
        // The key comes from the renderer itself, so if two renderers both report id 3, only the
        // one registered later stays.
        registry.put(renderer.getVariantId(), renderer);
    }

    /**
     * Registered variant ids.
     */
    @NonNull
    public final Set<Integer> registeredVariants() {
        return m.y1(registry.keySet());
    }
}
