/*
 * Implements the view contract over a FragmentActivity: fragment lookup and display use its
 * support fragment manager, lifecycle checks query the application's lifecycle handler, and folder
 * login completion or denial goes straight to the access processor. Error events go to the
 * optional BaseErrorResolver; when it is null they are dropped, except permission requests, which
 * then launch VitalPermissionsActivity for a result.
 */
package ru.pelraro.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.Serializable
import ru.pelraro.MailApplication
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.VitalPermissionsActivity

class BaseViewImpl(override val activity: FragmentActivity,
                   private val accessProcessor: CompositeAccessProcessor,
                   private val localDataManager: CommonDataManager,
                   private var errorResolver: BaseErrorResolver?) : BaseContract.BaseView {

    /**
     * Casts the application to MailApplication, so any other Application class would throw
     * ClassCastException here.
     */
    override val isLifecycleResumed: Boolean
        get() = (activity.application  as MailApplication).lifecycleHandler.isActivityResumed(activity)

    override fun onAccessLost() {
        errorResolver?.onAccessLost()
    }

    override fun requestPermissions(permissionRequest: List<Permission>?) {
        // The elvis branch runs only when errorResolver is null, since a non-null resolver yields
        // Unit. It starts the permissions activity with the list as a Serializable extra and the
        // GET_BASE_PERMISSIONS request code.
        errorResolver?.requestPermissions(permissionRequest)
                ?: activity.startActivityForResult(Intent(activity, VitalPermissionsActivity::class.java)
                        .putExtra("extra_permissions", permissionRequest as Serializable?),
                        RequestCode.GET_BASE_PERMISSIONS.id())
    }

    override fun requestFolderAccess(folder: MailBoxFolder?) {
        errorResolver?.requestFolderAccess(folder)
    }

    override fun findFragmentByTag(tag: String?): Fragment? {
        return activity.supportFragmentManager.findFragmentByTag(tag)
    }

    /**
     * commitAllowingStateLoss lets the add go through even after the activity has saved its state,
     * at the cost that the fragment may be missing after a restore.
     */
    override fun showFragment(fragment: Fragment, tag: String?) {
        activity.supportFragmentManager.beginTransaction()
                .add(fragment, tag)
                .commitAllowingStateLoss()
    }

    override fun getAccountManager(): AccountManagerWrapper {
        return Authenticator.getAccountManagerWrapper(activity.applicationContext)
    }

    override fun getContext(): Context {
        return activity
    }

    override fun getDataManager(): DataManager {
        return localDataManager
    }

    /**
     * Checks the activity passed in as the argument, which need not be the activity this view
     * wraps.
     */
    override fun isActivityOnTop(activity: Activity): Boolean {
        return (activity.application as MailApplication).lifecycleHandler.isActivityOnTop(activity)
    }

    override val isFinishing: Boolean
        get() = activity.isFinishing

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        errorResolver?.onFolderLoginCancelled(folder)
    }

    override fun onFolderLoginCompleted(folder: MailBoxFolder?) {
        accessProcessor.onFolderLoginCompleted(folder)
    }

    override fun onFolderLoginDenied() {
        accessProcessor.onFolderLoginDenied()
    }
}
