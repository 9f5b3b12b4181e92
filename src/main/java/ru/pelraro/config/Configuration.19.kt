package ru.pelraro.config

import ru.pelraro.survey.CsatCondition
import ru.pelraro.survey.CsatTrigger

interface Configuration {
    /**
     * Every scalar field is nullable, so readers must handle a missing value, while triggers and
     * conditions are never null but may be empty.
     */
    data class CsatConfig(
        val surveyId: Long?,
        val showAfterDays: Int?,
        val repeatAfterDays: Int?,
        val webviewUrl: String?,
        val triggers: List<CsatTrigger>,
        val conditions: List<CsatCondition>,
    )

    data class CsatListConfig(
        val quarantineByShowDays: Int?,
        val quarantineByAnswerDays: Int?,
        val quarantineIds: List<Long>,
        val csatListConfig: List<CsatConfig>
    )

    /**
     * Any value keyed on name or ordinal depends on this spelling and order.
     */
    enum class ContactsOrm {
        ORM_LITE,
        ROOM
    }

    interface ContactsExportConfig {
        val isEnabled: Boolean
        val periodInHours: Int
        val isForceExport: Boolean
        val hasMenuItem: Boolean
    }


    /**
     * As a data class, equals, hashCode and copy cover all four fields, so adding a field changes
     * equality.
     */
    data class ContactsExportConfigImpl(
        override val isEnabled: Boolean,
        override val periodInHours: Int,
        override val isForceExport: Boolean,
        override val hasMenuItem: Boolean
    ) : ContactsExportConfig

    data class CreateEventFromEmailConfig(
        val isEnabled: Boolean
    )

    data class CreateNoteFromMail(
        val enabledInFastReply: Boolean,
        val fastReplyPersonalEnabled: Boolean,
        val fastReplySelfAndNewsEnabled: Boolean,
        val enabledInMainAction: Boolean,
        val clearBodyEnabled: Boolean,
        val whiteSpaceCodes: List<Int>
    )

}
