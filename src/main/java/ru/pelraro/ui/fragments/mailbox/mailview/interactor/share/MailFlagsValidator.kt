/*
 * Decides whether a message passes a list of share conditions, each naming flag values that rule
 * the message out; the first condition whose flags all hold comes back inside Invalid, otherwise
 * Valid.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor.share

import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailMessageContent

class MailFlagsValidator {

    sealed class ValidationResult {
        object Valid : ValidationResult()
        data class Invalid(val assertedCondition: Configuration.ShareMailConfig.Condition) : ValidationResult()
    }

    /**
     * Conditions are checked in list order, and an empty list gives Valid.
     */
    fun validate(conditions: List<Configuration.ShareMailConfig.Condition>, content: MailMessageContent): ValidationResult {
        conditions.forEach { condition ->
            if (matchesCondition(condition, content)) {
                // If any unacceptable condition is met
                return ValidationResult.Invalid(condition)
            }
        }
        // No unacceptable conditions met
        return ValidationResult.Valid
    }

    // Flags without a known mapping are treated as matching
    private fun matchesCondition(condition: Configuration.ShareMailConfig.Condition, content: MailMessageContent): Boolean = condition.flags.all { flag ->
        val currentValue = getFlagToValues()[flag.name]?.isFlagged(content)
        // Example: flags unread=true and pinned=false match an unread, unpinned message; a
        // condition with no flags matches every message, since all on an empty list is true.
        currentValue == null || currentValue == flag.value
    }
}
