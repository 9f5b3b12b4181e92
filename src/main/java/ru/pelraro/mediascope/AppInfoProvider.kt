/*
 * Turns a portal app id into an AppInfo whose three hosts come from that app's string resources,
 * read through the application context. Ids are matched exactly and case-sensitively against a
 * fixed set. Any other id, including an empty one, falls back to the mail app resources, and the
 * result then carries the id "MailApp" instead of the id passed in. The class is a singleton, but
 * it caches nothing, so every call reads the resources again.
 */
package ru.pelraro.mediascope

import android.content.Context
import androidx.annotation.StringRes
import com.my.mail.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppInfoProvider @Inject constructor(
    @ApplicationContext private val context: Context
) {

    fun getAppInfo(appId: String): AppInfo {
        // Resolves all three resource ids at call time through Context.getString, which throws
        // Resources.NotFoundException if an id has no value, so the strings follow the current
        // configuration.
        fun createAppInfo(appId: String, @StringRes openHostRes: Int, @StringRes inUseHostRes: Int, @StringRes closeHostRes: Int): AppInfo {
            return AppInfo(
                appId = appId,
                openHost = context.getString(openHostRes),
                inUseHost = context.getString(inUseHostRes),
                closeHost = context.getString(closeHostRes)
            )
        }

        // For example, "Pulse" is served by the news resources but keeps appId "Pulse", while
        // "Mail" or "pulse" ends in the else branch and returns appId "MailApp".
        return when (appId) {
            "Marusia" -> createAppInfo(appId, R.string.mediascope_marusia_open_url, R.string.mediascope_marusia_use_url, R.string.mediascope_marusia_close_url)
            "Calendar" -> createAppInfo(appId, R.string.mediascope_calendar_open_url, R.string.mediascope_calendar_use_url, R.string.mediascope_calendar_close_url)
            "Pulse" -> createAppInfo(appId, R.string.mediascope_news_open_url, R.string.mediascope_news_use_url, R.string.mediascope_news_close_url)
            "AddressBook" -> createAppInfo(appId, R.string.mediascope_addressbook_open_url, R.string.mediascope_addressbook_use_url, R.string.mediascope_addressbook_close_url)
            "Cloud" -> createAppInfo(appId, R.string.mediascope_cloud_open_url, R.string.mediascope_cloud_use_url, R.string.mediascope_cloud_close_url)
            "Todo" -> createAppInfo(appId, R.string.mediascope_todo_open_url, R.string.mediascope_todo_use_url, R.string.mediascope_todo_close_url)
            "More" -> createAppInfo(appId, R.string.mediascope_more_open_url, R.string.mediascope_more_use_url, R.string.mediascope_more_close_url)
            else -> createAppInfo("MailApp", R.string.mediascope_mailapp_open_url, R.string.mediascope_mailapp_use_url, R.string.mediascope_mailapp_close_url)
        }
    }
}
