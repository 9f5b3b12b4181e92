package ru.pelraro.portal.features

import ru.pelraro.portal.Features

/**
 * Extends Features.IFeature; exposes the cloud info as one String.
 */
interface CloudInfoFeature : Features.IFeature {
    /**
     * Returns current cloud info
     */
    fun getInfo(): String
}
