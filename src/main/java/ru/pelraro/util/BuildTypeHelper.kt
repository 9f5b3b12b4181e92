package ru.pelraro.util

object BuildTypeHelper {
    /**
     * Always false, so code gated on debug builds never runs.
     */
    fun isDebugBuild(): Boolean = false

    /**
     * Debug or alpha build type. This build is a release build, so it is neither.
     */
    fun isDebugOrAlpha(): Boolean = isDebugBuild()
}
