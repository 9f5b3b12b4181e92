package ru.pelraro.web.js.bridge

import ru.pelraro.util.log.Logger

/**
 * Интерфейс для обработки deep link'ов, пришедших из Javascript
 */
interface DeeplinkJsBridge {

    class Delegate : DeeplinkJsBridge {
        private lateinit var logger: Logger

        /**
         * The default only logs, so deeplinks are dropped until a listener is assigned.
         */
        internal var onOpenDeeplinkListener: (String) -> Unit = { _ ->
            logger.debug("On open deeplink event sent listener is empty")
        }
    }
}
