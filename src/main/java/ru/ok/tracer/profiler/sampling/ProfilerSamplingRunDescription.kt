/*
 * Declares an empty class with a bare companion object and no members.
 */
package ru.ok.tracer.profiler.sampling

class ProfilerSamplingRunDescription {

    companion object
}
