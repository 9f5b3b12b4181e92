package ru.pelraro.search.metasearch.util.exception

import java.io.IOException

/**
 * The search server refused the access token; a new token must be obtained.
 */
class InvalidTokenException(message: String? = null) : IOException(message)
