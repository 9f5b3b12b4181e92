package ru.pelraro.web.wrapper

import kotlin.jvm.functions.Function1

interface WebEventsInterface {

    /**
     * The payload reaches callback as the string the page sent.
     */
    fun addEventListener(event: String, callback: (String) -> Unit)

    companion object
}
