package ru.pelraro.web.js.bridge

import ru.pelraro.util.log.Logger

/**
 * Methods for controlling the native navigation control UI.
 */
interface UiNavigationJsBridge {

    /**
     * Navigation bridge implementation.
     */
    class Delegate(private val logger: Logger) : UiNavigationJsBridge {

        /**
         * The Boolean argument is ignored. This default only writes a debug line.
         */
        private val onBackPressedListener: (Boolean) -> Unit = {
            logger.debug("On back pressed listener is empty")
        }
    }
}
