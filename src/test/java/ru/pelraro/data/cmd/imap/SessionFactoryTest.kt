package ru.pelraro.data.cmd.imap

import com.sun.mail.imap.IMAPSSLStore
import org.junit.Assert.assertFalse
import org.junit.Test

/** Signing in to an IMAP account whose server takes STARTTLS on its plain port. */
class SessionFactoryTest {

    @Test
    fun startTlsEndpointGetsPlainImapStore() {
        val credentials = ImapCredentials.build()
            .withLogin("me@mail.example")
            .withPassword("secret")
            .withImapEndpoint(Endpoint("imap.mail.example", 143, Endpoint.Auth.TLS))
            .create()
        val store = SessionFactory.IMAP.create(credentials).getStore(SessionFactory.IMAP.getTransportName(credentials))
        assertFalse(store is IMAPSSLStore)
    }
}
