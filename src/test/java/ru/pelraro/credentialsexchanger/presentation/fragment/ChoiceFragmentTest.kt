/*
 * Adds ChoiceFragment under a tag to a running activity and recreates the activity through the
 * controller. It then finds the new fragment by the same tag and checks that its accounts came
 * back from the saved state.
 */
package ru.pelraro.credentialsexchanger.presentation.fragment

import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.SocialBindType
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.data.entity.AuthError

/**
 * The VK ID account choice screen keeps its list of mail accounts when the screen is turned and
 * the fragment is made again from its saved state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChoiceFragmentTest {

    @Test
    fun accountsStayListedAfterRotation() {
        // The restored account is compared with this one by equality, so every field passed here
        // must survive saving.
        val account = Account("", "", "e", "user@mail.ru", "User", "", "", AuthError.NONE, "")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content,
            ChoiceFragment.newInstance(arrayListOf(account), false, null, null, arrayListOf(),
                SocialBindType.VK, false, false, false, null, false), "choice").commitNow()

        // recreate destroys the activity and its fragments and builds new ones from the saved
        // instance state.
        controller.recreate()

        // The tag is the only link to the new fragment instance, since the old one is gone.
        val choice = controller.get().supportFragmentManager.findFragmentByTag("choice") as ChoiceFragment
        // The comparison uses Account's equality, so the restored copy need not be the same
        // object.
        assertEquals(listOf(account), choice.accounts)
    }
}
