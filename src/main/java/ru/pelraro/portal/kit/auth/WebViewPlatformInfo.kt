/*
 * Platform info for web views that inherits everything from PlatformInfoImpl except its segments,
 * which it always reports as an empty list.
 */
package ru.pelraro.portal.kit.auth

import android.content.Context
import ru.pelraro.data.cmd.server.PlatformInfoImpl

class WebViewPlatformInfo(context: Context) : PlatformInfoImpl(context) {

    override fun getSegments(): Collection<*> {
        return emptyList<Collection<String>>()
    }
}
