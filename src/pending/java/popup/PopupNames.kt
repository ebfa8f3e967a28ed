/*
 * Names the popups read under other names: the terms URL (IapSdk.termsOfServiceUrl) and the
 * flow listener type of BasePopupDialog (never set).
 */
package popup

import app.resources.IapSdk

internal val IapSdk.termsUrl: String? get() = termsOfServiceUrl

interface FlowListener
