package ru.pelraro.web.js.bridge

/**
 * Проброс всех логирований в java-код.
 */
interface WebLoggerJsBridge {

    /**
     * Unlike the other bridge delegates, this one adds no members and takes no Logger.
     */
    class Delegate : WebLoggerJsBridge

    companion object
}
