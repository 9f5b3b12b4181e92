package ru.pelraro.logic.navigation.segue.helper

import android.content.Intent

/**
 * Describes methods, which can be overridden for some specific purposes.
 * For example: how to process segue
 */
interface SegueRules {

    /**
     * Implementations fill the intent's data and extras from the given url.
     */
    fun applyToIntent(intent: Intent, url: String)

    fun isCallsEnabled(): Boolean

    /**
     * All available rules names
     */
    enum class Name {
        CALLS;
    }
}
