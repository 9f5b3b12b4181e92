package ru.pelraro.util

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
object DebugUtils {

    /**
     * The set has no "release" entry, so this is always false.
     */
    private val releaseBuild = setOf("debug", "alpha", "branchAlpha").contains("release")

    @JvmStatic
    fun isReleaseBuild(): Boolean {
        return releaseBuild
    }
}
