/*
 * Drives a runtime permission request for one PermissionRequest and shows a stub view inside an
 * optional container while required permissions stay denied. The owner calls
 * invokeActionPermissionAware, which either runs action at once or starts a request. The owner
 * then forwards onRequestPermissionsResult and onActivityResult here, and EasyPermissions routes
 * results back to onPermissionsGranted or onPermissionsDenied. A denial puts a stub in the
 * container and opens a dialog leading to the app settings screen. Returning from settings may
 * retry the action and clears the stub once every permission is granted. The shown flag records
 * whether a request is outstanding and is reset by the granted, denied, rationale-dismiss and
 * activity-result callbacks.
 */
package com.vk.permission

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Этот класс отвечает за обработку рантайм пермиссий и СНГ модалки
 */
class RequiredPermissionHelper private constructor(
    private val permissionHost: PermissionHost,
    private val permissionStubContainer: FrameLayout?,
    private val permissionStubAppearance: PermissionStubAppearance,
    private val permissionRequest: PermissionRequest,
    private val action: (() -> Unit)?,
    private val denyAction: (() -> Unit)?,
    private val dismissRationale: (() -> Unit)?,
    private val otherPermissionOptions: OtherStubPermissionOptions?
): EasyPermissions.PermissionCallbacks, GdprRationaleDialogCallbacks {

    // region Fields

    private var shown = false

    /**
     * Dialog returned by PermissionHelper.requestPermissions; it is cleared by abortGdprDialog or
     * when a permission result arrives.
     */
    private var rationale: GdprDialog? = null

    /**
     * Go-to-settings dialog from the last denial; an older one is dismissed before a new one
     * replaces it.
     */
    private var goToSettingsDialog: AlertDialog? = null

    // endregion

    // region Static
    companion object {
        /**
         * Empty handler that showStub sets as the container's click listener, which makes the
         * container clickable so taps on it do nothing.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun onStubClick(view: View) {

        }

        /**
         * Использовать для инициализации класса
         *
         * @param permissionHost
         * @param permissionStubContainer Если в нем был StubView, то его покажет, а когда получит результат - ичезновение
         * @param permissionStubAppearance кастомизация внешнего вида StubView из @param permissionStubContainer
         * @param permissionRequest описание запрорса
         * @param action действие, если получит все требуемые разрешения, вызывается сразу и только тогда, когда
         * все разрешения доступны
         * @param denyAction действие, которое произойдет если шаблон закриет или отклонит разрешения(в appSettingsDialog)
         * @param dismissRationale дейвствие, которое произойдет при закрытии шаблона
         * @param otherPermissionOptions действие, которе может быть соверешенно для других разрешений, которые невошли в @param permissionRequest
         */
        fun create(
            permissionHost: PermissionHost,
            permissionStubContainer: FrameLayout?,
            permissionStubAppearance: PermissionStubAppearance,
            permissionRequest: PermissionRequest,
            action: (() -> Unit)?,
            denyAction: (() -> Unit)? = null,
            dismissRationale: (() -> Unit)? = null,
            otherPermissionOptions: OtherStubPermissionOptions? = null
        ): RequiredPermissionHelper {
            return RequiredPermissionHelper(
                permissionHost,
                permissionStubContainer,
                permissionStubAppearance,
                permissionRequest,
                action,
                denyAction,
                dismissRationale,
                otherPermissionOptions
            )
        }
    }

    // endregion

    // region Methods
    private fun requestMissingPermissions(): Boolean {
        // While a stub is present no request is made and false is returned, so
        // invokeActionPermissionAware leaves shown unchanged and the stub's own button leads to
        // settings instead.
        if (hasStubView()) return false
        // Fragment hosts pass the rationale as a resolved string and activity hosts pass the
        // resource id; allPermissions is requested, not only the required ones.
        rationale = when(permissionHost){
            is FragmentHost -> PermissionHelper.requestPermissions(
                permissionHost.fragment,
                permissionRequest.requestCode,
                permissionRequest.allPermissions,
                permissionHost.fragment.resources.getString(permissionRequest.rationaleResId),
                permissionHost.themeId
            )
            is ActivityHost -> PermissionHelper.requestPermissions(
                permissionHost.activity,
                permissionRequest.requestCode,
                permissionRequest.allPermissions,
                permissionRequest.rationaleResId,
                permissionHost.themeId
            )
        }
        return true
    }

    private fun hasStubView(): Boolean {
        // A container with no children counts as having no stub, so a null or empty container lets
        // requests proceed.
        return permissionStubContainer != null && permissionStubContainer.childCount > 0
    }

    /**
     * Dismisses any rationale dialog and drops the reference; it does nothing when none exists.
     */
    fun abortGdprDialog() {
        rationale?.dismiss()
        rationale = null
    }

    fun abortGoToSettingsDialog() {
        goToSettingsDialog?.dismiss()
        goToSettingsDialog = null
    }


    // endregion

    // region Actions

    /**
     * Действие определяется по разрешениям
     */
    fun invokeActionPermissionAware() {
        val context = permissionHost.retrieveContext() ?: return
        // Only requiredPermissions are checked here, while requests and the settings-return check
        // use allPermissions.
        if (PermissionHelper.allPermissionGranted(context, permissionRequest.requiredPermissions)) {
            permissionStubContainer?.visibility = View.GONE
            permissionStubContainer?.removeAllViews()
            action?.invoke()
        } else {
            // The OR keeps shown true from an earlier request when this call skips requesting
            // because a stub is present.
            shown = requestMissingPermissions() || shown
        }
    }

    fun isShown() = shown

    // endregion

    // region onActivityResult

    /**
     * Нужно вызвать данный метод в том месте где и дгугой onActivityResult ...
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any activity result clears shown, whatever its request code.
        shown = false
        // returning from the app settings screen
        if (requestCode == PermissionHelper.REQUEST_CODE_APP_SETTINGS) {
            // The retry may run action or, if permissions are still denied and no stub exists,
            // start a new request.
            if (permissionRequest.retryActionOnReturnFromSettings) invokeActionPermissionAware()
            // Если все разрешено, то убираем шаблон
            permissionHost.retrieveContext()?.also {
                // Without the retry, the stub is removed only when every permission in
                // allPermissions is granted.
                if (PermissionHelper.allPermissionGranted(it, permissionRequest.allPermissions)) {
                    permissionStubContainer?.visibility = View.GONE
                    permissionStubContainer?.removeAllViews()
                }
            }

        }
    }

    // endregion

    // region PermissionCallbacks

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        shown = false
        // The size check rejects early, because fewer granted names cannot cover all required
        // ones. Example: for required [A,B], perms [A] fails here, and perms [A,C] passes this
        // check but the loop finds B missing.
        if (permissionRequest.requestCode == requestCode
            && perms.size >= permissionRequest.requiredPermissions.size
        ) {
            var all = true
            permissionRequest.requiredPermissions.forEach {
                if (!perms.contains(it)) {
                    all = false
                    // return@forEach only ends this lambda call, so the loop keeps going, but all
                    // stays false once it is set.
                    return@forEach
                }
            }
            if (all) {
                permissionStubContainer?.visibility = View.GONE
                permissionStubContainer?.removeAllViews()
                action?.invoke()
                // Preferences are updated only when every required permission was granted in this
                // result.
                PermissionHelper.updatePrefsPermissionsState(permissionRequest.allPermissions)
            }
        }
    }

    /**
     * Этот метод получает разрешения, даже если нет StubView
     *
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        shown = false
        if (permissionRequest.requestCode == requestCode) {
            // Without an activity the denial is ignored entirely, including the preferences update
            // below.
            val activity = permissionHost.retrieveActivity() ?: return
            // This checks the current grant state rather than perms, so a denial of a non-required
            // permission shows nothing while the required ones are granted.
            if (PermissionHelper.somePermissionNotGranted(
                    activity,
                    permissionRequest.requiredPermissions
                )) {
                permissionStubContainer?.also(::showStub)
                // Dismissing the previous dialog keeps repeated denials from stacking dialogs, and
                // its reference is overwritten below.
                goToSettingsDialog?.dismiss()
                // Offer to open the app settings for the permissions still missing
                val viewContext = permissionHost.retrieveContext() ?: activity
                // Collects only the required permissions still missing, which are passed to the
                // dialog.
                val permissionsName = mutableListOf<String>().apply {
                    permissionRequest.requiredPermissions.forEach {
                        if (!EasyPermissions.hasPermissions(activity, it)) {
                            add(it)
                        }
                    }
                }
                goToSettingsDialog = GoToSettinDialog(
                    viewContext,
                    permissionsName,
                    {
                        // Settings open only if an activity is still available; fragment hosts
                        // pass both the fragment and the activity.
                        permissionHost.retrieveActivity()?.also { pActivity ->
                            when(permissionHost){
                                is ActivityHost -> {
                                    PermissionHelper.startAppSettings(permissionHost.activity)
                                }
                                is FragmentHost -> {
                                    PermissionHelper.startAppSettings(permissionHost.fragment, pActivity)
                                }
                            }
                        }
                    },
                    {
                        // The second callback runs denyAction and then dismissRationale.
                        denyAction?.invoke()
                        dismissRationale?.invoke()
                    }
                ).apply(AlertDialog::show)
            }
            // Runs after any denial for this request code, whether or not a dialog was shown.
            PermissionHelper.updatePrefsPermissionsState(permissionRequest.allPermissions)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Drops the rationale reference without dismissing it, even for other request codes.
        rationale = null
        if (permissionRequest.requestCode == requestCode) {
            val host = when(permissionHost){
                is ActivityHost -> permissionHost.activity
                is FragmentHost -> permissionHost.fragment
            }
            // Results are dispatched with the activity or fragment and this helper as receivers.
            EasyPermissions.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults,
                host,
                this
            )
            // PermissionHelper then receives every permission name in this result, whatever its
            // grant outcome.
            permissionHost.retrieveContext()?.also {
                PermissionHelper.onPermissionsResult(it, permissions.toList())
            }
        }
    }

    // endregion

    // region GdprRationaleDialogCallbacks

    override fun onGdprRationaleDialogDismiss(requestCode: Int, permissions: Array<String>) {
        shown = false
        if (permissionRequest.requestCode == requestCode) {
            // Dismissing the rationale also puts up the stub and runs dismissRationale, but not
            // denyAction.
            permissionStubContainer?.also(::showStub)
            dismissRationale?.invoke()
        }
    }

    // endregion

    private fun showStub(layout: FrameLayout) {
        // Without a context nothing changes and the container keeps its prior state.
        val context = permissionHost.retrieveContext() ?: return
        // Clearing the container first means a repeated call replaces the stub instead of adding
        // another; it stays hidden until the new stub is attached.
        permissionStubContainer?.visibility = View.GONE
        permissionStubContainer?.removeAllViews()
        val stub = PermissionStubView(context)
        stub.setMessageTextResId(permissionRequest.rationaleResId)
        stub.setColors(
            permissionStubAppearance.colorBackgroundResId,
            permissionStubAppearance.colorMessageResId,
            permissionStubAppearance.colorButtonTextColorResId,
            permissionStubAppearance.drawableButtonBgColorResId
        )
        stub.setGrantAccessAction {
            permissionHost.retrieveActivity()?.also { pActivity ->
                when(permissionHost){
                    is ActivityHost -> {
                        PermissionHelper.startAppSettings(permissionHost.activity)
                    }
                    is FragmentHost -> {
                        PermissionHelper.startAppSettings(permissionHost.fragment, pActivity)
                    }
                }
            }
        }

        // The other-permission button is configured only when options were given; otherwise the
        // stub keeps its defaults.
        otherPermissionOptions?.also {
            stub.setOpenOtherButtonVisibility(it.isVisible)
            stub.setOtherButtonTextResId(it.titleResId)
            stub.setOpenOtherAction(it.action)
        }
        layout.visibility = View.VISIBLE
        layout.setOnClickListener(::onStubClick)
        layout.addView(stub)
    }
}
