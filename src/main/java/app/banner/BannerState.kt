/*
 * The discount banner screens' state under the package they import it from.
 */
package app.banner

typealias BannerState = state.BannerState
