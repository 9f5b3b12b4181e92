/*
 * Key for the core feature, used to register and find CoreTracerConfiguration.
 */
package ru.ok.tracer

val FEATURE_CORE: TracerFeature = TracerFeature("CORE")
