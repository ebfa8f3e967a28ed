/*
 * The floating badge config under a config key, or null when none is shown.
 */
package app.billing9

import app.premium.SolviTiaConfig

interface ProductInfoLookup {
    operator fun invoke(configKey: String): SolviTiaConfig?
}
