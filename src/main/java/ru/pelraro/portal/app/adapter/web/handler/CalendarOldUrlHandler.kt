/*
 * Intercepts calendar edit urls that lack theme and source markers and passes each one unchanged
 * to the ResultReceiver, which may rebuild and reload it.
 */
package ru.pelraro.portal.app.adapter.web.handler

import ru.pelraro.util.log.Logger
import ru.pelraro.webcomponent.handler.BaseUrlHandler

class CalendarOldUrlHandler(receiver: ResultReceiver, logger: Logger) : BaseUrlHandler<CalendarOldUrlHandler.ResultReceiver>(receiver) {

    private val logger = logger.createLogger("CalendarOldUrlHandler")
    private val urls = listOf("https://touch.calendar.pelraro.ru/edit")

    override fun getPrefixes() = urls

    // Urls that already carry the theme or source parameters are left alone
    override fun canHandleUrl(url: String): Boolean {
        // These are plain substring tests, so the words anywhere in the url, even in the path,
        // exclude it; the url ResultReceiverImpl rebuilds carries both, so it is not intercepted
        // again.
        return super.canHandleUrl(url) && !url.contains("theme") && !url.contains("source")
    }

    override fun handleUrl(url: String) {
        logger.debug("On handle old calendar url = $url")
        getResultReceiver()?.onCalendarUrlHandled(url)
    }

    companion object

    interface ResultReceiver {
        fun onCalendarUrlHandled(url: String)
    }
}
