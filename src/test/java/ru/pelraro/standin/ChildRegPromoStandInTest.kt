package ru.pelraro.standin

import android.accounts.Account
import com.google.gson.JsonParser
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import ru.pelraro.auth.Authenticator
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.StartApp

/**
 * The child-registration promo from the start against the server stand-in: after the sign-in of an account that is
 * no parent, with the promo on in the configuration, the mailbox shows the promo sheet (the child accounts' user
 * request that finishes after the promo is picked no longer takes it back), and its button opens the registration
 * for a child.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class])
class ChildRegPromoStandInTest {

    @Test
    fun promoShowsAndItsButtonOpensTheChildRegistration() {
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret"}],
            "configuration":{"parental_control":{"enabled":true,"child_auth_enabled":true,
            "reg_child_mail_promo":{"enabled":true,"show_number":1}}}}""").asJsonObject)
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "wait 3000; wait 3000; tap button_agree")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            start.start()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        assertEquals("ru.pelraro.auth.REGISTRATION_CHILD", start.top().intent.action)
    }

    /** With the tabbed registration, the promo opens it on its child tab, whose filled form signs the child up as ann's. */
    @Test
    fun tabbedRegistrationOpensTheChildTabAndSignsTheChildUp() {
        val server = MailServer(JsonParser.parseString("""{"accounts":[{"login":"ann@mail.example","password":"secret"}],
            "configuration":{"reg_flow":{"use_tabs":true},"parental_control":{"enabled":true,"child_auth_enabled":true,
            "reg_child_mail_promo":{"enabled":true,"promo_type":1,"show_number":3}}}}""").asJsonObject)
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.steps" to "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=ann@mail.example; type password=secret; tap sign_in; " +
                "wait 3000; wait 3000; tap button_agree; wait 3000; tap parent_card_description; type username=Kid; type last_name=Petrov; tap gender_male; " +
                "type email=kid.new; type password=Secret-77x; tap next; wait 2000; tap confirmation_switch_to_question; " +
                "type code=kitten; tap question_ok; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        try {
            StartApp().start()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        assertEquals("Kid Petrov", server.state.account("kid.new@pelraro.ru").name())
        // linked on the server and, for the parent's sign-out and child sync, in the app's account
        assertEquals(listOf("ann@mail.example", "ann@mail.example"), listOf(server.state.account("kid.new@pelraro.ru").seed
            .get("parent").asString, Authenticator.getAccountManagerWrapper(RuntimeEnvironment.getApplication())
            .getUserData(Account("kid.new@pelraro.ru", "com.my.mail"), "account_key_parent_control_bounded_parent_account")))
    }
}
