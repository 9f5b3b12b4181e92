/*
 * Builds tracking redirect URLs from the remote clicker settings. buildClickerUrl starts from the
 * API URL and appends fixed identity parameters, the caller's extra parameters, advertising data
 * and a timestamp. buildCheckLinkUrl builds that URL first and then nests it, Base64-encoded, as
 * one parameter of the clicker check URL together with platform type and locale.
 */
package ru.pelraro.logic.navigation.segue

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import java.util.Locale
import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.server.GoogleAdvertisingInfo
import ru.pelraro.utils.Base64Coder

internal class ClickerLinkConstructor {
    fun buildClickerUrl(
        context: Context,
        clickerSettings: Configuration.ClickerSettings,
        targetUrl: String,
        params: Map<String, String>?,
        token: String,
        activeLogin: String,
        deviceId: String
    ): String {
        val uriBuilder = Uri.parse(clickerSettings.apiUrl).buildUpon()
        // Uri.Builder percent-encodes each value; these four are always present even when a value
        // is empty.
        uriBuilder
            .appendQueryParameter(QUERY_PARAM_AUTOGEN, token)
            .appendQueryParameter(QUERY_PARAM_EMAIL, activeLogin)
            .appendQueryParameter(QUERY_PARAM_URL, targetUrl)
            .appendQueryParameter(QUERY_PARAM_ANDROID_ID, deviceId)

        if (!params.isNullOrEmpty()) {
            // Entries are appended, not merged, so a key equal to one of the fixed names is sent
            // twice.
            for ((key, value) in params) {
                // Pairs with an empty key or an empty value are skipped.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    uriBuilder.appendQueryParameter(key, value)
                }
            }
        }

        val advId = GoogleAdvertisingInfo.getAdvertisingId(context.applicationContext)
        if (!TextUtils.isEmpty(advId)) {
            // Added only when an advertising id could be read.
            uriBuilder.appendQueryParameter(QUERY_PARAM_ADV_ID, advId)
        }

        val isAdsEnabled = GoogleAdvertisingInfo
            .isAdsEnabled(context.applicationContext)
        // Only the string "1" counts as enabled; any other value, including null, gives "false".
        val advertisingTrackingEnabled = "1" == isAdsEnabled
        uriBuilder.appendQueryParameter(
            QUERY_PARAM_ADV_TRACKING_ENABLED,
            advertisingTrackingEnabled.toString()
        )
        uriBuilder.appendQueryParameter(
            QUERY_PARAM_TIMESTAMP,
            System.currentTimeMillis().toString()
        )
        return uriBuilder.toString()
    }

    fun buildCheckLinkUrl(
        context: Context,
        clickerSettings: Configuration.ClickerSettings,
        targetUrl: String,
        params: Map<String, String>?,
        token: String,
        activeLogin: String,
        deviceId: String
    ): String {
        // The inner URL gets its own timestamp and advertising lookup on every call.
        val clickerUrl = buildClickerUrl(
            context,
            clickerSettings,
            targetUrl,
            params,
            token,
            activeLogin,
            deviceId
        )
        return Uri.parse(clickerSettings.clickerApiUrl)
            .buildUpon()
            .appendQueryParameter(QUERY_PARAM_TYPE, TYPE_ANDROID)
            .appendQueryParameter(QUERY_PARAM_LANG, Locale.getDefault().toString())
            .appendQueryParameter(
                QUERY_PARAM_CHECK_LINK,
                Base64Coder.encodeLines(clickerUrl.encodeToByteArray())
            )
            .toString()
    }

    private companion object {
        private const val QUERY_PARAM_AUTOGEN = "autogen_token"
        private const val QUERY_PARAM_EMAIL = "email"
        private const val QUERY_PARAM_URL = "url"
        private const val QUERY_PARAM_ANDROID_ID = "android_id"
        private const val TYPE_ANDROID = "android"
        private const val QUERY_PARAM_TYPE = "type"
        private const val QUERY_PARAM_LANG = "lang"
        private const val QUERY_PARAM_CHECK_LINK = "checklinkURL"
        private const val QUERY_PARAM_ADV_ID = "advertising_id"
        private const val QUERY_PARAM_ADV_TRACKING_ENABLED = "advertising_tracking_enabled"
        private const val QUERY_PARAM_TIMESTAMP = "timestamp"
    }
}
