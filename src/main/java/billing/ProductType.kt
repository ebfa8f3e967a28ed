/*
 * The billing product type (INAPP / SUB) under the package the popups import it from.
 */
package billing

typealias ProductType = app.premium.ProductType3
