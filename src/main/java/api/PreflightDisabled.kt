/*
 * The preflight check is switched off in the builder.
 */
package api

data object PreflightDisabled : ConfigPreflightResult()
