package com.vk.toggle.disabler

/** Tells whether the app crashed since the toggles were last applied. */
interface AutoFeatureDisablingDetector {
    fun hasCrash(): Boolean

    /** The crash count reached the limit after which toggles are rolled back. */
    fun hasMaxCrashCount(): Boolean

    fun reset()
}
