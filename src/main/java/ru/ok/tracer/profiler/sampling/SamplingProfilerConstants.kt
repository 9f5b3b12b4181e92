/*
 * Declares an empty object that holds no constants or members.
 */
package ru.ok.tracer.profiler.sampling

object SamplingProfilerConstants
