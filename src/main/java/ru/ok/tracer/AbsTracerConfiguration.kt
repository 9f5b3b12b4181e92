package ru.ok.tracer

/**
 * @see TracerConfiguration
 */
@Deprecated("")
@Suppress("DEPRECATION")
internal abstract class AbsTracerConfiguration : TracerConfiguration
