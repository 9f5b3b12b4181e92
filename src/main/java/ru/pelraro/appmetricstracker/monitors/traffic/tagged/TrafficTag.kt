package ru.pelraro.appmetricstracker.monitors.traffic.tagged

/**
 * Names a request for the traffic metrics: set on a Retrofit method or attached to the request.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class TrafficTag(val group: String, val name: String)
