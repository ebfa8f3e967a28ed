/*
 * One ad event for RevenueCat ad analytics (RevenueCatSDK.trackAdEvent).
 */
package ads

data class AdEvent(val name: String, val params: Map<String, Any> = emptyMap())
