/*
 * Defines the feature key under which systrace profiler configuration is registered.
 */
package ru.ok.tracer.profiler.systrace

import ru.ok.tracer.TracerFeature

val feature = TracerFeature("SYSTRACE")
