/*
 * The SDK's entry point under its module name (InAppSdk): the same class as IapSdk.
 */
package app.inapp

typealias InAppSdk = app.resources.IapSdk
