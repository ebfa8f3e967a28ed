/*
 * Singleton access outcome meaning the user is already premium, with fixed equality, hash and
 * text.
 */
package app.premium

import com.calnotec.inapp.sdk.domain.entity.AlbeVelAccessOutcome

object AlreadyPremiumOutcome : AlbeVelAccessOutcome() {
    override fun equals(other: Any?): Boolean = other is AlreadyPremiumOutcome

    /**
     * A constant hash stays consistent with the type-based equals.
     */
    override fun hashCode(): Int = -1531486309

    override fun toString(): String = "AlreadyPremium"
}
