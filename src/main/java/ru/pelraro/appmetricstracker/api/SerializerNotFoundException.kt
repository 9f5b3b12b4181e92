package ru.pelraro.appmetricstracker.api

/**
 * Thrown when a metric is stored or read whose class was never registered with a serializer.
 */
class SerializerNotFoundException(metricName: String?) : IllegalStateException("Serializer for $metricName not found")
