/*
 * The Koin key callbacks.SwitchLambda registers ServiceDefinitions(0) under. No class of the tree
 * is resolved through it and id 0 has no body there, so it is a key only.
 */
package paywall

interface ColorUtilsPlaceholder
