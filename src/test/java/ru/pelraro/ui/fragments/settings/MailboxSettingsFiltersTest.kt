package ru.pelraro.ui.fragments.settings

import android.accounts.AccountManager
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import ru.pelraro.MailApplication
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator

/**
 * The account menu's mailbox settings item names the filters for a signed-in account that is not a child's box
 * (the settings list offers them by the same check).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MailboxSettingsFiltersTest {

    @Test
    fun signedInAccountIsOfferedFilters() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, "ann@mail.example")
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", "access")
            putString("ru.pelraro.oauth2.refresh", "refresh")
        })
        app.dataManager.setAccount(MailboxProfile("ann@mail.example"))

        val item = OptionItemInfoFactoryCreator.create(app).createMailboxSettingsItem {}
        assertEquals(listOf("Folders", "Filters"), item.description.split(", ").take(2))
    }
}
