package ru.pelraro.ads.model.source.local.modifier

import org.json.JSONObject
import ru.pelraro.ads.model.AdProviderType

/**
 * Contract for modifiers that patch provider payloads in a config.
 */
interface Modifier {
    /**
     * Only providers of these types are passed to applyTo.
     */
    val providerTypes: Set<AdProviderType>
    /**
     * Mutates handleData in place and may throw JSONException.
     */
    fun applyTo(handleData: JSONObject, type: AdProviderType)
}
