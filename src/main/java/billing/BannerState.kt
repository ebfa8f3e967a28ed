/*
 * The discount banner screens' state under the package ClickDispatcher imports it from.
 */
package billing

typealias BannerState = state.BannerState
