/*
 * A Delegate keeps the listener for errors reported from JavaScript, which takes two strings;
 * until the listener is reassigned, errors are only logged at debug level.
 */
package ru.pelraro.web.js.bridge

import ru.pelraro.util.log.Logger

/**
 * Интерфейс для обработки ошибок, пришедших из Javascript
 */
interface HandleErrorJsBridge {

    class Delegate : HandleErrorJsBridge {
        private lateinit var logger: Logger

        internal var onErrorListener: (String, String) -> Unit = { _, _ ->
            logger.debug("On error listener is empty")
        }
    }
}
