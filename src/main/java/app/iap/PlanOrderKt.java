/*
 * Tells whether a variant config asks for a grid plan layout: its plan order, trimmed, must equal
 * 'grid' ignoring case. A null config or order gives false.
 */
package app.iap;

import com.calnotec.inapp.sdk.data.model.VariantConfig;
import kotlin.text.StringsKt;

public abstract class PlanOrderKt {
    public static final boolean isGridPlanOrder(final VariantConfig $this$isGridPlanOrder) {
        String raw = $this$isGridPlanOrder != null ? $this$isGridPlanOrder.getPlanOrder() : null;
        String normalized = raw == null ? null : StringsKt.trim(raw).toString();
        String norm = normalized;
        return StringsKt.equals(norm, "grid", true);
    }
}
