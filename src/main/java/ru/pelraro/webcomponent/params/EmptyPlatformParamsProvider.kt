/*
 * Params provider that adds nothing, so urls keep only their own query.
 */
package ru.pelraro.webcomponent.params

import android.net.Uri

class EmptyPlatformParamsProvider(): PlatformParamsProvider {
    override fun appendParams(url: Uri.Builder) {

    }
}
