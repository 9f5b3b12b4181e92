/*
 * Checks runtime permissions and asks for them in two steps: a GdprDialog explaining why comes
 * first, and only its OK button starts the system request. The callback variant adds a headless
 * PermissionRequestFragment. Its result is routed back through a static map of pending callbacks
 * keyed by a generated id, so the callbacks stay out of the fragment's arguments. Permissions
 * named in a result are recorded in shared preferences through an application context remembered
 * on the first check or result, and wasRequested reads that record. The settings helpers open the
 * system app-details screen under REQUEST_CODE_APP_SETTINGS.
 */
package com.vk.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.vk.core.extensions.hasPermission
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runtime permissions: checks, the rationale dialog before the system request, the app settings
 * screen, and a record of which permissions were asked for already.
 */
object PermissionHelper {

    /** Request code of the app settings screen; its result comes back to onActivityResult. */
    const val REQUEST_CODE_APP_SETTINGS = 7534

    /**
     * Name of the shared preferences file that holds one true flag per permission that was asked
     * for.
     */
    private const val PREFS = "vk_permissions_state"

    val requiredLocationPermissions: Array<String> = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)

    val locationPermissions: Array<String> =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    val cameraReadPermissions: Array<String> = arrayOf(Manifest.permission.CAMERA)

    /**
     * Volatile, so a context remembered on one thread is seen on others; it is only ever set while
     * null and never cleared.
     */
    @Volatile
    private var appContext: Context? = null

    fun allPermissionGranted(context: Context, permissions: Array<String>): Boolean {
        // The first call stores the application context that the request record is later written
        // with.
        remember(context)
        // all is true for an empty array, so an empty array counts as granted.
        return permissions.all { context.hasPermission(it) }
    }

    fun somePermissionNotGranted(context: Context, permissions: Array<String>): Boolean =
        !allPermissionGranted(context, permissions)

    /** Shows the rationale for [permissions]; "OK" sends the system request from [fragment]. */
    fun requestPermissions(
        fragment: Fragment,
        requestCode: Int,
        permissions: Array<String>,
        rationale: String,
        themeId: Int,
    ): GdprDialog? {
        // Returns null and shows nothing when the fragment has no context.
        val context = fragment.context ?: return null
        // onDismissed runs only when the dialog closes without OK. It reaches the fragment only if
        // the fragment implements GdprRationaleDialogCallbacks.
        return GdprDialog(
            context, themeId, rationale,
            onAccept = {
                @Suppress("DEPRECATION")
                fragment.requestPermissions(permissions, requestCode)
            },
            onDismissed = { (fragment as? GdprRationaleDialogCallbacks)?.onGdprRationaleDialogDismiss(requestCode, permissions) },
        ).show()
    }

    /** Shows the rationale for [permissions]; "OK" sends the system request from [activity]. */
    fun requestPermissions(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        @StringRes rationaleResId: Int,
        themeId: Int,
    ): GdprDialog = GdprDialog(
        activity, themeId, activity.getString(rationaleResId),
        onAccept = { ActivityCompat.requestPermissions(activity, permissions, requestCode) },
        onDismissed = { (activity as? GdprRationaleDialogCallbacks)?.onGdprRationaleDialogDismiss(requestCode, permissions) },
    ).show()

    fun startAppSettings(activity: Activity) {
        @Suppress("DEPRECATION")
        activity.startActivityForResult(appSettingsIntent(activity), REQUEST_CODE_APP_SETTINGS)
    }

    fun startAppSettings(fragment: Fragment, activity: Activity) {
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(appSettingsIntent(activity), REQUEST_CODE_APP_SETTINGS)
    }

    private fun appSettingsIntent(context: Context) =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))

    /** Records that [permissions] were asked for. */
    fun updatePrefsPermissionsState(permissions: Array<String>) {
        // Nothing is recorded until a check or a result has remembered a context.
        val context = appContext ?: return
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
        // Stores true for each permission whether it was granted or not; apply writes in the
        // background.
        permissions.forEach { prefs.putBoolean(it, true) }
        prefs.apply()
    }

    fun onPermissionsResult(context: Context, permissions: List<String>) {
        // Remembering first lets the record be written even when this is the first call.
        remember(context)
        updatePrefsPermissionsState(permissions.toTypedArray())
    }

    /** Whether [permission] was asked for before. */
    fun wasRequested(context: Context, permission: String): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(permission, false)

    /**
     * Runs [onGranted] at once when [permissions] are granted; otherwise shows the rationale
     * ([rationaleResId]) and asks for them, then runs [onGranted] or [onDenied].
     */
    fun checkAndRequestPermissionsWithCallback(
        activity: Activity,
        permissions: Array<String>,
        @StringRes rationaleResId: Int,
        @StringRes settingsRationaleResId: Int,
        onGranted: () -> Unit,
        onDenied: (() -> Unit)?,
    ): Boolean = checkAndRequestPermissionsWithCallback(
        activity, permissions, permissions, activity.getString(rationaleResId), settingsRationaleResId, onGranted, onDenied,
    )

    /**
     * Runs [onGranted] at once when [requiredPermissions] are granted; otherwise shows [rationale],
     * asks for [permissions], and runs [onGranted] when the required ones were granted, else
     * [onDenied]. Returns whether they were granted already.
     */
    fun checkAndRequestPermissionsWithCallback(
        activity: Activity,
        requiredPermissions: Array<String>,
        permissions: Array<String>,
        rationale: String,
        @StringRes settingsRationaleResId: Int,
        onGranted: () -> Unit,
        onDenied: (() -> Unit)?,
    ): Boolean {
        // Only requiredPermissions decide this early return; further entries in permissions are
        // asked for but not needed, e.g. coarse location required while fine and coarse are
        // requested.
        if (allPermissionGranted(activity, requiredPermissions)) {
            onGranted()
            return true
        }
        val fragmentActivity = activity as? FragmentActivity
        // The request fragment needs a FragmentActivity, and a transaction after state saving is
        // not allowed. Either way, the request counts as denied without showing anything.
        if (fragmentActivity == null || fragmentActivity.supportFragmentManager.isStateSaved) {
            onDenied?.invoke()
            return false
        }
        // Theme id 0 leaves the dialog to the alert theme resolved from the activity.
        GdprDialog(
            activity, 0, rationale,
            onAccept = {
                val id = PermissionRequestFragment.register(requiredPermissions, onGranted, onDenied)
                fragmentActivity.supportFragmentManager.beginTransaction()
                    .add(PermissionRequestFragment.newInstance(id, permissions), PermissionRequestFragment.TAG + id)
                    .commitAllowingStateLoss()
            },
            onDismissed = { onDenied?.invoke() },
        ).show()
        // Also false while the dialog is up: the outcome arrives later through onGranted or
        // onDenied.
        return false
    }

    private fun remember(context: Context) {
        // Keeps the application context rather than an activity; a context that returns no
        // application context is stored as it is.
        if (appContext == null) appContext = context.applicationContext ?: context
    }

    /** Sends one system request and hands its result to the callbacks registered under its id. */
    class PermissionRequestFragment : Fragment() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Asks only on first creation, so a recreated fragment does not send the request a
            // second time.
            if (savedInstanceState == null) {
                val permissions = requireArguments().getStringArray(ARG_PERMISSIONS).orEmpty()
                @Suppress("DEPRECATION")
                requestPermissions(permissions, REQUEST_CODE)
            }
        }

        @Deprecated("Deprecated in Fragment")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            @Suppress("DEPRECATION")
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            // A detached fragment returns before recording anything or running callbacks.
            val context = context ?: return
            onPermissionsResult(context, permissions.toList())
            // remove lets each registered entry run at most once, and after the process is
            // recreated the map is empty, so neither callback runs. Success is decided by
            // re-checking the required permissions rather than grantResults, so a permission
            // granted earlier also counts.
            callbacks.remove(requireArguments().getInt(ARG_ID))?.let { pending ->
                if (allPermissionGranted(context, pending.required)) pending.onGranted() else pending.onDenied?.invoke()
            }
            // The fragment removes itself once its single request is answered.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        /**
         * What to run when the request ends; required lists the permissions whose grant means
         * success.
         */
        private class Pending(val required: Array<String>, val onGranted: () -> Unit, val onDenied: (() -> Unit)?)

        companion object {
            const val TAG = "vk_permission_request_"
            private const val ARG_ID = "id"
            private const val ARG_PERMISSIONS = "permissions"
            /**
             * Request code of the system request this fragment sends, distinct from
             * REQUEST_CODE_APP_SETTINGS.
             */
            private const val REQUEST_CODE = 7535
            /**
             * Ids start at 1 and grow for the life of the process, and TAG plus the id keeps
             * concurrent request fragments apart.
             */
            private val ids = AtomicInteger()
            /**
             * Static, so entries outlive fragment recreation but not the process; an entry stays
             * until its result arrives.
             */
            private val callbacks = ConcurrentHashMap<Int, Pending>()

            fun register(required: Array<String>, onGranted: () -> Unit, onDenied: (() -> Unit)?): Int {
                val id = ids.incrementAndGet()
                callbacks[id] = Pending(required, onGranted, onDenied)
                return id
            }

            /**
             * Only the id and the permission names go into the arguments, which survive
             * recreation; the callbacks stay in the map.
             */
            fun newInstance(id: Int, permissions: Array<String>) = PermissionRequestFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_ID, id)
                    putStringArray(ARG_PERMISSIONS, permissions)
                }
            }
        }
    }
}
