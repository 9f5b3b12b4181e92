/*
 * A parcelable request that names an app, an action type and a Uri, with optional string
 * parameters.
 */
package ru.pelraro.kit.routing

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ActionIntent(
    val appId: String,
    val actionType: String,
    val uri: Uri,
    private val params: HashMap<String, String> = hashMapOf(),
) : Parcelable {

    fun getParam(paramName: String): String? = params[paramName]

    /**
     * Mutates and returns this same instance. A null value is skipped, so an existing parameter is
     * kept rather than removed.
     */
    fun withParam(paramName: String, paramValue: String?) = apply {
        paramValue?.let { params[paramName] = it }
    }

    companion object {
        fun openPortal(appId: String, uri: Uri) =
            ActionIntent(appId, "open_portal", uri)
    }
}
