package ru.pelraro.config

import ru.pelraro.logic.content.MailItemTransactionCategory

interface Configuration {

    data class SignOutSectionConfig(val numberOfPopUpImpressions: Int, val isAddAccountButtonEnabled: Boolean)
    /**
     * The last two properties are var, so they can change after construction. Being data class
     * properties, they count in equals and hashCode, so a changed instance no longer equals or
     * hashes like before.
     */
    data class ShrinkConfig(
        val isEnabled: Boolean,
        val maxMissedStarts: Int,
        val timePeriod: Int,
        val timeFlex: Int,
        val startHour: Int,
        val endHour: Int,
        var shrinkAttachmentsLimitSizeMb: Int,
        var shrinkSoftModePeriodInDays: Int
    )

    data class ShareMailConfig(
        val isEnabled: Boolean,
        val excludeFolders: List<Long>,
        val excludeCategories: List<MailItemTransactionCategory>,
        val excludeConditions: List<Condition>,
        val sendCopyAnalytics: Boolean,
        val screenshotPromoEnabled: Boolean,
        val popupConfig: PopupConfig
    ) {
        data class Condition(val flags: List<Flag>)

        data class Flag(val name: String, val value: Boolean)

        data class PopupConfig(val isEnabled: Boolean, val showLimit: Int, val delayMinutes: Int)
    }
}
