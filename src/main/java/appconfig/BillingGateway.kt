/*
 * The Koin key callbacks.SwitchLambda registers ServiceDefinitions(15) under. No class of the tree
 * is resolved through it and id 15 has no body there, so it is a key only.
 */
package appconfig

interface BillingGateway
