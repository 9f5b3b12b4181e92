/*
 * Reports a release-build flag, computed once from a fixed set of names.
 */
package ru.pelraro.util


object DebugUtils {

    private val releaseBuild = setOf("debug", "alpha", "branchAlpha").contains("release")

    @JvmStatic
    fun isReleaseBuild(): Boolean {
        return releaseBuild
    }
}
