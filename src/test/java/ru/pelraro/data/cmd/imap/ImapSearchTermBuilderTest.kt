package ru.pelraro.data.cmd.imap

import android.app.Application
import java.util.Properties
import javax.mail.Flags
import javax.mail.Message
import javax.mail.Session
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeMessage
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.data.entities.MailboxSearch

/**
 * Search mail over IMAP: a MailboxSearch is turned into the one javax.mail term the IMAP
 * search sends; the term is matched here against messages as a server would match them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImapSearchTermBuilderTest {

    private fun message(subject: String, body: String, to: String, seen: Boolean) =
        MimeMessage(Session.getInstance(Properties())).apply {
            setSubject(subject)
            setText(body)
            setRecipient(Message.RecipientType.CC, InternetAddress(to))
            setFlag(Flags.Flag.SEEN, seen)
            saveChanges()
        }

    @Test
    fun textRecipientAndUnreadAreAllRequired() {
        val search = MailboxSearch.Builder().setSearchText("invoice").setTo("bob@mail.example").setUnread(true).build()
        val term = search.acceptVisitor(ImapSearchTermBuilder()).searchTerm

        // Text matches in the body or the subject; the address may stand in CC.
        assertTrue(term.match(message("Hello", "your invoice is ready", "bob@mail.example", seen = false)))
        assertTrue(term.match(message("Invoice 12", "see inside", "bob@mail.example", seen = false)))
        assertFalse(term.match(message("Invoice 12", "see inside", "bob@mail.example", seen = true)))
        assertFalse(term.match(message("Invoice 12", "see inside", "eve@mail.example", seen = false)))
        assertFalse(term.match(message("Hello", "nothing here", "bob@mail.example", seen = false)))
    }

    @Test
    fun matchAllTextGivesNoTerm() {
        assertNull(MailboxSearch.createSearchForText(MailboxSearch.SEARCH_TEXT_ALL).acceptVisitor(ImapSearchTermBuilder()).searchTerm)
    }
}
