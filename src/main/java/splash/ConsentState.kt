/*
 * Where the splash stands with ad consent: PENDING until the consent answer (or its timeout)
 * arrives, then ALLOWED when ads may be requested, DENIED otherwise (also for premium or offline).
 */
package splash

enum class ConsentState {
    PENDING,
    ALLOWED,
    DENIED
}
