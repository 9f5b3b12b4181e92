package ru.pelraro.kit.auth

import java.io.IOException

import ru.pelraro.kit.network.tools.model.NetworkError

/**
 * Wraps an auth network error as an IOException whose message comes from that error.
 */
class AuthInfoIOException(
  val error: NetworkError.Auth,
  cause: Throwable? = null
) : IOException(error.message, cause)
