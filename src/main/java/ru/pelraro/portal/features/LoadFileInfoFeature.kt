package ru.pelraro.portal.features

import ru.pelraro.cloud.objects.browser.IFileInfo
import ru.pelraro.portal.Features

/**
 * The callback gets the cloud files' info or an error; either may be null.
 */
interface LoadFileInfoFeature : Features.IFeature {
    /**
     * Loads file info from cloud
     * @param tag - file tag
     * @param callback - called with the cloud files' info
     */
    fun loadFileInfo(tag: String, callback: (files: List<IFileInfo>?, error: Throwable?) -> Unit)
}
