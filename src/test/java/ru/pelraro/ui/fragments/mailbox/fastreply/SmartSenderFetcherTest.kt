package ru.pelraro.ui.fragments.mailbox.fastreply

import android.app.Application
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.data.entities.Alias
import ru.pelraro.logic.content.DataManager

/**
 * Quick reply: a quick reply goes out from the address the message was sent to: the active
 * login if it was among the recipients, else an alias of the account that was, else the login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmartSenderFetcherTest {

    /** The received data manager: the active login, alias support and the account's aliases. */
    private fun dataManager(aliasesSupported: Boolean, vararg aliases: String) = Proxy.newProxyInstance(
        DataManager::class.java.classLoader, arrayOf(DataManager::class.java)
    ) { _, method, args ->
        when (method.name) {
            "getActiveLogin" -> "me@mail.example"
            "getApplicationContext" -> null
            "isFeatureSupported" -> aliasesSupported
            "fetchSettings" -> {
                @Suppress("UNCHECKED_CAST")
                val callback = args[0] as DataManager.Callback<DataManager.LoadAliasesListener>
                callback.handle { listener ->
                    listener.onCompleted(aliases.map { a -> Alias().apply { account = "me@mail.example"; alias = a } })
                }
            }
            else -> throw UnsupportedOperationException(method.name)
        }
    } as DataManager

    private fun senderFor(dm: DataManager, to: String, cc: String?): String {
        var sender = ""
        SmartSenderFetcher(dm, ReplyContainer("m1", to, cc)) { sender = it }.fetchSender(null)
        return sender
    }

    @Test
    fun senderIsTheAddressTheMessageCameTo() {
        val dm = dataManager(true, "work@mail.example", "shop@mail.example")
        assertEquals("shop@mail.example", senderFor(dm, "Ann <ann@mail.example>", "Shop <shop@mail.example>"))
        assertEquals("me@mail.example", senderFor(dm, "me@mail.example, work@mail.example", null))
        assertEquals("me@mail.example", senderFor(dm, "ann@mail.example", null))
        assertEquals("me@mail.example", senderFor(dataManager(false, "shop@mail.example"), "shop@mail.example", null))
    }
}
