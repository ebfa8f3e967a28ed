/*
 * Singleton outcome for a denied locked feature; equality is by type and the hash is fixed.
 */
package app.premium

import com.calnotec.inapp.sdk.domain.entity.AlbeVelAccessOutcome

object DeniedOutcome : AlbeVelAccessOutcome() {
    override fun equals(other: Any?): Boolean = other is DeniedOutcome

    override fun hashCode(): Int = -1959513001

    override fun toString(): String = "Denied"
}
