/*
 * A Delegate keeps two no-argument listeners from JavaScript, one for auth errors and one for
 * token refresh; each only logs at debug level until module code reassigns it.
 */
package ru.pelraro.web.js.bridge

import ru.pelraro.util.log.Logger

/**
 * Интерфейс для обработки событий пользовательской сессии, пришедшей из Javascript
 */
interface OauthJsBridge {

    class Delegate : OauthJsBridge {

        private lateinit var logger: Logger

        internal var onAuthErrorListener: () -> Unit = {
            logger.debug("On auth error listener is empty")
        }

        internal var onRefreshOauthTokenListener: () -> Unit = {
            logger.debug("On refresh oauth token listener is empty")
        }
    }
}
