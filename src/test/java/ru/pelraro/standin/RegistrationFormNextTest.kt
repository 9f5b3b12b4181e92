package ru.pelraro.standin

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import com.google.gson.JsonParser
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.Authenticator.R
import ru.pelraro.ui.registration.MailRuRegistrationActivity
import ru.pelraro.widget.RegErrorsView

/**
 * Against the server stand-in, from the form: under the built-in configuration the form
 * shows no agreement checkbox, and Next of a filled form goes on to the confirmation.
 * A cancelled touch on Next is no click, and the password toggle's description follows its state.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationFormNextTest {

    @Test
    fun filledFormGoesOnToTheConfirmation() {
        val app = RuntimeEnvironment.getApplication()
        val server = MailServer(JsonParser.parseString("""{"accounts":[]}""").asJsonObject)
        val host = "127.0.0.1:${server.start(0)}"
        // commit writes synchronously, so the activity built next reads these values.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_registration", "http")
            .putString("ru.pelraro.preference_host_registration", host).commit()
        // Stays null if nothing starts before the deadline, and the assertion then compares
        // against a null action.
        var started: Intent? = null
        try {
            val form = openForm(app)
            form.findViewById<TextView>(R.id.username).text = "Ivan"
            form.findViewById<TextView>(R.id.last_name).text = "Petrov"
            form.findViewById<RadioButton>(R.id.gender_male).isChecked = true
            form.findViewById<TextView>(R.id.email).text = "ivan.new"
            form.findViewById<TextView>(R.id.password).text = "Secret-77x"
            // Next listens to touches only.
            val next = form.findViewById<View>(R.id.next)
            // Both events share one down time and use a point at (1, 1) inside the view, so the
            // pair reads as one press.
            val now = SystemClock.uptimeMillis()
            next.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            next.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0))
            // The deadline is 20 seconds of wall time; each pass runs queued main-looper work and
            // checks again, because the start can come after the first pass.
            val until = System.currentTimeMillis() + 20000
            while (started == null && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                started = shadowOf(form).nextStartedActivity
            }
        } finally {
            // Runs even when a step throws, so the server's port is released.
            server.stop()
        }
        assertEquals(app.getString(R.string.action_confirm_registration), started?.action)
    }

    /**
     * setup() takes the activity through create, start and resume; the idle afterwards runs
     * whatever those posted.
     */
    private fun openForm(app: android.app.Application): MailRuRegistrationActivity =
        Robolectric.buildActivity(MailRuRegistrationActivity::class.java,
            Intent(app, MailRuRegistrationActivity::class.java).putExtra("extra_registration_from", "login")).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun cancelledTouchOnNextIsNotAClick() {
        val form = openForm(RuntimeEnvironment.getApplication())
        val next = form.findViewById<View>(R.id.next)
        val now = SystemClock.uptimeMillis()
        next.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // CANCEL takes the place of UP, so the press ends without a release over the view.
        next.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        // Every field is left empty, so this check relies on a Next press of an empty form adding
        // error messages.
        assertEquals(emptyList<String>(), form.findViewById<RegErrorsView>(R.id.reg_erros).errorMessages)
    }

    @Test
    fun shownPasswordToggleOffersToHide() {
        val app = RuntimeEnvironment.getApplication()
        val toggle = openForm(app).findViewById<CheckBox>(R.id.password_show)
        // One click flips the toggle from its starting state to showing the password.
        toggle.performClick()
        assertEquals(app.getString(R.string.accessibility_password_visibility_hide), toggle.contentDescription)
    }
}
