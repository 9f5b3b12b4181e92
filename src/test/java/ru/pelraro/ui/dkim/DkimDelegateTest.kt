/*
 * Tests DkimDelegate with a Configuration built by java.lang.reflect.Proxy; any call other than
 * the two DKIM getters throws UnsupportedOperationException, so these paths read no other setting.
 * One test walks the warning setting through FAIL_ONLY, NOT_PASS and OFF against several DKIM
 * results, including null. The other adds the notice to a container that holds one view and reads
 * the warning text.
 */
package ru.pelraro.ui.dkim

import android.app.Application
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.R as AppCompatR
import com.my.mail.R
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.config.Configuration
import ru.pelraro.config.Configuration.DKIMWarning
import ru.pelraro.data.entities.MailMessageContent.Dkim

/**
 * DKIM warnings: the server setting decides which DKIM results of a message warn the reader,
 * and the warning is put above the message with its "read more" link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DkimDelegateTest {

    /** The received configuration, answering only the two DKIM settings. */
    private fun config(warning: DKIMWarning, url: String) = Proxy.newProxyInstance(
        Configuration::class.java.classLoader, arrayOf(Configuration::class.java)
    ) { _, method, _ ->
        when (method.name) {
            "getDkimWarning" -> warning
            "getDkimMoreUrl" -> url
            else -> throw UnsupportedOperationException(method.name)
        }
    } as Configuration

    /**
     * One application context serves both tests; the second test sets a theme on it before
     * inflating.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun settingChoosesWhichResultsWarn() {
        val failOnly = DkimDelegate(context, config(DKIMWarning.FAIL_ONLY, ""))
        assertTrue(failOnly.shouldShowWarning(Dkim.FAIL))
        assertFalse(failOnly.shouldShowWarning(Dkim.OTHER))
        val notPass = DkimDelegate(context, config(DKIMWarning.NOT_PASS, ""))
        assertTrue(notPass.shouldShowWarning(Dkim.OTHER))
        assertFalse(notPass.shouldShowWarning(Dkim.PASS))
        // Under NOT_PASS a missing result still gives no warning.
        assertFalse(notPass.shouldShowWarning(null))
        // OFF gives no warning even for FAIL.
        assertFalse(DkimDelegate(context, config(DKIMWarning.OFF, "")).shouldShowWarning(Dkim.FAIL))
    }

    @Test
    fun warningIsAddedAboveTheMessageWithReadMore() {
        // An AppCompat theme is set first so the notice layout can resolve theme attributes when
        // it is inflated.
        context.setTheme(AppCompatR.style.Theme_AppCompat_Light)
        // The container starts with one child, so finding the notice at index 0 shows it was put
        // in front of the existing content.
        val container = FrameLayout(context).apply { addView(TextView(context)) }
        val delegate = DkimDelegate(context, config(DKIMWarning.FAIL_ONLY, "https://help.mail.example/dkim"))
        assertFalse(delegate.hasWarningMessage(container))

        delegate.addNoticeHeader(LayoutInflater.from(context), container)

        assertTrue(delegate.hasWarningMessage(container))
        val text = container.getChildAt(0).findViewById<TextView>(R.id.warning_message).text.toString()
        // The expected text is the warning string, two spaces, then the read-more string, all in
        // one TextView.
        assertEquals(context.getString(R.string.unverified_sender_warning) + "  " + context.getString(R.string.read_more), text)
    }
}
