package ru.pelraro.registration.ui

import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.Authenticator.R

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RegistrationAccessibilityDelegateTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun visiblePasswordToggleOffersToHide() {
        val check = CheckBox(app).apply { isChecked = true }
        RegistrationAccessibilityDelegate().onPasswordVisibilityChanged(check)
        assertEquals(app.getString(R.string.accessibility_password_visibility_hide), check.contentDescription)
    }

    @Test
    fun cancelledTouchOnNextIsNotAClick() {
        val fragment = RegistrationMailRuFragment()
        val field = AbstractRegistrationFragment::class.java.getDeclaredField("mOnClickNext").apply { isAccessible = true }
        val listener = field.get(fragment) as View.OnTouchListener
        val cancel = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
        listener.onTouch(View(app), cancel)
        assertEquals(0, fragment.nextButtonClicksCount)
    }
}
