package ru.pelraro.serverapi.retrofit.session

import ru.pelraro.util.log.Formats

/**
 * Where a Tornado session token shows in logged requests: the "token" query/form param and a
 * "token" JSON field.
 */
object TornadoSessionSensitiveFilters {
    val all: List<Formats.ParamFormat> = listOf(
        Formats.newUrlFormat(TornadoSessionCreator.PARAM_TOKEN),
        Formats.newJsonFormat(TornadoSessionCreator.PARAM_TOKEN)
    )
}
