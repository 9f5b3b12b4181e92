/*
 * Describes what the access layer needs from a screen: it supplies the activity, context, data
 * manager and account manager, reports whether the screen is resumed or finishing, finds and shows
 * fragments, and receives access-loss, permission, folder-access and cancelled-login requests.
 * AccessPresenter and ActivityAccessibilityErrorDelegate read it, and BaseViewImpl implements it.
 */
package ru.pelraro.ui.base

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission

interface ErrorResolverView {
    fun getDataManager(): DataManager

    fun getAccountManager(): AccountManagerWrapper

    fun getContext(): Context

    val isLifecycleResumed: Boolean

    val isFinishing: Boolean

    val activity: FragmentActivity

    fun onAccessLost()

    fun requestPermissions(permissionRequest: List<Permission>?)

    fun requestFolderAccess(folder: MailBoxFolder?)

    fun findFragmentByTag(tag: String?): Fragment?

    fun showFragment(fragment: Fragment, tag: String?)

    fun onFolderLoginCancelled(folder: MailBoxFolder)

    fun isActivityOnTop(activity: Activity): Boolean
}
