/*
 * A paywall hero slide's binding (kind 16 of the merged binding.AfterResetBinding).
 */
package bindings

typealias HeroSlideBinding = binding.AfterResetBinding
