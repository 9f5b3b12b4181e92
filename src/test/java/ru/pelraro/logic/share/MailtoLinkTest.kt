/*
 * Checks both halves of opening a mailto link. The package manager must resolve a browsable VIEW
 * intent for it to SharingActivity, and the processor from IntentProcessorFactory must split the
 * link into recipient, subject and body.
 */
package ru.pelraro.logic.share

import android.app.Application
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.logic.share.impl.IntentProcessorFactory
import ru.pelraro.ui.writemail.SharingActivity

/**
 * A mailto link tapped in another app opens the compose screen that parses it, filled with its
 * address, subject and body.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MailtoLinkTest {

    @Test
    fun mailtoOpensTheScreenThatParsesIt() {
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:lena@mail.example?subject=Hi&body=Text"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // resolveActivity reads the intent filters the app declares, so this fails if no activity,
        // or another one, claims the link.
        assertEquals(SharingActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)

        val parameters = IntentProcessorFactory.createProcessor(app).onProcessIntent(link)
        assertArrayEquals(arrayOf("lena@mail.example"), parameters.to)
        assertEquals("Hi", parameters.subject)
        // body is turned into text before it is compared.
        assertEquals("Text", parameters.body.toString())
    }
}
