/*
 * Builds the attachment preview settings for the mail list from the whole config DTO, reading only
 * its mailsListAttachesPreview section: the folder mode string becomes an enum and the folder ids
 * become a set.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOMailsListAttachPreviewsMapper : DTOMapper<DTOConfiguration.Config, Configuration.MailsListAttachPreviewsConfig> {

    /**
     * Matching is exact and case-sensitive, so "All", a misspelling or any unknown value turns
     * previews off through NONE.
     */
    private fun mapEnabledState(state: String): Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState {
        return when(state) {
            "custom_folders" -> Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState.CUSTOM_FOLDERS
            "all" -> Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState.ALL
            else -> Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState.NONE
        }
    }

    override fun mapEntity(from: DTOConfiguration.Config): Configuration.MailsListAttachPreviewsConfig {
        with(from.mailsListAttachesPreview) {
            // toSet drops duplicate folder ids from the custom list.
            return Configuration.MailsListAttachPreviewsConfig(mapEnabledState(enabledInFolder), folders.toSet())
        }
    }
}
