package ru.pelraro.ui.welcome

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.ui.fragments.tutorial.permissions.ContactsPermissionFragment
import ru.pelraro.ui.fragments.tutorial.permissions.TutorialStepsHolder
import ru.pelraro.ui.welcome.factory.ContactsPermissionFragmentFactory
import ru.pelraro.ui.welcome.factory.ReadWriteMediaPermissionFragmentFactory
import ru.pelraro.ui.welcome.factory.WelcomeFragmentFactory

/**
 * The welcome screen walks through the permission steps still needed, then the welcome page;
 * after each step it finds where it stopped from the fragment on screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [34])
class TutorialConfiguratorTest {

    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun steps() = TutorialStepsHolder().createConfigurator(
        ReadWriteMediaPermissionFragmentFactory(app), ContactsPermissionFragmentFactory(app), WelcomeFragmentFactory()
    )

    /** What the activity keeps on screen: the step's arguments under the tutorial tag. */
    private fun show(created: Fragment) {
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, Fragment().apply { arguments = created.arguments }, "ordered_fragment_tag")
            .commitNow()
    }

    @Test
    fun neededStepsAreShownInOrderUntilTheWelcomePage() {
        var configurator = steps()
        // No media step from API 34 on; contacts access is not granted yet.
        val first = configurator.restoreFactory(configurator.findSavedFactory(activity.supportFragmentManager))
        assertTrue(first is ContactsPermissionFragmentFactory)
        val contacts = configurator.createFragment()!!
        assertTrue(contacts is ContactsPermissionFragment)
        show(contacts)

        // After the permission answer (the activity may have been recreated meanwhile) the next step follows.
        configurator = steps()
        assertTrue(configurator.restoreFactory(configurator.findSavedFactory(activity.supportFragmentManager)) is WelcomeFragmentFactory)
        show(configurator.createFragment()!!)

        configurator = steps()
        assertNull(configurator.restoreFactory(configurator.findSavedFactory(activity.supportFragmentManager)))
    }
}
