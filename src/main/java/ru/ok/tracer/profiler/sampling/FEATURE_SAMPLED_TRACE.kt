/*
 * Defines the feature key under which sampled traces are configured, stored and uploaded.
 */
package ru.ok.tracer.profiler.sampling

import ru.ok.tracer.TracerFeature

val feature = TracerFeature("SAMPLED_TRACE")
