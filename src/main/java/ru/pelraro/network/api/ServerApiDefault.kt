/*
 * Both properties start as null and have private setters; nothing in the class assigns them, so
 * both read null.
 */
package ru.pelraro.network.api

import ru.pelraro.network.response.ResponseProcessor

class ServerApiDefault<TResult, TAuthInfo>(

) : ServerApi<TResult, TAuthInfo> {

    override var sessionProvider: SessionProvider<TAuthInfo>? = null
        private set
    override var responseProcessor: ResponseProcessor<*>? = null
        private set
}
