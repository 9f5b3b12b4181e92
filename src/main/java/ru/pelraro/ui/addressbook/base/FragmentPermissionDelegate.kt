/*
 * Answers the presenter's permission checks through a weakly held activity: a permission counts as
 * granted when it needs no request, and false is returned once the activity is gone.
 */
package ru.pelraro.ui.addressbook.base

import android.app.Activity
import java.lang.ref.WeakReference
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenter

class FragmentPermissionDelegate(activity: Activity) : AddressBookPresenter.PermissionsDelegate {
    private val activityRef = WeakReference(activity)

    override fun hasPermission(permission: Permission): Boolean =
        activityRef.get()?.let { !permission.shouldBeRequested(it) } ?: false
}
