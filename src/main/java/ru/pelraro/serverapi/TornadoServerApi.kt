package ru.pelraro.serverapi

import ru.pelraro.network.NoAuthInfo
import ru.pelraro.network.api.ServerApi
import ru.pelraro.network.api.SessionProvider
import ru.pelraro.network.response.ResponseProcessor
import ru.pelraro.network.response.TornadoResponseProcessor

/**
 * Returns the processor and session provider it was built with. Requests carry no auth info, only
 * NoAuthInfo.
 */
public class TornadoServerApi<TResult>(
    private val responseProcessor: TornadoResponseProcessor,
    private val sessionProvider: TornadoSessionProvider
) : ServerApi<TResult?, NoAuthInfo?> {
    public override fun getSessionProvider(): SessionProvider<NoAuthInfo?> {
        return sessionProvider
    }

    public override fun getResponseProcessor(): ResponseProcessor<TResult?> {
        return responseProcessor
    }
}
