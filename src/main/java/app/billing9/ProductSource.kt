/*
 * The product list screen's config source: the SDK's stored IAP config.
 */
package app.billing9

import app.billing8.AppConfigStore

class ProductSource(val configStore: AppConfigStore)
