/*
 * The app's fragments under the name StringUtils.localizedString takes: AndroidX's Fragment.
 */
package fragments

typealias AppFragment = androidx.fragment.app.Fragment
