/*
 * Contract for turning a successful network response into a server result.
 */
package ru.pelraro.network.response

import ru.pelraro.network.processor.NetworkResponse
import ru.pelraro.network.processor.ServerResult

interface ResponseProcessor<out R> {
    fun process(response: NetworkResponse.Success): ServerResult<*>
}
