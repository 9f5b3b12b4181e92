/*
 * Builds the email-to-myself suggestions settings from the emailToMyselfSuggestions section of the
 * whole DTO config.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOEmailToMyselfSuggestionMapper :
    DTOMapper<DTOConfiguration.Config, Configuration.EmailToMyselfSuggestionsConfig> {

    /**
     * The mapper takes the full Config rather than the nested section. Two flags change names on
     * the way: isForceShowingEmailInDropDown becomes isEmailLineForcedInDropDown, and
     * isShowingEmailInAddressBook becomes isShowEmailLineInAddressBook.
     */
    override fun mapEntity(from: DTOConfiguration.Config): Configuration.EmailToMyselfSuggestionsConfig {
        val dropdownSuggestionsConfig = from.emailToMyselfSuggestions
        return Configuration.EmailToMyselfSuggestionsConfig(
            isDropDownListEnabled = dropdownSuggestionsConfig.isDropDownListEnabled,
            isAddressBookEnabled = dropdownSuggestionsConfig.isAddressBookEnabled,
            isEmailLineForcedInDropDown = dropdownSuggestionsConfig.isForceShowingEmailInDropDown,
            isShowEmailLineInAddressBook = dropdownSuggestionsConfig.isShowingEmailInAddressBook
        )
    }
}
