/*
 * Holds two nullable strings as an immutable value, with field-by-field equality, a matching hash
 * and a readable text form.
 */
package firebase.util

import kotlin.jvm.internal.Intrinsics
import runtime.IntFormatter

class FirebaseInstallationId
(
    val fid: String?,
    val authToken: String?
) {
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        } else if (obj !is FirebaseInstallationId) {
            return false
        } else {
            val otherId: FirebaseInstallationId = obj
            if (!Intrinsics.areEqual(this.fid, otherId.fid)) {
                return false
            } else if (!Intrinsics.areEqual(this.authToken, otherId.authToken)) {
                return false
            } else {
                return true
            }
        }
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, so an instance with both fields null hashes to 0; fid is
        // weighted by 31 before authToken is added.
        val fidHash: Int = (if (this.fid == null) 0 else this.fid.hashCode()) * 31
        return fidHash + (if (this.authToken != null) this.authToken.hashCode() else 0)
    }

    override fun toString(): String {
        return IntFormatter.appendAndBuild(
            StringBuilder("FirebaseInstallationId(fid=").append(this.fid).append(", authToken="),
            this.authToken,
            ')'
        )
    }
}
