package ru.pelraro.portal.features

import ru.pelraro.portal.Features

/**
 * The callback gets a local path or an error; either may be null.
 */
interface LoadFileInfoFeature : Features.IFeature {
    /**
     * Loads file info from cloud
     * @param tag - file tag
     * @param callback - called with the result
     */
    fun loadFileInfo(tag: String, callback: (localPath: String?, error: Throwable?) -> Unit)
}
