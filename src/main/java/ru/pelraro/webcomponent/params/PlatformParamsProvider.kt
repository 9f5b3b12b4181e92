/*
 * Lets a platform append query parameters to a builder, which the presenter merges into the url.
 */
package ru.pelraro.webcomponent.params

import android.net.Uri

interface PlatformParamsProvider {
    fun appendParams(
        url: Uri.Builder
    )
}
