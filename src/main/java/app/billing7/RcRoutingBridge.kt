/*
 * Turns a raw JSON config string into a JSON string holding "provider" set to "revenuecat" and a
 * "surfaces" object keyed by screen. convertRawConfig parses the input, then collectRenderers adds
 * entries from each top-level object's rc_renderer and from its nested discount objects, keyed as
 * "screen.suffix". collectRoutingOverrides then adds entries from rc_paywall_routing only for keys
 * not already filled, so renderer entries take precedence. Every entry comes from
 * buildRoutingEntry, and the LinkedHashMap keeps surfaces in the order they were found.
 */
package app.billing7

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.calnotec.inapp.sdk.data.model.SdkGson
import logging.LoggerRegistry

internal object RcRoutingBridge {

    val discountSuffixes = listOf("discount_popup", "discount_screen")

    val fullscreenScreens = setOf(
        "main_paywall_screen",
        "splash_onboarding_paywall_screen",
        "splash_home_paywall_screen"
    )

    fun convertRawConfig(raw: String?): String {
        val surfaces = LinkedHashMap<String, JsonObject>()
        if (!raw.isNullOrBlank()) {
            try {
                // A null parse result returns the wrapper with an empty surfaces object.
                val root = SdkGson.fromJson(raw, JsonObject::class.java) ?: return buildWrapper(surfaces)
                collectRenderers(root, surfaces)
                collectRoutingOverrides(root, surfaces)
            } catch (e: Exception) {
                val logger = LoggerRegistry.logger
                logger.tag("RcPaywall")
                logger.error(e, "[RcRoutingConfigBridge] failed to parse raw config JSON")
            }
        }
        return buildWrapper(surfaces)
    }

    fun collectRenderers(root: JsonObject, out: LinkedHashMap<String, JsonObject>) {
        for ((key, value) in root.entrySet()) {
            // The routing section is read separately by collectRoutingOverrides, after this pass.
            if (key == "rc_paywall_routing") continue
            if (value !is JsonObject) continue
            val surface = value.asJsonObject
            surface["rc_renderer"]?.let { renderer ->
                parseRenderer(renderer, key)?.let { out[key] = it }
            }
            // Discount sub-surfaces are nested inside the screen object.
            for (suffix in discountSuffixes) {
                val child = surface.getAsJsonObject(suffix) ?: continue
                child["rc_renderer"]?.let { renderer ->
                    parseRenderer(renderer, "$key.${suffix}")?.let { out["$key.${suffix}"] = it }
                }
            }
        }
    }

    fun collectRoutingOverrides(root: JsonObject, out: LinkedHashMap<String, JsonObject>) {
        val routing = root.getAsJsonObject("rc_paywall_routing") ?: return
        for ((screen, value) in routing.entrySet()) {
            // A key is skipped if collectRenderers already filled it, so convertRawConfig must
            // call that method first.
            if (out.containsKey(screen)) continue
            if (value !is JsonObject) continue
            val obj = value.asJsonObject
            // A missing or non-primitive rc_enable counts as disabled, so the screen gets no
            // entry.
            val enabled = (obj["rc_enable"] as? JsonPrimitive)?.asBoolean ?: false
            val placement = obj["placement_position"]?.asString?.trim() ?: ""
            if (enabled && placement.isNotBlank()) {
                out[screen] = buildRoutingEntry(placement, screen, readPresentationMode(obj))
            }
        }
    }

    fun parseRenderer(element: JsonElement, screen: String): JsonObject? {
        if (element !is JsonObject) return null
        val obj = element.asJsonObject
        val enabled = (obj["rc_enable"] as? JsonPrimitive)?.asBoolean ?: false
        val placement = obj["placement_position"]?.asString?.trim() ?: ""
        if (!enabled || placement.isBlank()) return null
        return buildRoutingEntry(placement, screen, readPresentationMode(obj))
    }

    fun buildRoutingEntry(placement: String, screen: String, screenPresentationMode: String?): JsonObject =
        JsonObject().apply {
            addProperty("offering_id", "default")
            addProperty("placement_id", placement)
            addProperty("entitlement_id", "")
            // An explicit presentation_mode wins; otherwise "home.discount_screen" gets
            // "fullscreen" and "home.discount_popup" gets "dialog".
            addProperty(
                "presentation_mode",
                screenPresentationMode ?: if (screen in fullscreenScreens || screen.endsWith(".discount_screen")) {
                    "fullscreen"
                } else {
                    "dialog"
                }
            )
            add("display", JsonPrimitive(-1))
        }

    /**
     * A blank or whitespace-only value becomes null, so buildRoutingEntry uses its default mode.
     */
    fun readPresentationMode(obj: JsonObject): String? =
        (obj["presentation_mode"] as? JsonPrimitive)?.asString?.trim()?.takeIf { it.isNotBlank() }

    /**
     * Empty input produces {"provider":"revenuecat","surfaces":{}}.
     */
    fun buildWrapper(surfaces: Map<String, JsonObject>): String {
        val surfacesJson = JsonObject().apply {
            for ((k, v) in surfaces) add(k, v)
        }
        return JsonObject().apply {
            addProperty("provider", "revenuecat")
            add("surfaces", surfacesJson)
        }.toString()
    }
}
