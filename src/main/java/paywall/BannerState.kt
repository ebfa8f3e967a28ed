/*
 * The discount banner screens' state under the package the popup pricing collector imports it from.
 */
package paywall

typealias BannerState = state.BannerState
