/*
 * Runs the shared permission dialog with only a contacts-permission step and, on each resume,
 * makes the dialog cancelable so the user can back out of it.
 */
package ru.pelraro.ui.fragments.tutorial.permissions

import ru.pelraro.ui.welcome.TutorialConfigurator
import ru.pelraro.ui.welcome.factory.ContactsPermissionFragmentFactory

class ContactsPermissionDialogFragment : PermissionDialogFragment() {

    override fun createTutorialConfigurator(): TutorialConfigurator = TutorialStepsHolder()
            .createConfigurator(ContactsPermissionFragmentFactory(requireContext()))

    override fun onResume() {
        super.onResume()
        dialog?.setCancelable(true)
    }
}
