/*
 * The binding registered for a class in StringUtils.mapOfBinding's one-entry map; nothing in the
 * tree reads more of it than the map holds.
 */
package bindings

typealias ClassBinding = Any
