/*
 * The preflight check found no config model to check.
 */
package api

data object PreflightNoConfig : ConfigPreflightResult()
