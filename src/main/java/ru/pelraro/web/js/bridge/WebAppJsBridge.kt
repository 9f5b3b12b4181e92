/*
 * Declares the web-app bridge; its delegate's default app-loaded listener only writes a debug log
 * line.
 */
package ru.pelraro.web.js.bridge

import ru.pelraro.util.log.Logger

/**
 * Methods for managing the web-app.
 */
interface WebAppJsBridge {

    class Delegate(private val logger: Logger) : WebAppJsBridge {

        private val onAppLoadedListener: () -> Unit = {
            logger.debug("On app loaded listener is empty")
        }
    }
}
