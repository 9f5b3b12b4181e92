package ru.pelraro.config

interface Configuration {

    /**
     * Read-only abstract properties, so an implementation may compute each value on every access
     * instead of storing it.
     */
    public interface QuickActionsTutorial {
        enum class DesignName {
            MIDDLE_SWIPE_WITH_BACKGROUND,
            MIDDLE_SWIPE_WITHOUT_BACKGROUND,
            SMALL_SWIPE_WITH_BACKGROUND
        }
        public val designName: DesignName
        val isEnabled: Boolean
        val startCounter: Int
    }

    /**
     * As a data class, equality and hashCode cover all four fields; use copy() to change one.
     */
    data class QuickActionSwipeRightConfig(
        val isEnabled: Boolean,
        val isVibrate: Boolean,
        val isEnabledForCustomArchives: Boolean,
        val quickAction: QuickAction
    ) {
        enum class QuickAction {
            NONE, DELETE, READ, ARCHIVE
        }
    }

    data class QrLoginConfig(
        val isEnabled: Boolean,
        val qrInitUrl: String,
        val qrScanUrlPath: String,
        val helpUrl: String,
        val retryCount: Int,
        val retryWaitMs: Int
    )

    data class QrAuthConfig(
        val isWebAuthEnabled: Boolean,
        val isShowConfirmWarning: Boolean,
        val isShowDomainWarning: Boolean,
        val helpUrl: String
    )

    data class PushPromoV2Config(
        val isPlateInReadMailEnabled: Boolean,
        val isPlateOnMailSendEnabled: Boolean,
        val quarantineDays: Int,
        val delayBetweenShowsHours: Int,
        val delayBetweenShowsHoursForMailSend: Int,
        val excludeFolderIds: List<Long>
    )
}
