package ru.pelraro.util

object BuildTypeHelper {
    /**
     * Always false, so code gated on debug builds never runs.
     */
    fun isDebugBuild(): Boolean = false
}
