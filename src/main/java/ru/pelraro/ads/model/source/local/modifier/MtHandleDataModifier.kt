/*
 * Rewrites the myTarget payload of providers inside folder banners, using the Modifier patches the
 * configuration enables: RemoveImageModifier when modifyImageHandleData is set, and
 * AddLeadFormBundleIdModifier below API 30 when forceOldAndroidSupport is set. For each provider,
 * it keeps the patches whose type set contains the provider's type. It then parses mytargetData,
 * applies those patches in order to one JSONObject, and stores the serialized result as
 * mytargetPayload of a copied provider. Non-folder banners, and providers with no payload or no
 * matching patch, pass through unchanged.
 */
package ru.pelraro.ads.model.source.local.modifier

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.ResourceResolver
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.util.log.Logger

internal class MtHandleDataModifier(
    private val configuration: AdConfiguration,
    private val logger: Logger,
    private val resourceResolver: ResourceResolver
) : AdConfigModifier {
    override fun modifyConfig(config: AdConfig): AdConfig {
        val availableModifiers = mutableListOf<Modifier>()

        if (configuration.mtConfig.modifyImageHandleData) {
            availableModifiers.add(RemoveImageModifier())
        }

        if (!SdkUtils.isAtLeastApi30() && configuration.leadFormConfig.forceOldAndroidSupport) {
            // Each entry gives, for one myTarget type, the payload field that holds its banners
            // array.
            val typeToContentFieldMap = mapOf(
                AdProviderType.MY_TARGET to "nativebanner",
                AdProviderType.MY_TARGET_MULTIFORMAT to "nativeads"
            )
            availableModifiers.add(AddLeadFormBundleIdModifier(typeToContentFieldMap, resourceResolver))
        }

        // With no enabled patch, the same config instance is returned and no payload is parsed.
        if (availableModifiers.isEmpty()) {
            return config
        }

        return config.copy(
            banners = config.banners.map { banner ->
                if (banner !is FolderBanner) return@map banner
                banner.copyWithProviders(
                    providers = banner.providers.map { provider ->
                        var provider = provider

                        // Filtering per provider keeps each patch to the types it declares, which
                        // AddLeadFormBundleIdModifier relies on.
                        val modifiers = availableModifiers.filter { modifier ->
                            modifier.providerTypes.contains(provider.type)
                        }
                        provider.mytargetData?.let { payload ->
                            if (modifiers.isNotEmpty()) {
                                // If parsing or any patch throws JSONException, the copy is
                                // skipped. The provider keeps its original payload, and edits
                                // already made to the parsed object are dropped.
                                try {
                                    val jsonObject = JSONObject(payload)
                                    modifiers.forEach { modifier ->
                                        modifier.applyTo(jsonObject, provider.type)
                                    }
                                    provider = provider.copy(
                                        mytargetPayload = jsonObject.toString()
                                    )
                                } catch (ex: JSONException) {
                                    logger.w("[MtHandleDataModifier] modify failed", ex)
                                }
                            }
                        }
                        provider
                    }
                )
            }
        )
    }
}
