/*
 * Pairs a Tornado response processor with a session provider that needs no auth info, as a
 * ServerApi producing TResult.
 */
package ru.pelraro.serverapi

import ru.pelraro.network.NoAuthInfo
import ru.pelraro.network.api.ServerApi
import ru.pelraro.network.api.SessionProvider
import ru.pelraro.network.response.TornadoResponseProcessor

public class TornadoServerApi<TResult>(
    override val responseProcessor: TornadoResponseProcessor<TResult>,
    override val sessionProvider: SessionProvider<NoAuthInfo>
) : ServerApi<TResult, NoAuthInfo>
