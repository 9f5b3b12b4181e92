/*
 * Checks ProvidersParser both ways: a server config read from JSON, serialised and read again
 * equals the first result, and a config whose IMAP server lacks its port is rejected as null.
 */
package ru.pelraro.data.cmd.imap

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProvidersParserTest {

    @Test
    fun serializedServerConfigParsesBackTheSame() {
        val parser = ProvidersParser()
        val info = parser.parseServerConfig(JSONObject(
            """{"imap": {"host": "imap.mailbox.example", "port": 143, "starttls": true, "auth-mechanism": "PLAIN"},
                "smtp": {"host": "smtp.mailbox.example", "port": 587, "starttls": true}}"""
        ))
        // The round trip relies on the parsed info's equals, so each field it compares, including
        // starttls and the auth mechanism, must survive serialize.
        assertEquals(info, parser.parseServerConfig(JSONObject(parser.serialize(info))))
    }

    @Test
    fun serverConfigWithAnImapServerLackingItsPortIsNull() {
        assertNull(ProvidersParser().parseServersConfig(
            """{"imap": {"host": "imap.mailbox.example"}, "smtp": {"host": "smtp.mailbox.example", "port": 465}}"""
        ))
    }
}
