package ru.ok.tracer

/**
 * Интерфейс для Tracer-фич, которые расшаривают дополнительную информацию о системе.
 * */
interface HasTracerSystemInfo {
    /**
     * Key-value pairs this feature adds to the shared system information.
     */
    val tracerSystemInfo: Map<String, String>
}
