/*
 * Supplies the skippable privacy policy screen to the welcome flow. Whether it is needed is
 * decided by SystemGoogleAccountPermissionImpl, which is built from the default shared preferences
 * and the configuration repository.
 */
package ru.pelraro.ui.welcome.factory

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.SystemGoogleAccountPermissionImpl
import ru.pelraro.ui.fragments.tutorial.permissions.PrivacyPolicyPermissionFragment

class PrivacyPolicyPermissionFragmentFactory(context: Context) : BasePermissionFragmentFactory() {

    /**
     * Built once when the factory is constructed and reused by every isPermissionNeeded call.
     */
    private val permissionImpl = SystemGoogleAccountPermissionImpl(
            PreferenceManager.getDefaultSharedPreferences(context),
            ConfigurationRepository.from(context)
        )

    override fun createFragment(): Fragment = PrivacyPolicyPermissionFragment()

    override fun isPermissionNeeded(): Boolean = permissionImpl.shouldShowPrivacyPolicy()

    override fun isSkippable(): Boolean = true
}
