/*
 * The search toolbar binding under the package ClickActionHandler imports it from.
 */
package bindings

typealias AfterResetBinding = binding.AfterResetBinding
