/*
 * Builds TutorialConfigurator instances from ordered LinkedLists of fragment factories. Callers
 * get an empty list, a list in the order they pass in, or a fixed flavor list. The flavor list
 * holds the media, contacts and privacy-policy permission steps, with a welcome step added at the
 * end for any flavor other than "vk".
 */
package ru.pelraro.ui.fragments.tutorial.permissions

import android.content.Context
import java.util.LinkedList
import ru.pelraro.ui.welcome.TutorialConfigurator
import ru.pelraro.ui.welcome.factory.ContactsPermissionFragmentFactory
import ru.pelraro.ui.welcome.factory.FragmentFactory
import ru.pelraro.ui.welcome.factory.PrivacyPolicyPermissionFragmentFactory
import ru.pelraro.ui.welcome.factory.ReadWriteMediaPermissionFragmentFactory
import ru.pelraro.ui.welcome.factory.WelcomeFragmentFactory

class TutorialStepsHolder {
    fun createEmptyConfigurator(): TutorialConfigurator {
        return TutorialConfigurator(LinkedList())
    }

    fun createConfigurator(vararg factories: FragmentFactory): TutorialConfigurator {
        return TutorialConfigurator(LinkedList<FragmentFactory>().also {
            // The vararg order is kept; passing no factories gives the same result as
            // createEmptyConfigurator.
            it.addAll(factories.toList())
        })
    }

    // The "vk" flavor skips the welcome step
    fun createForFlavor(context: Context, flavorName: String): TutorialConfigurator {
        // Case-sensitive exact match; any other name gets the four-step list, with welcome last.
        val list = if (flavorName == "vk") LinkedList<FragmentFactory>(listOf(
            ReadWriteMediaPermissionFragmentFactory(context),
            ContactsPermissionFragmentFactory(context),
            PrivacyPolicyPermissionFragmentFactory(context))) else
            LinkedList<FragmentFactory>(listOf(
                ReadWriteMediaPermissionFragmentFactory(context),
                ContactsPermissionFragmentFactory(context),
                PrivacyPolicyPermissionFragmentFactory(context),
                WelcomeFragmentFactory()))
        return TutorialConfigurator(list)
    }
}
