package ru.pelraro.notes

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.notes.domain.models.note.CreateNoteInput

/** Notes: a note made from a letter takes its subject and its body with blank-line runs collapsed. */
class CreateNoteFromMailInteractorTest {

    private fun config(clearBody: Boolean) = Configuration.CreateNoteFromMail(
        enabledInFastReply = true, fastReplyPersonalEnabled = true, fastReplySelfAndNewsEnabled = true,
        enabledInMainAction = true, clearBodyEnabled = clearBody, whiteSpaceCodes = listOf(0xA0)
    )

    @Test
    fun noteInputFromLetterCollapsesBlankLinesOnlyWhenConfigured() = runBlocking {
        val letter = MailMessageContent().apply {
            setSubject("Trip")
            // The second blank line holds a no-break space, which the config counts as blank.
            setBodyPlain("Hello\n\n\u00A0\nsee you\n")
        }

        assertEquals(CreateNoteInput("Trip", "Hello\n\nsee you\n"),
            CreateNoteFromMailInteractor(config(true)).getCreateNoteInput(letter))
        assertEquals(CreateNoteInput("Trip", "Hello\n\n\u00A0\nsee you\n"),
            CreateNoteFromMailInteractor(config(false)).getCreateNoteInput(letter))
    }
}
