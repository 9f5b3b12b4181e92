/*
 * Registers Features.provider as the FacebookImplInitializer connector when AndroidX App Startup
 * calls create; the context is passed along but not read.
 */
package ru.pelraro.mycom.common

import android.content.Context
import androidx.startup.Initializer
import ru.pelraro.facebook.ads.impl.FacebookImplInitializer
import ru.pelraro.utils.feature.Features

class DependencyInitializer : Initializer<Unit> {

    fun initializeFacebook(context: Context) {
        FacebookImplInitializer.registerConnector(Features.provider)
    }

    override fun create(context: Context) {
        initializeFacebook(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // An empty list lets App Startup run this initializer without running any other first.
        return emptyList()
    }
}
