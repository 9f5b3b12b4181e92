/*
 * Defines a one-method transform from one AdConfig to another, plus a helper that chains a list of
 * such transforms.
 */
package ru.pelraro.ads.model.source.local.modifier

import ru.pelraro.ads.model.data.AdConfig

internal fun interface AdConfigModifier {
    fun modifyConfig(config: AdConfig): AdConfig
}

internal fun AdConfig.applyModifiers(modifiers: List<AdConfigModifier>): AdConfig {
    // Each modifier receives the previous one's output, so list order matters. An empty list
    // returns the receiver unchanged.
    return modifiers.fold(this) { config, modifier -> modifier.modifyConfig(config) }
}
