package ru.pelraro.web.wrapper

import kotlin.jvm.functions.Function1

interface WebEventsInterface {

    /**
     * The payload reaches callback untyped, as Any.
     */
    fun addEventListener(event: String, callback: Function1<Any, Unit>)

    companion object
}
