package com.vk.superapp.apps.redesignv2

import android.content.Context
import com.vk.lists.ApiErrorViewConfiguration
import com.vk.superapp.apps.R
import java.io.IOException

/**
 * Error text of the mini apps catalog lists: a connection failure (or a failure with no cause, as
 * when the search screen shows its error) reads as a network error, anything else as a general one.
 */
class VKAppsCatalogErrorViewConfigurationImpl : ApiErrorViewConfiguration {

    override fun getErrorText(context: Context, error: Throwable?): CharSequence =
        if (error == null || error is IOException || error.cause is IOException) {
            context.getString(R.string.vk_common_network_error)
        } else {
            context.getString(R.string.vk_apps_error_has_occured)
        }
}
