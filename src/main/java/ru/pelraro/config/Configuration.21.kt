package ru.pelraro.config

// Nested configuration types for login, folders drawer, fullscreen promo, gamification,
// GIBDD plate skin and spam dialog.
interface Configuration {

    enum class FoldersDrawerPlace {
        NONE, BEFORE_VIRTUAL_FOLDERS, AFTER_VIRTUAL_FOLDERS
    }

    data class FoldersDrawerConfig(
        val createNewFolderItem: FoldersDrawerPlace,
        val fastActions: FoldersDrawerPlace,
    )

    data class GamificationConfig(
        val appName: String,
        val imageUrls: List<String>,
        val imageUrlsDark: List<String>,
        val descriptions: List<String>,
        val isUseResImageAsFirstImage: Boolean,
        val timeoutNotification: Long,
        val challengeConfig: ChallengeConfig,
    )

    data class GoToSpamDialogConfig(
        val isEnabled: Boolean,
        val maxShowCount: Int,
    )

    enum class GibddPlateSkin {
        COMPACT, EXTENDED;

        companion object {
            /**
             * Matching ignores case, so "extended" maps to EXTENDED, and uppercase() does not
             * depend on the device locale. An empty or unknown name makes valueOf throw
             * IllegalArgumentException instead of returning a default, so callers must handle
             * that.
             */
            fun from(value: String): GibddPlateSkin = valueOf(value.uppercase())
        }
    }

    enum class FallbackCallFlow {
        CAPTURE, SMS
    }

    data class FullscreenMenuItemPromo(
        val id: String,
        val title: String,
        val description: String,
        val maxShowingNumber: Int,
        val showingFrequency: Long,
        val menuItemId: String,
    )

    data class EsiaConfig(
        val isLoginEnabled: Boolean,
        val isRegistrationEnabled: Boolean,
        val isWebviewFlow: Boolean,
        val help2faErrorUrl: String,
    )
}
