package ru.pelraro.kit.network.tools

import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.util.log.Logger

/** Network kit: each line that the HTTP logging interceptor emits reaches the given logger. */
class HttpLoggerTest {

    @Test
    fun lineReachesLogger() {
        val lines = mutableListOf<String>()
        val logger = Proxy.newProxyInstance(Logger::class.java.classLoader, arrayOf(Logger::class.java)) { _, method, args ->
            lines += "${method.name}: ${args[0]}"; null
        } as Logger

        HttpLogger(logger).log("--> GET https://example.org/")

        assertEquals(listOf("info: --> GET https://example.org/"), lines)
    }
}
