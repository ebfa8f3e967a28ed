/*
 * The footer-snap helpers (footer overlap, scroll-range growth) under the name the hero-video
 * paywall calls them by: PlanReveal.
 */
package app.actions

typealias FooterSnap = PlanReveal
