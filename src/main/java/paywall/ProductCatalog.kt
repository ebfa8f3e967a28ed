/*
 * The Koin key callbacks.SwitchLambda registers ServiceDefinitions(1) under (a factory). No class
 * of the tree is resolved through it and id 1 has no body there, so it is a key only.
 */
package paywall

interface ProductCatalog
