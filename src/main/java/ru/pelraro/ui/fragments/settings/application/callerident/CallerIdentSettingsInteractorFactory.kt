/*
 * Supplies the settings screen with a CallerIdentSettingsInteractor in place of the plain checkbox
 * interactor. It builds a permission interactor from the fragment's activity application and takes
 * the analytics, update period and caller identification from CallIdentEntryPoint using the
 * application context. The fragment must be attached when createCheckboxInteractor runs, since
 * requireActivity and requireContext are called.
 */
package ru.pelraro.ui.fragments.settings.application.callerident

import androidx.fragment.app.Fragment
import ru.pelraro.calleridentification.di.CallIdentEntryPoint
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor

internal class CallerIdentSettingsInteractorFactory(
    private val fragment: Fragment
) : ItemsInteractorFactoryImpl(fragment) {
    override fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor {
        val permissionInteractor = PermissionInteractorFactory(fragment.requireActivity().application, interactorObtainer).createPermissionInteractor()
        val appContext = fragment.requireContext().applicationContext
        val analytics = CallIdentEntryPoint.getAnalytics(appContext)
        val updatePeriod = CallIdentEntryPoint.getConfig(appContext).updatePeriod
        val callerIdentification = CallIdentEntryPoint.getCallerIdentification(appContext)
        // The instance is obtained through interactorObtainer keyed by the interactor class and
        // prefKey, with the builder lambda as its source, while the dependencies above are looked
        // up on every call.
        return interactorObtainer.getWithKey(CallerIdentSettingsInteractor::class.java, prefKey) {
            CallerIdentSettingsInteractor(
                sharedPref = preferences,
                prefKey = prefKey,
                defaultValue = defaultValue,
                callerIdentification = callerIdentification,
                permissionManager = permissionInteractor,
                analytics = analytics,
                updatePeriod = updatePeriod
            )
        }
    }
}
