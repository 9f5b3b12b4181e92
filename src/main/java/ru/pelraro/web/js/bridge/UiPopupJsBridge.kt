/*
 * Declares the popup bridge; its delegate holds default open and close listeners that only log a
 * debug message through the injected logger.
 */
package ru.pelraro.web.js.bridge

import ru.pelraro.util.log.Logger

/**
 * Methods for manage popups.
 */
interface UiPopupJsBridge {

    /**
     * Popups bridge implementation.
     */
    class Delegate(private val logger: Logger) : UiPopupJsBridge {

        /**
         * The string argument is ignored.
         */
        private val onOpenPopupListener: (String) -> Unit = {
            logger.debug("On open popup listener is empty")
        }

        private val onClosePopupListener: () -> Unit = {
            logger.debug("On close popup listener is empty")
        }
    }
}
