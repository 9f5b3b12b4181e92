/*
 * Base class for managers where each subclass names one permission. It treats that permission as
 * permanently denied when the system advises showing no rationale for it, checked from either an
 * activity or a fragment.
 */
package ru.pelraro.search.common.permission

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

abstract class PermissionManager(private val context: Context) {

    companion object {}

    protected abstract val permission: String

    private fun isActivityPermanentlyDenied(activity: AppCompatActivity): Boolean {
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    private fun isFragmentPermanentlyDenied(fragment: Fragment): Boolean {
        return !fragment.shouldShowRequestPermissionRationale(permission)
    }
}
