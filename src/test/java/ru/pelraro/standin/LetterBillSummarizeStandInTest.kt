/*
 * Runs the whole scenario in one start() call, from sign-in through the bill letter and the
 * payment screen to the Summarize dialog, with standard output redirected to a buffer. The payment
 * check reads that printed output. The summary check then finds the dialog in the top activity's
 * fragment tree and reads its view model's state.
 */
package ru.pelraro.standin

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonParser
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import ru.pelraro.ui.fragments.mailbox.mailview.ui.SummarizeBottomDialog
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.SummarizeViewModel
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.StartApp
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * A bill letter from the start against the server stand-in, with the remote settings that open its plate (the payment
 * center's address) and the fast reply's Summarize (fast reply and summarize alone, no create-note setting): the plate's
 * pay button opens the bill's page in PaymentActivity, and Summarize shows the stand-in's summary.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class])
class LetterBillSummarizeStandInTest {

    @Test
    fun billPlatePaysAndSummarizeShowsTheSummary() {
        // The letter's meta carries the bill, and its payment_url is what the payment screen must
        // load. The letter's text is what the summary is expected to return.
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"kate@mail.example","password":"kite-42",
            "letters":{"INBOX":[{"from":"bills@shop.example","subject":"Bill 1042","text":"Your bill: 150.00 for the garden shop.",
            "meta":[{"@type":"MailRuBill","skin":"moneta","show":true,"merchant_id":"shop","amount":"150.00","currency":"RUB",
            "payment_url":"https://pay.example/bill?id=1042"}]}]}}],
            "configuration":{"pay_from_letter_plates":["moneta"],"payment_center":{"url":"https://pay.example/center"},
            "fast_reply":{"enabled_in_mail":true},"summarize":{"enabled":true}}}""").asJsonObject)
        // The threads step for the account comes before the inbox is opened. The back step closes
        // the payment screen before Summarize is tapped.
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; " +
            "type login=kate@mail.example; type password=kite-42; tap sign_in; threads kate@mail.example off; wait 3000; wait 3000; tap \"Bill 1042\"; " +
            "wait 2000; wait 2000; tap moneta_pay_button; wait 2000; shot; back; tap \"Summarize\"; wait 2000; wait 2000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val out = System.out
        val printed = ByteArrayOutputStream()
        // Autoflush is on, so nothing printed during start() stays in the stream unwritten.
        System.setOut(PrintStream(printed, true))
        val start = StartApp()
        try {
            start.start()
        } finally {
            // System.out is restored first in finally, so later output, even from a failure,
            // reaches the console.
            System.setOut(out)
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        // The buffer doubles as the failure message, so a failed check prints everything that was
        // captured.
        assertTrue(printed.toString(), printed.toString().contains("shown: ru.pelraro.ui.webview.PaymentActivity") &&
            printed.toString().contains("loads: https://pay.example/bill?id=1042"))
        // Searches each fragment manager depth first, descending into child managers, and returns
        // the first SummarizeBottomDialog found.
        fun dialog(fm: FragmentManager): SummarizeBottomDialog? = fm.fragments.firstNotNullOfOrNull {
            it as? SummarizeBottomDialog ?: dialog(it.childFragmentManager)
        }
        // The !! fails the test with a NullPointerException if no such dialog is shown.
        val summarize = dialog((start.top() as FragmentActivity).supportFragmentManager)!!
        // ViewModelProvider on the dialog returns the view model the dialog already holds, so this
        // reads the dialog's own state.
        assertEquals(SummarizeViewModel.UiState.Finished("Your bill: 150.00 for the garden shop."),
            ViewModelProvider(summarize)[SummarizeViewModel::class.java].state.value)
    }
}
