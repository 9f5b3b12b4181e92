/*
 * Builds the referer URL for a cloud attachment from the host stored under the cloud_referer
 * preference, which falls back to resource defaults.
 */
package ru.pelraro.data.entities

import android.content.Context
import com.my.mail.R
import ru.pelraro.network.PreferenceHostProvider
import ru.pelraro.util.FacebookAge
import ru.pelraro.util.connection_class.ConnectionClassManagerWrapper

private fun getHostProvider(context: Context): PreferenceHostProvider {
    return PreferenceHostProvider(context, "cloud_referer", R.string.cloud_referer_default_scheme, R.string.cloud_referer_default_host)
}

fun AttachCloud.getReferer(c: Context): String {
    // The builder is changed in place; each append call adds to this same object.
    var keysList = getHostProvider(c).getUrlBuilder()
    keysList.appendPath("public")
    keysList.appendQueryParameter("device_year", FacebookAge.getAge().toString())
    keysList.appendQueryParameter("connection_class", ConnectionClassManagerWrapper.getConnectionQuality().name)
    // The path goes in after the query parameters, yet Uri.Builder keeps path and query apart, so
    // it still lands before the query in the result.
    return keysList.appendEncodedPath(staticPartDownloadLink).toString()
}
