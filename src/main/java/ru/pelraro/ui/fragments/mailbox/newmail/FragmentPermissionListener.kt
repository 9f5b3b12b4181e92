/*
 * Requests a permission directly from the given fragment with the fragment request code, with no
 * dialog shown first.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import androidx.fragment.app.Fragment
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.PermissionRequestListener

class FragmentPermissionListener(private val fragment: Fragment) : PermissionRequestListener {
    override fun requestPermission(permission: Permission) {
        permission.request(fragment, RequestCode.GET_PERMISSIONS_FOR_FRAGMENT)
    }
}
