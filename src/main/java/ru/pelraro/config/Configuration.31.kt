package ru.pelraro.config

import android.util.Log
import java.util.Locale
import java.util.regex.Pattern

interface Configuration {

    interface OAuthButtonAppearance {

        fun isShowEmail(): Boolean

        fun isShowUserInfoMultipleAccs(): Boolean
    }

    data class NotificationSmartReplies(
        val actionType: ActionType,
        val isEnabled: Boolean,
        val isShouldMarkRead: Boolean,
        val requestDelaySeconds: Int,
        val requestAmountLimit: Int,
        val sendDelay: Long
    ) {

        enum class ActionType(val configName: String) {

            EDIT("edit"), SEND("send");

            companion object {
                // Unknown names are logged and fall back to EDIT
                fun forName(name: String): ActionType {
                    for (type in values()) {
                        // Only the incoming name is lowercased, using Locale.ROOT so the result
                        // doesn't depend on the device locale. Every configName must therefore
                        // stay lowercase; for example, "SEND" resolves to SEND.
                        if (type.configName == name.lowercase(Locale.ROOT)) {
                            return type
                        }
                    }
                    // The exception is only handed to the log for its stack trace and is never
                    // thrown, so callers always get a value.
                    Log.e(
                        Configuration::class.java.name,
                        "Failed to resolve enum",
                        IllegalArgumentException("No type for name = $name")
                    )
                    return EDIT
                }
            }

        }

    }

    data class NpcPromoConfig(
        val isEnabled: Boolean,
        val npcTypeGroups: List<Group>
    ) {
        data class Group(
            val name: String,
            val allowedNpcTypes: List<Int>,
            val customPeriod: Int
        )
    }

    class NotesConfig {
        data class NotesWebViewConfig(
            val isStorageEnabled: Boolean
        )
        data class APIConfig(
            val isCollectAnalyticsRequestApiEnabled: Boolean,
            val isCollectAnalyticApiErrorsEnabled: Boolean,
            val isCollectAnalyticAuthErrorsEnabled: Boolean
        )
        data class OfflineModeConfig(
            val criticalUrlRegexps: List<Pattern>
        )

    }
}
