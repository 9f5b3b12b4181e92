/*
 * Reads the version strings from resources once, at construction. appVersion is the package name
 * followed directly by the app_version string.
 */
package ru.pelraro.deviceinfo

import android.content.Context
import ru.pelraro.command.R

class DefaultAppVersionProvider(context: Context) : AppVersionProvider {
    override val appVersion: String = context.packageName + context.getString(R.string.app_version)

    override val versionCode: String = context.getString(R.string.version_code)
}
