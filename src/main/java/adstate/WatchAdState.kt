/*
 * The watch-ad CTA's state under the package the rewarded popup imports it from.
 */
package adstate

typealias WatchAdState = state.WatchAdState
