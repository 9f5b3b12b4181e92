/*
 * Stores one lambda per outcome and forwards each PermissionCallbacks call to the matching lambda.
 * A caller sets the lambdas through the setters or the same-named DSL overloads before any outcome
 * is delivered. An outcome with no lambda set runs an empty default, so it is ignored.
 */
package ru.pelraro.permissions

class PermissionCallbacksDSL() : PermissionCallbacks {

    /**
     * The defaults are no-op lambdas, so these fields are never null and an outcome that was never
     * set does nothing.
     */
    private var grantedCallback: () -> Unit = { }
    private var deniedCallback: (List<String>) -> Unit = { }
    private var rationaleCallback: (PermissionRequest) -> Unit = { }
    private var neverAskAgainCallback: (PermissionContract.View, List<String>) -> Unit =
        { _, _ ->

        }

    override fun onGranted() {
        grantedCallback()
    }

    override fun onShowRationale(permissionRequest: PermissionRequest) {
        rationaleCallback(permissionRequest)
    }

    override fun onNeverAskAgain(
        view: PermissionContract.View,
        permissions: List<String>
    ) {
        neverAskAgainCallback(view, permissions)
    }

    override fun onDenied(permissions: List<String>) {
        deniedCallback(permissions)
    }

    /**
     * Each setter replaces the previous lambda, so setting the same outcome twice keeps only the
     * last one.
     */
    fun setOnDenied(func: (List<String>) -> Unit) {
        deniedCallback = func
    }

    fun setOnGranted(func: () -> Unit  ) {
        grantedCallback = func
    }

    fun setOnNeverAskAgain(func: (PermissionContract.View, List<String>) -> Unit) {
        neverAskAgainCallback = func
    }

    fun setOnShowRationale(func: (PermissionRequest) -> Unit) {
        rationaleCallback = func
    }

    /**
     * DSL form of the setters above: onGranted { } sets the callback, as setOnGranted does.
     */
    fun onGranted(func: () -> Unit) = setOnGranted(func)

    fun onDenied(func: (List<String>) -> Unit) = setOnDenied(func)

    fun onNeverAskAgain(func: (PermissionContract.View, List<String>) -> Unit) = setOnNeverAskAgain(func)

    fun onShowRationale(func: (PermissionRequest) -> Unit) = setOnShowRationale(func)
}
