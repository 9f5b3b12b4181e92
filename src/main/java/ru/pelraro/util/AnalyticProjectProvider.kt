/*
 * Picks the analytics project name according to the build variant.
 */
package ru.pelraro.util

object AnalyticProjectProvider {
    fun getProjectName() =
        if (BuildVariantHelper.isVK()) "vk-mail-android" else "andmail"
}
