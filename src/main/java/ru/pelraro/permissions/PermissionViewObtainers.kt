/*
 * Adapts a fragment or an activity to PermissionContract.View. Requests and rationale checks go to
 * the fragment's own methods or to ActivityCompat, so the result returns to that host's
 * onRequestPermissionsResult. Both kinds of view show messages through the shared helper below.
 */
package ru.pelraro.permissions

import android.content.Context
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class PermissionViewObtainers{

    companion object{
        /**
         * After showing a long toast, this also calls SystemNavigation.navigateToSettings, so
         * every showMessage does both.
         */
        private fun showToast(context: Context, message: Int) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            SystemNavigation.navigateToSettings(context)
        }

        fun createViewForFragment(fragment: Fragment): PermissionContract.View {
            return object : PermissionContract.View {
                override fun requestPermissions(permission: List<String>, requestCode: Int) {
                    // Fragment.requestPermissions delivers the result to the fragment's own
                    // onRequestPermissionsResult, not to the activity's.
                    fragment.requestPermissions(
                        permission.toTypedArray(),
                        requestCode
                    )
                }

                override fun showMessage(message: Int) {
                    // requireContext throws if the fragment is detached when a message is shown.
                    val context = fragment.requireContext()
                    showToast(context, message)
                }

                override fun shouldShowRationale(permission: String): Boolean {
                    return fragment.shouldShowRequestPermissionRationale(permission)
                }
            }
        }

        fun createViewForActivity(activity: FragmentActivity): PermissionContract.View {
            return object : PermissionContract.View {
                override fun requestPermissions(permission: List<String>, requestCode: Int) {
                    ActivityCompat.requestPermissions(
                        activity,
                        permission.toTypedArray(),
                        requestCode
                    )
                }

                override fun showMessage(message: Int) {
                    showToast(activity, message)
                }

                override fun shouldShowRationale(permission: String): Boolean {
                    return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                }
            }
        }
    }
}
