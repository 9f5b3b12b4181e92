/*
 * Turns a mail message into a CreateNoteInput on Dispatchers.Default. The subject becomes the
 * title and the plain-text body becomes the description. When clearBodyEnabled is set, the body
 * first has its runs of blank lines collapsed. Characters whose codes appear in whiteSpaceCodes
 * count as whitespace.
 */
package ru.pelraro.notes

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.notes.domain.models.note.CreateNoteInput

class CreateNoteFromMailInteractor(private val configuration: Configuration.CreateNoteFromMail) {

    suspend fun getCreateNoteInput(content: MailMessageContent): CreateNoteInput = withContext(Dispatchers.Default) {
        val title = content.subject
        val description = if (configuration.clearBodyEnabled) {
            collapseBlankLines(content.bodyPlain)
        } else {
            content.bodyPlain
        }
        CreateNoteInput(title, description)
    }

    // Collapses each run of blank lines into a single line break
    private fun collapseBlankLines(body: String): String {
        val lines = body.lines()
        val result = StringBuilder()
        // The fold value tells whether the previous line was blank. For example, "a", "", "", "b"
        // gives "a\n\nb", and a trailing blank line adds nothing.
        lines.foldIndexed(false) { index, wasBlank, line ->
            if (line.isBlankLine()) {
                if (!wasBlank && index != lines.lastIndex) {
                    result.append('\n')
                }
                true
            } else {
                if (index == lines.lastIndex) {
                    result.append(line)
                } else {
                    result.append(line).append('\n')
                }
                false
            }
        }
        return result.toString()
    }

    private fun String.isBlankLine(): Boolean {
        // An empty string passes, because all() is true when there are no characters.
        return all { it.isWhitespace() || it.code in configuration.whiteSpaceCodes }
    }
}
