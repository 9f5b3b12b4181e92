/*
 * Strips image link and size fields from every object in the nativebanner banners array, editing
 * the passed JSONObject in place.
 */
package ru.pelraro.ads.model.source.local.modifier

import org.json.JSONObject
import ru.pelraro.ads.model.AdProviderType

class RemoveImageModifier : Modifier {
    override val providerTypes: Set<AdProviderType>
        get() = setOf(AdProviderType.MY_TARGET)

    override fun applyTo(handleData: JSONObject, type: AdProviderType) {
        val data = handleData.getJSONObject("nativebanner")
        val banners = data.getJSONArray("banners")
        for (i in 0 until banners.length()) {
            // Entries that are not JSON objects are skipped rather than failing.
            val banner = banners[i] as? JSONObject ?: continue
            banner.remove("imageLink")
            banner.remove("imageWidth")
            banner.remove("imageHeight")
        }
    }
}
