/*
 * Runs a request and returns its result directly; cancel stops it.
 */
package ru.pelraro.network.processor

interface RequestExecutor<R> {

    fun execute(): R

    fun cancel()

}
