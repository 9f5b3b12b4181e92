/*
 * Receives calendar urls intercepted by CalendarOldUrlHandler, adds theme and source query
 * parameters, and reloads the rebuilt url through the loadUrl callback.
 */
package ru.pelraro.portal.app.adapter.web.handler

import android.graphics.Color
import android.net.Uri
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter
import ru.pelraro.webcomponent.utils.UriUtils

class ResultReceiverImpl(
    private val loadUrl: (String) -> Unit,
    private val view: AuthorizedWebViewPresenter.View,
    private val isNightModeEnabled: Boolean
) : CalendarOldUrlHandler.ResultReceiver {

    override fun onCalendarUrlHandled(url: String) {
        view.setStatusBarColor(Color.TRANSPARENT)
        val calendarUrl = Uri.parse(url)
        // The builder holds only the two new parameters; UriUtils then combines them with the
        // original url's own query.
        val builder = Uri.Builder()
        // The night-mode flag is fixed at construction, so each rebuilt url uses that value. For
        // example, with the flag true this adds theme=dark and source=superapp.
        builder.appendQueryParameter(THEME_PARAM_KEY, themeValue(isNightModeEnabled))
        builder.appendQueryParameter(SOURCE_PARAM_KEY, SOURCE_PARAM_VALUE)
        val newParameters = builder.build()
        val newUrl = UriUtils.mergeQueryParameters(calendarUrl, newParameters).toString()
        // Because the reloaded url now contains both theme and source, CalendarOldUrlHandler
        // declines it, and no reload loop occurs.
        loadUrl(newUrl)
    }

    /**
     * Maps the flag to the lowercased enum name: true gives "dark" and false gives "light".
     */
    private fun themeValue(isDarkTheme: Boolean): String = when (isDarkTheme) {
        true -> Theme.DARK.name.lowercase()
        false -> Theme.LIGHT.name.lowercase()
    }

    companion object {
        private const val THEME_PARAM_KEY = "theme"
        private const val SOURCE_PARAM_KEY = "source"
        private const val SOURCE_PARAM_VALUE = "superapp"

        private enum class Theme {
            DARK, LIGHT
        }
    }
}
