/*
 * Opens the private preferences file named by prefsName through the application context and
 * answers whether premium access is recorded in it.
 */
package app.purchases2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;

import um.v_2;

public final class OwnershipPrefs{

    public final String prefsName = "revenuecat_sdk_ownership";

    /** 高级权益是否生效（is_premium 或存在 feature_ids） */
    public final boolean hasPremiumAccess(Context ctx) {
        // Premium counts if is_premium is true or the stored feature_ids set is non-null and
        // non-empty. StatusRepository.sync writes is_premium from the same feature_ids rule, so
        // the two stay consistent after a sync.
        if (getPrefs(ctx).getBoolean("is_premium", false)) {
            return true;
        }
        // A missing key yields v_2.a as the fallback; the null check below still guards a null
        // result.
        Collection<String> featureIds = getPrefs(ctx).getStringSet("feature_ids", v_2.a);
        return featureIds != null && !featureIds.isEmpty();
    }

    public final SharedPreferences getPrefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
