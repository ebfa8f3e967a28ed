/*
 * What the exit-intent popup showed: an ad, an offer or the fallback.
 */
package app.premium

interface SurfaceEvent
