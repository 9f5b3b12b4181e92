package ru.pelraro.portal.app.adapter.web.wrapper

import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.portal.app.adapter.web.config.WebViewEventsConfig
import ru.pelraro.util.log.Logger
import ru.pelraro.web.wrapper.WebEventsInterface
import ru.pelraro.web.wrapper.WebJsInterfacesWrapper
import ru.pelraro.web.wrapper.WebWrapper

class WebEventsTrackerDelegate(
    logger: Logger,
    private val wrapper: WebWrapper,
    private val analytics: Analytics,
    private val config: WebViewEventsConfig
) : WebJsInterfacesWrapper, WebWrapper by wrapper {

    /**
     * This wrapper exposes no JS events interface; every other WebWrapper call goes to the wrapped
     * delegate.
     */
    override val eventsInterface: WebEventsInterface? = null

    private val logger = logger.createLogger("WebEventsTrackerDelegate")
}
