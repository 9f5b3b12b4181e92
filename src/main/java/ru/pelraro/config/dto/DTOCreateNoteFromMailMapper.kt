/*
 * Copies the create-note-from-mail DTO one to one into Configuration.CreateNoteFromMail. The is
 * prefix is dropped from each Boolean name, and whiteSpaceCodes is passed through unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOCreateNoteFromMailMapper :
    DTOMapper<DTOConfiguration.Config.CreateNoteFromMail, Configuration.CreateNoteFromMail> {

    override fun mapEntity(from: DTOConfiguration.Config.CreateNoteFromMail): Configuration.CreateNoteFromMail {
        // Named arguments keep each flag bound to the right parameter if the constructor order
        // changes. A new DTO field is not picked up unless it is added here.
        return Configuration.CreateNoteFromMail(
            enabledInFastReply = from.isEnabledInFastReply,
            fastReplyPersonalEnabled = from.isFastReplyPersonalEnabled,
            fastReplySelfAndNewsEnabled = from.isFastReplySelfAndNewsEnabled,
            enabledInMainAction = from.isEnabledInMainAction,
            clearBodyEnabled = from.isClearBodyEnabled,
            whiteSpaceCodes = from.whiteSpaceCodes,
        )
    }
}
