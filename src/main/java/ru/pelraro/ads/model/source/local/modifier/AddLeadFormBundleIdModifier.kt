/*
 * Patches a parsed provider payload in place. It adds a bundle_id field, holding the package name
 * string, to each banner whose deeplink starts with a lead-form prefix built from string
 * resources. The accepted provider types are exactly the map's keys, and each key's value names
 * the payload object that holds the banners array.
 */
package ru.pelraro.ads.model.source.local.modifier

import org.json.JSONObject
import ru.pelraro.ads.R
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.ResourceResolver

class AddLeadFormBundleIdModifier(
    private val typeToContentFieldMap: Map<AdProviderType, String>,
    private val resourceResolver: ResourceResolver,
) : Modifier {

    override val providerTypes: Set<AdProviderType> = typeToContentFieldMap.keys

    /**
     * The getter rebuilds the prefix from resources on every access, which means once per banner
     * checked.
     */
    private val deeplinkPrefix: String
        get() = String.format(
            resourceResolver.getString(R.string.ad_deeplink_leadform_prefix),
            resourceResolver.getString(R.string.ad_deeplink_scheme),
            resourceResolver.getString(R.string.ad_deeplink_host),
            "link"
        )

    override fun applyTo(handleData: JSONObject, type: AdProviderType) {
        // The `!!` throws for a type outside providerTypes, so callers must filter by
        // providerTypes first. getJSONObject and getJSONArray throw JSONException when the field
        // is missing.
        val contentField = typeToContentFieldMap[type]!!
        val banners = handleData.getJSONObject(contentField).getJSONArray("banners")
        for (i in 0 until banners.length()) {
            // Entries that are not JSON objects are skipped rather than failing the whole array.
            val banner = banners[i] as? JSONObject ?: continue
            val deeplink = banner.optString("deeplink")
            if (deeplink.startsWith(deeplinkPrefix)) {
                banner.put("bundle_id", resourceResolver.getString(R.string.package_name))
            }
        }
    }
}
