/*
 * The customer center entry of the RevenueCat layer; this SDK version has no customer center screen
 * (RevenueCatSDK.showCustomerCenter reports CustomerCenterNotImplemented).
 */
package customercenter

class CustomerCenterLauncher
