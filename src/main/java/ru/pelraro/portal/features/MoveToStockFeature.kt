package ru.pelraro.portal.features

import ru.pelraro.portal.Features

/**
 * Takes a cloud file path and a bundle, and returns a String directly.
 */
interface MoveToStockFeature : Features.IFeature {
    /**
     * Move file to own Stock
     */
    fun moveToStock(cloudFilePath: String, bundle: String): String
}
