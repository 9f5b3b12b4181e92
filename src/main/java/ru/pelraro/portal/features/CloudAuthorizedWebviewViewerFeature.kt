package ru.pelraro.portal.features

import android.content.Context
import ru.pelraro.portal.Features

/**
 * Extends Features.IFeature; callers supply the Context the viewer is opened from.
 */
interface CloudAuthorizedWebviewViewerFeature : Features.IFeature {

    /**
     * Opens given link in an authorized WebViewer
     */
    fun open(context: Context, url: String)
}
