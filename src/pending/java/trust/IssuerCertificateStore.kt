/*
 * Indexes CA certificates by subject name so an issuer can be found by looking up a certificate's
 * issuer name and trying each candidate's public key against its signature. Equality and hashing
 * depend on the index alone.
 */
package trust

import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import java.util.LinkedHashSet

import javax.security.auth.x500.X500Principal

/*
 * Holds CA certificates grouped by their subject
 */
class IssuerCertificateStore(vararg caCerts: X509Certificate) :
    CertificateStore {

    /**
     * The map keeps insertion order, so candidates sharing a subject are tried in the order they
     * were passed. The same certificate given twice is stored once in its set.
     */
    val issuerMap = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>()

    init {
        caCerts.forEach {
            val subjectX500Principal = it.subjectX500Principal
            issuerMap.getOrPut(subjectX500Principal) {
                LinkedHashSet()
            }.add(it)
        }
    }

    // Returns the CA certificate named as issuer of cert whose key verifies its signature
    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        val principal = cert.issuerX500Principal
        // If no subject matches, null is returned without any signature check.
        val certificates = issuerMap[principal] ?: return null
        var result: X509Certificate? = null
        for (certificate in certificates) {
            try {
                // verify throws when the key does not match or the signature is bad. The first
                // candidate that passes is returned and later ones are not tried.
                cert.verify(certificate.publicKey)
                result = certificate
                break
            } catch (e: Exception) {
                // not signed by this certificate, try the next one
            }
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        return other === this || other is IssuerCertificateStore && other.issuerMap == issuerMap
    }

    override fun hashCode(): Int = issuerMap.hashCode()

}
