package ru.pelraro.survey.webview

import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity

/**
 * The survey's web step, opened as WebViewStepFragment opens it (under the mail app's id, outside portal mode),
 * builds its web page: the mail app's adapter gives the app's set-up the WebConfig its web views look up.
 */
@RunWith(RobolectricTestRunner::class)
class SurveyWebStepTest {

    @Test
    fun webStepOpensUnderTheMailAppId() {
        val app = RuntimeEnvironment.getApplication()
        val intent = BaseWebAuthActivity.buildIntent(app, "https://mail.example/feedback/nps?id=7", false, "MailApp",
            options = listOf("close", "show_loader"))
        val activity = Robolectric.buildActivity(BaseWebAuthActivity::class.java, intent).setup().get()
        assertNotNull(activity.supportFragmentManager.fragments.single().view)
    }
}
