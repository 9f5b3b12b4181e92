/*
 * Queues an order push on the server for every seeded letter before the app runs. It then signs in
 * through StartApp, runs job rounds, and reads the stored letters from the app's database. Each
 * push names the letter's id, thread and folder as MailApi reports them, so the stored statuses
 * can be matched per letter. The script sends the app home, back through the launcher, and runs
 * work three times with waits between, giving queued work later rounds. The database check then
 * polls for up to 20 s.
 */
package ru.pelraro.standin

import com.google.gson.JsonParser
import java.net.URL
import mailserver.MailApi
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import ru.pelraro.data.dao.GlobalContentDaoProvider
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.JobSchedulerHost
import ru.pelraro.start.StartApp

/**
 * Order pushes that the push service hands the app's VKPNS transport after the sign-in store each letter's order
 * and extend status (UpdateOrderStatusWorker's input lost the push's account, so its update matched no letter; the
 * second push's work waited behind the first one's under the worker's one name, for a later job round).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class, JobSchedulerHost::class])
class OrderPushStandInTest {

    @Test
    fun orderPushStoresTheLettersStatus() {
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret",
            "letters":{"INBOX":[{"from":"shop@store.example","to":"ann@mail.example","subject":"Order 12","text":"Thanks",
            "date":"2026-12-01T10:00:00Z"},{"from":"shop@store.example","to":"ann@mail.example","subject":"Order 13",
            "text":"Thanks","date":"2026-12-02T10:00:00Z"}]}}]}""").asJsonObject)
        val port = server.start(0)
        // Both letters get the same order status and extend status, so the expected rows differ
        // only by subject.
        for (letter in MailApi.letters(server.state.account("ann@mail.example"))) {
            // readText waits for each push request to finish; the extend status is URL-encoded
            // because it travels in the query string.
            URL("http://127.0.0.1:$port/stand-in/push?login=ann%40mail.example&type=order&msgid=${letter.id}&thread_id=" +
                "${letter.threadId}&folder_id=${letter.folder}&order_status=sent&extend_status=At%20the%20depot").readText()
        }
        val props = mapOf("start.server" to "127.0.0.1:$port", "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; " +
            "type login=ann@mail.example; type password=secret; tap sign_in; wait 3000; home; launcher; work; wait 1000; " +
            "work; wait 3000; work")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        try {
            StartApp().start()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        val dao = GlobalContentDaoProvider.getDao<MailMessage, Any>(RuntimeEnvironment.getApplication(), MailMessage::class.java)
        // Sorting the rows makes the comparison independent of database order; a letter without a
        // status shows the text null in its row.
        fun stored() = dao.queryForAll().map { "${it.subject}: ${it.orderStatus}, ${it.orderExtendStatus}" }.sorted()
        val both = listOf("Order 12: sent, At the depot", "Order 13: sent, At the depot")
        val until = System.currentTimeMillis() + 20000
        // Polls every 100 ms because stored updates may land after start() returns; after 20 s the
        // assertion shows what was stored.
        while (stored() != both && System.currentTimeMillis() < until) Thread.sleep(100)
        assertEquals(both, stored())
    }
}
