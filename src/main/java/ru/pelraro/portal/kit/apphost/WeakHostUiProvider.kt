package ru.pelraro.portal.kit.apphost

import android.content.Context
import ru.pelraro.portal.app.adapter.AppHost
import ru.pelraro.portal.app.adapter.HostUiProvider

/**
 * An implementation of [HostUiProvider] that holds the context and app host until [unbind] is called.
 */
class WeakHostUiProvider : HostUiProvider {

    /**
     * Both are ordinary references, held until unbind is called.
     */
    private var context: Context? = null
    private var appHost: AppHost? = null

    fun bind(context: Context, appHost: AppHost) {
        this.context = context
        this.appHost = appHost
    }

    /**
     * After this both fields stay null until bind is called again.
     */
    fun unbind() {
        context = null
        appHost = null
    }

}
