package ru.pelraro.appmetricstracker.monitors.traffic.tagged.okhttp

import java.io.IOException

/**
 * A request without a traffic tag, refused when untagged requests must fail.
 */
class RequestHasNotTagException(val url: String) : IOException("Request has no traffic tag: $url")
