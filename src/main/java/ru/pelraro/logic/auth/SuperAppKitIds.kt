package ru.pelraro.logic.auth

import android.content.Context
import com.my.mail.R
import ru.pelraro.config.Configuration

/**
 * Ids of the app at the VK platform, read from the app resources and kept once read.
 */
object SuperAppKitIds {

    @Volatile
    private var sdkAppId: String? = null

    @Volatile
    private var apiKey: String? = null

    @JvmStatic
    fun getSdkAppId(context: Context): String =
        sdkAppId ?: context.resources.getInteger(R.integer.com_vk_sdk_AppId).toString().also { sdkAppId = it }

    /** The OAuth client id is the app id at the platform. */
    @JvmStatic
    fun getClientId(context: Context): String = getSdkAppId(context)

    @JvmStatic
    fun getApiKey(context: Context): String =
        apiKey ?: context.getString(R.string.com_vk_api_key).also { apiKey = it }

    /**
     * A new configuration may come with other resources in use, so the ids are read again on the
     * next request.
     */
    @JvmStatic
    fun updateFromConfig(configuration: Configuration) {
        sdkAppId = null
        apiKey = null
    }
}
