/*
 * Checks quota storage for two logins in the same application. One login gets saved quotas and a
 * mailbox size, while the other stays empty, and clearing the first resets it. Limits saved in
 * kilobytes come back as bytes, multiplied by 1024.
 */
package ru.pelraro.logic.mailboxquotas

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Mailbox quotas are kept per login; attachment limits are stored in KB and read in bytes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedPrefMailQuotasStorageTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun quotasAreKeptPerLoginAndClearedWithTheMailboxSize() {
        val first = SharedPrefMailQuotasStorage(app, "a@mail.ru")
        val second = SharedPrefMailQuotasStorage(app, "b@mail.ru")
        assertFalse(first.hasQuotas())
        // -1 is returned before any quotas are saved.
        assertEquals(-1, first.getAttachLimitBytes())

        first.saveQuotas(BoxQuotas(boxGeneral = 1000, boxSend = 30, boxAttach = 500, boxLinkAttach = 2048))
        first.saveMailboxSize(300)

        assertTrue(first.hasQuotas())
        assertTrue(first.hasLinkAttachQuota())
        // 500 KB gives 500 × 1024 = 512 000 bytes.
        assertEquals(500 * 1024, first.getAttachLimitBytes())
        assertEquals(2048 * 1024, first.getLinkAttachLimitBytes())
        assertEquals(1000, first.getBoxGeneralLimit())
        assertEquals(300, first.getMailboxSize())
        assertFalse(second.hasQuotas())

        first.clearQuotas()
        assertFalse(first.hasQuotas())
        // clearQuotas also resets the saved mailbox size back to -1.
        assertEquals(-1, first.getMailboxSize())
    }

    @Test
    fun zeroLinkQuotaStillCountsAsQuotasButNotAsLinkQuota() {
        val storage = SharedPrefMailQuotasStorage(app, "c@mail.ru")
        // The arguments are positional: the attach limit is -1 and the link attach limit is 0.
        storage.saveQuotas(BoxQuotas(1, 1, -1, 0))
        assertTrue(storage.hasQuotas())
        // A zero link limit still counts as saved quotas, but hasLinkAttachQuota is false for it.
        assertFalse(storage.hasLinkAttachQuota())
    }
}
