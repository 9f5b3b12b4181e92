/*
 * Declares a page events interface and paired calls to register and unregister JavaScript
 * interfaces.
 */
package ru.pelraro.web.wrapper

interface WebJsInterfacesWrapper : WebWrapper {

    val eventsInterface: WebEventsInterface

    fun registerJsInterfaces()

    fun unregisterJsInterfaces()

}
