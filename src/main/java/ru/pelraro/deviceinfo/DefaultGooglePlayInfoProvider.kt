/*
 * Reports the Google Play services version code as a string, fetched again through
 * GooglePlayServicesUtil on every read.
 */
package ru.pelraro.deviceinfo

import android.content.Context
import ru.pelraro.utils.GooglePlayServicesUtil

class DefaultGooglePlayInfoProvider(private val context: Context) : GooglePlayInfoProvider {
    override val playServicesVersion: String
        get() = GooglePlayServicesUtil.getPlayServicesVersionCode(context).toString()
}
