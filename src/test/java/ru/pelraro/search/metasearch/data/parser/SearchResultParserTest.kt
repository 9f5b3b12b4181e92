/*
 * Feeds one search answer through SearchResultParser with different capability sets and checks
 * which sections reach the history and contacts lists. It also checks verifyHistoryDeletion on
 * three go_history replies. The answer mixes several parts: mail popular requests (a plain query,
 * a from, a to, and a repeat), web history, a contacts section that failed, and a section the
 * parser does not know.
 */
package ru.pelraro.search.metasearch.data.parser

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.search.metasearch.data.api.UrlsBuilder
import ru.pelraro.search.metasearch.data.capability.CapabilitiesManager
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.data.model.SearchResult.History
import ru.pelraro.search.metasearch.data.model.SearchResultType

/**
 * Meta-search: the search server's answer becomes the sections the search screen shows,
 * but only those the host app's capabilities allow; a failed history deletion is reported.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchResultParserTest {

    /**
     * The capabilities passed in become the set CapabilitiesManager checks; toSet drops repeats.
     */
    private fun parser(vararg capabilities: Capability) =
        SearchResultParser(UrlsBuilder(RuntimeEnvironment.getApplication()), CapabilitiesManager(capabilities.toSet()))

    /**
     * Four mail requests, the last repeating the first. One correspondent has an empty from and a
     * to. Contacts carries ok false. The last section has an unknown name.
     */
    private val answer = """{"qid":"q1","response":{
        "mail_popular_requests":{"ok":true,"result":{"body":{"requests":[
            {"query":"invoice"},{"correspondents":{"from":"boss@mail.example"}},
            {"correspondents":{"from":"","to":"hr@mail.example"}},{"query":"invoice"}]}}},
        "go_history":{"ok":true,"result":{"requests":[{"query":"weather"}]}},
        "mail_contacts":{"ok":false,"code":500},
        "unknown_section":{}}}"""

    @Test
    fun historyIsParsedFromTheSectionsTheCapabilitiesAllow() {
        val mailOnly = parser(Capability.MAIL_HISTORY).parseResult(answer, "r1", SearchResultType.HISTORY)

        assertEquals("q1", mailOnly.qid)
        // Only three entries: the repeated query appears once, and the empty from falls through to
        // the to address, typed TO.
        assertEquals(listOf(
            History("invoice", isDeletable = false, isFromEmail = false, type = History.Type.SIMPLE),
            History("boss@mail.example", isDeletable = false, isFromEmail = false, type = History.Type.FROM),
            History("hr@mail.example", isDeletable = false, isFromEmail = false, type = History.Type.TO),
        ), mailOnly.history)

        val withWeb = parser(Capability.MAIL_HISTORY, Capability.WEB_HISTORY, Capability.CONTACTS)
            .parseResult(answer, "r1", SearchResultType.HISTORY)
        // Four entries: the three mail ones plus the single web entry, which alone is deletable.
        assertEquals(4, withWeb.history.size)
        assertEquals(History("weather", isDeletable = true, isFromEmail = false, type = History.Type.SIMPLE), withWeb.history.single { it.isDeletable })
        // Contacts had ok false, so with CONTACTS allowed it gives an empty list rather than an
        // error.
        assertEquals(emptyList<Any>(), withWeb.contacts)

        // MAIL alone grants neither history section, so no history is parsed.
        assertEquals(emptyList<History>(), parser(Capability.MAIL).parseResult(answer, "r1", SearchResultType.HISTORY).history)
    }

    @Test
    fun historyDeletionMustBeConfirmed() {
        val parser = parser(Capability.WEB_HISTORY)
        // A reply with success true and one with success false plus a message both pass without
        // throwing; only ok false is expected to throw.
        parser.verifyHistoryDeletion("""{"response":{"go_history":{"ok":true,"result":{"success":true}}}}""")
        parser.verifyHistoryDeletion("""{"response":{"go_history":{"ok":true,"result":{"success":false,
            "message":"WriteSession::OnResponse(): nothing to do on the aerospike cluster"}}}}""")
        assertThrows(IllegalStateException::class.java) {
            parser.verifyHistoryDeletion("""{"response":{"go_history":{"ok":false}}}""")
        }
    }
}
