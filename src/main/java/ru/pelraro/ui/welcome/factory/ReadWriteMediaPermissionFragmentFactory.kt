/*
 * Supplies the skippable media read/write permission screen to the welcome flow. The screen is
 * needed only below API 34, and only while Permission.isGranted reports the read media permissions
 * as not granted.
 */
package ru.pelraro.ui.welcome.factory

import android.content.Context
import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.fragments.tutorial.permissions.ReadWriteMediaPermissionFragment

class ReadWriteMediaPermissionFragmentFactory(private val context: Context) : BasePermissionFragmentFactory() {

    companion object {
        private const val serialVersionUID = -9024537525740366550L
    }

    override fun createFragment(): Fragment = ReadWriteMediaPermissionFragment()

    override fun isPermissionNeeded(): Boolean {
        // On API 34 and above the screen is never needed, and no analytics event is sent.
        if (SdkUtils.isAtLeastApi34()) return false
        
        // The permissions are turned into name strings so they can be spread into the vararg
        // isGranted check.
        val names = Permission.permissionsToNames(Permission.getReadMediaPermissions())
        val isGranted = Permission.isGranted(context, *names)

        if (isGranted) {
            // Reached only below API 34 with access already granted.
            MailAppDependencies.analytics(context).storageAccessNotShown()
        }
        return !isGranted
    }

    override fun isSkippable(): Boolean = true
}
