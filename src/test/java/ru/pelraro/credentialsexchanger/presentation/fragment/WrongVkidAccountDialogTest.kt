package ru.pelraro.credentialsexchanger.presentation.fragment

import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The dialog telling that an email is bound to another VK ID is made again after the screen is
 * turned and still names that email.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WrongVkidAccountDialogTest {

    @Test
    fun emailStaysShownAfterRotation() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        WrongVkidAccountDialog.newInstance("user@mail.example").showNow(controller.get().supportFragmentManager, "wrong")

        controller.recreate()

        val dialog = controller.get().supportFragmentManager.findFragmentByTag("wrong") as WrongVkidAccountDialog
        assertTrue(dialog.message.toString().contains("user@mail.example"))
    }
}
